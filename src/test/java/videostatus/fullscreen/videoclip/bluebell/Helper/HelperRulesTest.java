/*
 * Checks small Helper rules one at a time: short count formatting and the saved-file check in
 * Constants, copying in FileUtils.main, EmailValidator and SharePrefrences. File tests write real
 * files on external storage with write and read them back as UTF-8 with read.
 */
package videostatus.fullscreen.videoclip.bluebell.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The rules of the Helper classes: short counts, saved-file check, file copy, e-mail check, preferences. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File ext = Environment.getExternalStorageDirectory();

    @Test
    public void formatShortensCountsAtEachUnit() {
        // Values below 1000 come back as plain digits.
        assertEquals("950", Constants.format(950));
        assertEquals("999", Constants.format(999));
        assertEquals("1K", Constants.format(1000));
        assertEquals("1.2K", Constants.format(1200));
        // Counts round to one decimal: 999,949 gives 999.9K, while 999,950 would round to 1000.0K,
        // so it moves up to the next unit as 1M; a ".0" is dropped, as in 1K.
        assertEquals("999.9K", Constants.format(999_949));
        assertEquals("1M", Constants.format(999_950));
        assertEquals("3.4M", Constants.format(3_400_000));
        assertEquals("1B", Constants.format(999_950_000));
        // A long argument allows counts beyond the int range.
        assertEquals("2.5B", Constants.format(2_500_000_000L));
    }

    @Test
    public void isExistOnlyForTheNamedFileInItsVideoStatusFolder() throws Exception {
        write(new File(ext, "VideoStatus/DP/a.png"), "x");
        // Matches only this file name in VideoStatus/<folder>: another folder, another name or a
        // null name all give false.
        assertTrue(Constants.isExist(context, "a.png", "DP"));
        assertFalse(Constants.isExist(context, "a.png", "Memes"));
        assertFalse(Constants.isExist(context, "b.png", "DP"));
        assertFalse(Constants.isExist(context, null, "DP"));
    }

    @Test
    public void copyWritesIntoANewFolderAndLeavesACopyOntoItselfIntact() throws Exception {
        File source = write(new File(ext, "src/clip.mp4"), "video-bytes");
        File destDir = new File(ext, "VideoStatus/Video");
        // The destination folder does not exist yet and gets created; the source file stays in
        // place.
        FileUtils.main("saved.mp4", source, destDir);
        assertEquals("video-bytes", read(new File(destDir, "saved.mp4")));
        assertEquals("video-bytes", read(source));

        // Copying a file onto itself must leave its content whole, not truncated.
        FileUtils.main("clip.mp4", source, source.getParentFile());
        assertEquals("video-bytes", read(source));
    }

    @Test
    public void emailValidatorAcceptsOnlyWellFormedAddresses() {
        EmailValidator validator = new EmailValidator();
        assertTrue(validator.validate("asha@example.com"));
        assertTrue(validator.validate("a.b+tag@mail.example.co.in"));
        // Rejected: a domain without a dot, no @, a doubled @, a space, or an empty string.
        assertFalse(validator.validate("asha@example"));
        assertFalse(validator.validate("asha.example.com"));
        assertFalse(validator.validate("asha@@example.com"));
        assertFalse(validator.validate("as ha@example.com"));
        assertFalse(validator.validate(""));
    }

    @Test
    public void preferencesReadNullUntilSet() {
        SharePrefrences prefs = new SharePrefrences(context);
        // A key that was never set reads as null, not as an empty string.
        assertNull(prefs.getStringPref("never_set"));
        prefs.setPref("popup_show", "3");
        // A second instance reads what the first one stored, so the value is kept in storage and
        // not in the object.
        assertEquals("3", new SharePrefrences(context).getStringPref("popup_show"));
    }

    /**
     * Creates the parent folders first, so callers can write into folders that don't exist yet.
     */
    private static File write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
