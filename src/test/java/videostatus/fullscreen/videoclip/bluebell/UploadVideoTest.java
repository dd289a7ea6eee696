/*
 * Tests the upload form against a stub server. open waits for the category request's wait dialog
 * to close. type, pickCategory and pickVideo then fill the form, and a click on upload either
 * shows a validation toast or, once the form is accepted, finishes the screen. The success case
 * finds the server's stored upload by its unique title and compares the recorded fields and bytes.
 * Each picked video's duration comes from metadata registered with the shadow retriever.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/** The upload form (ActUploadVideo_Blueball), its category sheet, video pick, validation and upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoTest {

    /** Where the stub server stores uploads; the server runs from the project directory. */
    private static final File UPLOADS = new File(System.getProperty("stub.uploads", "stubs/server/run/uploads"));

    @Before
    public void installPicassoProvider() {
        // A device creates the manifest's providers at start; Robolectric 4.18 does not, and the sheet's rows need Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void filledFormUploadsVideoWithItsFieldsAndCloses() throws Exception {
        // A random payload and title make each run's upload unique, so storedUpload can pick it
        // out from uploads left by earlier runs, and the content check can't match an old file.
        byte[] bytes = ("mp4-" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        String title = "Ride " + UUID.randomUUID();
        ActUploadVideo_Blueball screen = open();
        type(screen, R.id.edtUserName, "Asha Rao");
        type(screen, R.id.edtUserEmail, "asha@example.com");
        type(screen, R.id.edtVideoTitle, title);
        // Friendship is the category recorded below as category_id=2.
        pickCategory(screen, "Friendship");
        // 75 000 ms is accepted and stored as video_duration=1:15, that is 75 s = 1 min 15 s.
        pickVideo(screen, video("ride.mp4", bytes, 75_000));
        assertEquals("Video selected.", ShadowToast.getTextOfLatestToast());
        assertEquals("ride.mp4", ((TextView) screen.findViewById(R.id.tvAddVideo)).getText().toString());

        screen.findViewById(R.id.tvUpload).performClick();
        // The upload reply comes in on another thread, so the looper keeps running until the
        // screen finishes.
        Waits.until(screen::isFinishing);
        assertEquals("Your video is uploaded.", ShadowToast.getTextOfLatestToast());

        File stored = storedUpload(title);
        // The fields are compared as one string, so field order and the trailing newline matter;
        // file_name carries the title.
        assertEquals("video_title=" + title + "\ncategory_id=2\nvideo_duration=1:15\nuser_name=Asha Rao\n"
                + "user_email=asha@example.com\nfile_name=" + title + "\n",
                new String(Files.readAllBytes(new File(stored, "fields.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals(new String(bytes, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(stored, "video.mp4").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void validationNamesTheFirstMissingOrWrongFieldInOrder() throws Exception {
        // Each step taps upload and reads the toast; fixing one field moves the message on to the
        // next check, which shows the checks run in a fixed order.
        ActUploadVideo_Blueball screen = open();
        assertUploadSays(screen, "Please enter your name.");
        type(screen, R.id.edtUserName, "Asha");
        assertUploadSays(screen, "Please enter your email address.");
        type(screen, R.id.edtUserEmail, "asha@example");
        assertUploadSays(screen, "Please enter valid email address.");
        type(screen, R.id.edtUserEmail, "asha@example.com");
        assertUploadSays(screen, "Please enter your title name for video.");
        // Two characters are too short and three pass.
        type(screen, R.id.edtVideoTitle, "ab");
        assertUploadSays(screen, "Please enter proper title for video.");
        type(screen, R.id.edtVideoTitle, "abc");
        assertUploadSays(screen, "Please select video category.");
        pickCategory(screen, "Nature");
        assertUploadSays(screen, "Please select video file to uplaod.");
        // a video of two minutes or more is refused at the pick and the upload still asks for one
        pickVideo(screen, video("long.mp4", new byte[]{1}, 120_000));
        assertEquals("Please select Vidoe below 1 minute or only mp4 file.", ShadowToast.getTextOfLatestToast());
        // The label stays at Add Video, showing that no file was kept.
        assertEquals("Add Video", ((TextView) screen.findViewById(R.id.tvAddVideo)).getText().toString());
        assertUploadSays(screen, "Please select video file to uplaod.");
    }

    /** Opens the form and waits for its category list (the "please wait" dialog closes). */
    private static ActUploadVideo_Blueball open() {
        // setup takes the activity through create, start and resume before the wait dialog is
        // read.
        ActUploadVideo_Blueball screen = Robolectric.buildActivity(ActUploadVideo_Blueball.class).setup().get();
        // Read right after setup, so the newest dialog is the wait dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        Waits.until(() -> !wait.isShowing());
        return screen;
    }

    private static void assertUploadSays(ActUploadVideo_Blueball screen, String message) {
        screen.findViewById(R.id.tvUpload).performClick();
        // Draining the main looper lets any toast posted by the click show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A refused form must leave the screen open.
        assertFalse(screen.isFinishing());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the category sheet, checks it lists the upload server's categories, taps `name`. */
    private static void pickCategory(ActUploadVideo_Blueball screen, String name) {
        screen.findViewById(R.id.tvSelectCategory).performClick();
        // Taken right after the tap, so the newest dialog is the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idling lets the RecyclerView lay out, so holders exist for its rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        // The stub server supplies three categories; the loop assumes all three are laid out,
        // because findViewHolderForAdapterPosition returns null for a row that isn't.
        assertEquals(3, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder picked = null;
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            if (name.equals(((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString())) {
                picked = row;
            }
        }
        // The name doubles as the failure message, telling which category was missing.
        assertNotNull(name, picked);
        picked.itemView.performClick();
        // A pick closes the sheet and puts the chosen name on the label.
        assertFalse(sheet.isShowing());
        assertEquals(name, ((TextView) screen.findViewById(R.id.tvSelectCategory)).getText().toString());
    }

    /** Taps "Add Video" and answers the chooser with `video`, as the picker would. */
    private static void pickVideo(ActUploadVideo_Blueball screen, Uri video) {
        screen.findViewById(R.id.tvAddVideo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Intent get = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("video/*", get.getType());
        // receiveResult hands the pick back to the screen as a RESULT_OK answer to the chooser it
        // started.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(video));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An mp4 under external storage whose duration (ms) the device's metadata reports. */
    private static Uri video(String name, byte[] content, long durationMs) throws Exception {
        // A real file on disk supplies the bytes the upload sends, which the success test compares
        // with what the server stored.
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        Uri uri = Uri.fromFile(file);
        // The shadow retriever answers only for data sources registered here; keying on the same
        // Uri the result carries makes the screen read durationMs, for example 75000 or 120000.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return uri;
    }

    private static File storedUpload(String title) throws Exception {
        // listFiles returns null when the folder is missing or can't be read, so the assertion
        // names the path.
        File[] dirs = UPLOADS.listFiles();
        assertNotNull("no uploads in " + UPLOADS.getAbsolutePath(), dirs);
        for (File dir : dirs) {
            File fields = new File(dir, "fields.txt");
            // Each stored upload is its own folder with a fields.txt; a first line that matches
            // this run's title picks out the right folder.
            if (fields.exists() && new String(Files.readAllBytes(fields.toPath()), StandardCharsets.UTF_8)
                    .startsWith("video_title=" + title + "\n")) {
                return dir;
            }
        }
        throw new AssertionError("no upload titled " + title + " in " + UPLOADS.getAbsolutePath());
    }
}
