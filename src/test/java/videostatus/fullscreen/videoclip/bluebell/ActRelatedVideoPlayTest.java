/*
 * Robolectric tests of ActRelatedVideoPlay_Blueball against seeded server data. They cover opening
 * it from a category list, its details and related list, moving to a related video, saving and
 * deleting with the database row, sharing an unsaved video, and opening when the save folder is a
 * plain file. Each test builds screens through ActivityController and polls with Waits.until while
 * network-fed lists and downloads finish. It then tears down through pause, stop and destroy. The
 * helpers open, videoRows and text build the screen for video 101 and read the insertvideo table
 * and text views.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ActRelatedVideoPlayTest {

    /**
     * URL of video 101; the player, the opening intents and the saved file all come from it, and
     * the saved bytes are compared with stubs/server/media/videos/v101.mp4.
     */
    private static final String V101 = "http://videos.appmaker.example/videos/v101.mp4";

    @Test
    public void videoRowOpensPlayerWithDetailsAndRelatedVideoReplacesIt() {
        // These are intent keys, so "form" and "titelName" must keep this exact spelling.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), VideoActivity_Blueball.class)
                .putExtra("form", "VideoActivity_Blueball").putExtra("id", "1").putExtra("titelName", "Love");
        VideoActivity_Blueball videos = Robolectric.buildActivity(VideoActivity_Blueball.class, list).setup().get();
        RecyclerView rows = videos.findViewById(R.id.rv_list);
        // The rows load from the network on another thread, so the test polls until row 0 exists
        // before clicking it.
        Waits.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // the row's ll_main (its id is replaced by the position when bound)
        ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();

        // getNextStartedActivity removes the recorded intent, so each started screen is checked
        // once.
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(ActRelatedVideoPlay_Blueball.class.getName(), play.getComponent().getClassName());
        ActivityController<ActRelatedVideoPlay_Blueball> first = Robolectric.buildActivity(ActRelatedVideoPlay_Blueball.class, play).setup();
        ActRelatedVideoPlay_Blueball screen = first.get();
        JCVideoPlayerStandard player = screen.findViewById(R.id.jcvideoplayer);
        // The player gets the URL and title from the intent before any playback, so both can be
        // checked right after setup.
        assertEquals(V101, player.url);
        assertEquals("Love Forever", player.titleTextView.getText().toString());
        assertEquals("Love Forever", text(screen, R.id.tv_title));
        // The count 950 is below 1000, so it shows with no unit suffix, followed by " views".
        assertEquals("950 views", text(screen, R.id.tv_view));
        assertEquals("0:30", text(screen, R.id.tv_time_duration));
        // Duration and size come straight from the extras, already formatted.
        assertEquals("2.1 MB", text(screen, R.id.tv_video_size));

        // related = the other 13 videos of category 1, in seed order (102, 103, ...)
        RecyclerView related = screen.findViewById(R.id.rv_list);
        // The related list fills after setup from the network, so the test polls for its count
        // before reading rows.
        Waits.until(() -> related.getAdapter().getItemCount() == 13);
        related.scrollToPosition(1); // the small default screen shows one row
        Waits.until(() -> related.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second related video, 103 by the seed order above, which the id check
        // below confirms.
        View row = related.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("True Love Story", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActRelatedVideoPlay_Blueball.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("id"));
        assertEquals("http://videos.appmaker.example/videos/v103.mp4", next.getStringExtra("video_url"));
        // Opening a related video finishes the current screen instead of stacking a second player
        // on top of it.
        assertTrue(screen.isFinishing());
        // The first screen is torn down before the second is built, so its receivers and player
        // are released first.
        first.pause().stop().destroy();

        // The new screen reads only the next intent's extras, so it shows video 103's details.
        ActivityController<ActRelatedVideoPlay_Blueball> second = Robolectric.buildActivity(ActRelatedVideoPlay_Blueball.class, next).setup();
        assertEquals("True Love Story", text(second.get(), R.id.tv_title));
        // A larger count is shortened with an M suffix before " views" is appended.
        assertEquals("3.4M views", text(second.get(), R.id.tv_view));
        assertEquals("0:45", text(second.get(), R.id.tv_time_duration));
        second.pause().stop().destroy();
    }

    @Test
    public void downloadSavesFileRowAndSwapsIconsThenDeleteAfterConfirmRemovesFile() throws Exception {
        // a title with a slash: the file name gets "_" in its place
        ActivityController<ActRelatedVideoPlay_Blueball> c = open("Love/Forever");
        ActRelatedVideoPlay_Blueball screen = c.get();
        View download = screen.findViewById(R.id.iv_download);
        View delete = screen.findViewById(R.id.iv_delete);

        // The download finishes on a background thread, so the test polls for the delete icon,
        // which only appears once the saved file is in place.
        download.performClick();
        Waits.until(() -> delete.getVisibility() == View.VISIBLE);
        // The slash in the title becomes "_" in the file name, so the file lands directly in
        // VideoStatus/Video and not in a subfolder.
        File saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Video/Love_Forever.mp4");
        // A byte-for-byte comparison with the stub server's file shows the whole body was written
        // and renamed into place.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/videos/v101.mp4")), Files.readAllBytes(saved.toPath()));
        assertEquals(View.GONE, download.getVisibility());
        // The row keeps the original title with its slash, while the file column holds the
        // sanitized name.
        assertEquals(Arrays.asList("101|2.1 MB|0:30|Love/Forever|Love_Forever.mp4"), videoRows());

        delete.performClick();
        // Delete only asks first; the file and the row stay until the positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog click before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals(0, videoRows().size());
        // After the delete the icons swap back, so the video can be saved again.
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void shareOfUnsavedVideoDownloadsThenSharesAndClosedScreenIgnoresLaterBroadcasts() throws Exception {
        ActivityController<ActRelatedVideoPlay_Blueball> c = open("Love Forever");
        ActRelatedVideoPlay_Blueball screen = c.get();
        // The video is not saved yet, so sharing has to download it first.
        screen.findViewById(R.id.iv_share).performClick();

        File saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Video/Love Forever.mp4");
        // The chooser only starts after the download ends; peek leaves the intent in place for
        // getNextStartedActivity below.
        Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/videos/v101.mp4")), Files.readAllBytes(saved.toPath()));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("file://" + saved.getAbsolutePath(), String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // Saving through share also switches to the delete icon, as a plain download does.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_delete).getVisibility());
        List<String> rows = Arrays.asList("101|2.1 MB|0:30|Love Forever|Love Forever.mp4");
        assertEquals(rows, videoRows());

        c.pause().stop().destroy();
        // the closed screen's receivers are gone: no second row
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // These are the two done actions the screen reacts to, one for a plain save and one for
        // save-then-share.
        broadcasts.sendBroadcast(new Intent("download_video"));
        broadcasts.sendBroadcast(new Intent("download_video_share"));
        // The broadcasts have to be delivered before the rows are read, or an extra row could be
        // missed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, videoRows());
    }

    @Test
    public void screenOpensWithDownloadWhenTheVideoFolderCannotBeListed() throws Exception {
        // a plain file where the folder should be: it exists, but listFiles() gives null
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Video");
        folder.getParentFile().mkdirs();
        // createNewFile returns true only when nothing existed at that path, so this also shows
        // the folder was absent before the test.
        assertTrue(folder.createNewFile());
        ActivityController<ActRelatedVideoPlay_Blueball> c = open("Love Forever");
        // The screen has to cope with the null listing and still treat the video as unsaved, which
        // shows as the download icon.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.iv_download).getVisibility());
        c.pause().stop().destroy();
    }

    /** The screen as CatVideoAdapter opens it for video 101 (with the given title), related list loaded. */
    private static ActivityController<ActRelatedVideoPlay_Blueball> open(String title) {
        // video_view carries the raw count "950", while size and duration arrive already formatted
        // for display.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ActRelatedVideoPlay_Blueball.class)
                .putExtra("id", "101").putExtra("image_url", "http://media.example/images/t101.png")
                .putExtra("video_url", V101).putExtra("video_view", "950").putExtra("video_size", "2.1 MB")
                .putExtra("video_duration", "0:30").putExtra("title", title);
        ActivityController<ActRelatedVideoPlay_Blueball> c = Robolectric.buildActivity(ActRelatedVideoPlay_Blueball.class, in).setup();
        RecyclerView related = c.get().findViewById(R.id.rv_list);
        // Returns only once the related list has loaded, so every test starts from a settled
        // screen.
        Waits.until(() -> related.getAdapter().getItemCount() == 13);
        return c;
    }

    /** The insertvideo rows as "id|size|duration|title|file", in insertion order. */
    static List<String> videoRows() {
        List<String> rows = new ArrayList<>();
        // Reads the app's own database through DataBaseHelper; try-with-resources closes the
        // cursor and then the database.
        try (SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor c = db.rawQuery("select id, video_size, video_duration, video_title, video_file from insertvideo order by video_id", null)) {
            while (c.moveToNext()) {
                // String concatenation turns a null column into the text "null", so a missing
                // value still shows up in the comparison.
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
            }
        }
        return rows;
    }

    static String text(android.app.Activity a, int id) {
        // The cast is unchecked: the id must belong to a TextView on that activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
