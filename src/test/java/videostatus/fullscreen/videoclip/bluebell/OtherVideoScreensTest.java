/*
 * Robolectric tests of two video screens, each opened directly from a hand-built intent. Helpers
 * place a WhatsApp status video on external storage and build those intents. The tests check that
 * downloads are copied byte for byte into the VideoStatus folders. They check that the download
 * and delete icons swap after each action, and that shares start a chooser around a send intent.
 * They also check that a destroyed screen ignores later broadcasts. ActRelatedVideoPlayTest
 * supplies the helpers that read text and the stored video rows.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** FullVideoActivity_Blueball and ReletedVideoActivity_Blueball, opened by their intents. */
@RunWith(RobolectricTestRunner.class)
public class OtherVideoScreensTest {

    @Test
    public void fullVideoScreenDownloadCopiesIntoDownloadVideoSharesAndDeletes() throws Exception {
        File status = statusVideo();
        ActivityController<FullVideoActivity_Blueball> c = fullVideo(status.getAbsolutePath(), "status1.mp4");
        FullVideoActivity_Blueball screen = c.get();
        // ll_bottom holds the download, share and delete icons, and it must be visible for a
        // screen opened with activity "whatsapp".
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bottom).getVisibility());

        screen.findViewById(R.id.iv_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File copy = new File(Environment.getExternalStorageDirectory(), "VideoStatus/DownloadVideo/status1.mp4");
        // The copy keeps the name given in the "name" extra and must match the source exactly.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_delete).getVisibility());

        screen.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share streams the original status file, not the copy. String.valueOf of the extra
        // yields the bare path here, with no scheme.
        assertEquals(status.getAbsolutePath(), String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        screen.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled after the confirm so the deletion and the icon change are done
        // before these asserts.
        assertFalse(copy.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_download).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void fullVideoScreenDownloadsVideoGivenAsFileUri() throws Exception {
        File status = statusVideo();
        ActivityController<FullVideoActivity_Blueball> c = fullVideo("file://" + status.getAbsolutePath(), "status1.mp4");
        c.get().findViewById(R.id.iv_download).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "VideoStatus/DownloadVideo/status1.mp4");
        // No idle runs before the read, so the test expects the copy to finish within the click
        // itself.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));
        c.pause().stop().destroy();
    }

    @Test
    public void screensOpenWithDownloadWhenTheSaveFolderCannotBeListed() throws Exception {
        // plain files where the folders should be: they exist, but listFiles() gives null
        File ext = Environment.getExternalStorageDirectory();
        new File(ext, "VideoStatus").mkdirs();
        // createNewFile returns true only if it made a new file. This proves the two paths are
        // plain files, not folders.
        assertTrue(new File(ext, "VideoStatus/DownloadVideo").createNewFile());
        assertTrue(new File(ext, "VideoStatus/Video").createNewFile());
        // The video path need not exist, because only the download icon's state is checked.
        ActivityController<FullVideoActivity_Blueball> f = fullVideo("/sdcard/a.mp4", "a.mp4");
        assertEquals(View.VISIBLE, f.get().findViewById(R.id.iv_download).getVisibility());
        f.pause().stop().destroy();
        ActivityController<ReletedVideoActivity_Blueball> r = Robolectric.buildActivity(ReletedVideoActivity_Blueball.class, releted()).setup();
        assertEquals(View.VISIBLE, r.get().findViewById(R.id.iv_download).getVisibility());
        r.pause().stop().destroy();
    }

    @Test
    public void reletedVideoScreenShowsDetailsRelatedListAndDownloadStoresFileAndRow() throws Exception {
        ActivityController<ReletedVideoActivity_Blueball> c = Robolectric.buildActivity(ReletedVideoActivity_Blueball.class, releted()).setup();
        ReletedVideoActivity_Blueball screen = c.get();
        assertEquals("Best Friends Forever", ActRelatedVideoPlayTest.text(screen, R.id.tv_title));
        // The intent carries video_view "125000", which the screen shows as "125K views".
        assertEquals("125K views", ActRelatedVideoPlayTest.text(screen, R.id.tv_view));
        assertEquals("0:30", ActRelatedVideoPlayTest.text(screen, R.id.tv_time_duration));
        assertEquals("2.2 MB", ActRelatedVideoPlayTest.text(screen, R.id.tv_video_size));

        RecyclerView related = screen.findViewById(R.id.rv_list);
        // The list binds asynchronously, so the test polls for both items and a laid-out first
        // row.
        Waits.until(() -> related.getAdapter().getItemCount() == 2 && related.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Friendship Day", ((TextView) related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        View delete = screen.findViewById(R.id.iv_delete);
        screen.findViewById(R.id.iv_download).performClick();
        // Delete becoming visible marks the end of the download.
        Waits.until(() -> delete.getVisibility() == View.VISIBLE);
        File saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Video/v202.mp4");
        // The saved file must match the stub server's v202.mp4, the file named by the intent's
        // video_url.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/videos/v202.mp4")), Files.readAllBytes(saved.toPath()));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_download).getVisibility());
        // This is one stored row for video 202, in the format ActRelatedVideoPlayTest.videoRows
        // uses.
        List<String> rows = Arrays.asList("202|2.2 MB|0:30|Best Friends Forever|v202.mp4");
        assertEquals(rows, ActRelatedVideoPlayTest.videoRows());

        screen.findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file://" + saved.getAbsolutePath(), String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        c.pause().stop().destroy();
        // the closed screen's receivers are gone: no second row
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("download_video"));
        // The idle delivers the broadcast, so an extra row from a leftover receiver would show up
        // in the compare.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, ActRelatedVideoPlayTest.videoRows());
    }

    /** The screen as opened for video 202. */
    /** A WhatsApp status video on external storage. */
    private static File statusVideo() throws Exception {
        // The status is placed in WhatsApp's .Statuses folder on Robolectric's external storage,
        // filled from the stub v201.mp4.
        File status = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/status1.mp4");
        status.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/media/videos/v201.mp4"), status.toPath());
        return status;
    }

    /** FullVideoActivity_Blueball opened from the WhatsApp screens with the given video and name. */
    private static ActivityController<FullVideoActivity_Blueball> fullVideo(String video, String name) {
        // The "activity" extra set to "whatsapp" selects the WhatsApp flavour of the screen that
        // these tests expect.
        return Robolectric.buildActivity(FullVideoActivity_Blueball.class, new Intent(RuntimeEnvironment.getApplication(),
                FullVideoActivity_Blueball.class).putExtra("video", video).putExtra("name", name).putExtra("activity", "whatsapp")).setup();
    }

    private static Intent releted() {
        // These extras describe video 202; the title, size and duration here are the values the
        // screen test expects to see.
        return new Intent(RuntimeEnvironment.getApplication(), ReletedVideoActivity_Blueball.class)
                .putExtra("id", "202").putExtra("image_url", "http://media.example/images/t202.png")
                .putExtra("video_url", "http://videos.appmaker.example/videos/v202.mp4").putExtra("video_view", "125000")
                .putExtra("video_size", "2.2 MB").putExtra("video_duration", "0:30").putExtra("title", "Best Friends Forever");
    }
}
