/*
 * Drives the Downloads screen, VideoStatusActivity_Blueball, through its four ViewPager tabs:
 * saved videos (page 0), quotes (1), DP images (2) and memes (3). Each test seeds data before
 * building the activity, copying served media into VideoStatus folders on external storage and
 * writing rows through DataBaseHelper. It then reads a tab's RecyclerView once the first row is
 * bound. Row actions are clicked through views found by content description. Their effects are
 * checked through the next started intent, the files on disk, toasts and the list's visibility.
 * Every test takes the activity through pause, stop and destroy.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;

/** The Downloads screen and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {

    @Test
    public void videosTabListsSavedVideoPlaysSharesAndDeletes() throws Exception {
        // A video row needs both the file in VideoStatus/Video and a database row whose file name
        // matches it.
        File video = save("Video/Love Forever.mp4", "stubs/server/media/videos/v101.mp4");
        // Gives the shadow retriever a duration of 30000 ms for this path, which the row shows as
        // "00:30"; with no metadata the duration text is empty, as the last test checks.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.insertvideo("101", "2.1 MB", "0:30", "Love Forever", "Love Forever.mp4");
        // The helper is closed before the activity is built, so the screen reads the row through
        // its own connection.
        db.close();

        ActivityController<VideoStatusActivity_Blueball> c = Robolectric.buildActivity(VideoStatusActivity_Blueball.class).setup();
        VideoStatusActivity_Blueball screen = c.get();
        RecyclerView rv = list(screen, 0);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Love Forever", ((TextView) row.findViewById(R.id.tv_cat)).getText().toString());
        assertEquals("00:30", ((TextView) row.findViewById(R.id.tv_time_duration)).getText().toString());

        // Clicking the row opens the full-screen player, with the file's absolute path under
        // "video" and its file name under "name".
        row.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActVideoFullScreen_Blueball.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("video"));
        assertEquals("Love Forever.mp4", play.getStringExtra("name"));
        // Runs the player through its whole lifecycle on that intent to check that it starts and
        // stops without failing.
        Robolectric.buildActivity(ActVideoFullScreen_Blueball.class, play).setup().pause().stop().destroy();

        Screens.byDescription(row, "Share").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("file://" + video.getAbsolutePath(), String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // Delete asks for confirmation first; after confirming, the file is gone and the now empty
        // list is hidden.
        Screens.byDescription(row, "Delete").performClick();
        Screens.confirm();
        assertFalse(video.exists());
        assertEquals(0, ActRelatedVideoPlayTest.videoRows().size());
        assertEquals(View.GONE, rv.getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void quotesTabShowsSavedQuotesNewestFirst() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.insertquotes("401", "Dream big, start small, act now.", "English", "no");
        db.insertquotes("502", "Enjoy the little things.", "English", "no");
        db.close();

        ActivityController<VideoStatusActivity_Blueball> c = Robolectric.buildActivity(VideoStatusActivity_Blueball.class).setup();
        // The quotes tab lists newest first: 502 was inserted second, so it appears at position 0.
        RecyclerView rv = list(c.get(), 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Enjoy the little things.", quoteText(rv, 0));
        assertEquals("Dream big, start small, act now.", quoteText(rv, 1));
        c.pause().stop().destroy();
    }

    @Test
    public void dpAndMemesTabsListSavedImagesAndDeleteRemovesThem() throws Exception {
        // The DP and meme tabs list folder contents; no database rows are written for them.
        File dp = save("DP/dp601.png", "stubs/server/media/dp_images/dp601.png");
        File meme1 = save("Memes/meme801.png", "stubs/server/media/memes/meme801.png");
        File meme2 = save("Memes/meme802.png", "stubs/server/media/memes/meme802.png");

        ActivityController<VideoStatusActivity_Blueball> c = Robolectric.buildActivity(VideoStatusActivity_Blueball.class).setup();
        RecyclerView dps = list(c.get(), 2);
        assertEquals(1, dps.getAdapter().getItemCount());
        // After the only DP image is deleted, the tab hides its list.
        Screens.byDescription(dps.findViewHolderForAdapterPosition(0).itemView, "Delete").performClick();
        Screens.confirm();
        assertFalse(dp.exists());
        assertEquals(View.GONE, dps.getVisibility());

        RecyclerView memes = list(c.get(), 3);
        assertEquals(2, memes.getAdapter().getItemCount());
        Screens.byDescription(memes.findViewHolderForAdapterPosition(0).itemView, "Delete").performClick();
        Screens.confirm();
        assertEquals(1, memes.getAdapter().getItemCount());
        // Which meme sits at position 0 depends on the folder listing order, so the XOR only
        // checks that exactly one of the two files is left.
        assertTrue(meme1.exists() ^ meme2.exists());
        c.pause().stop().destroy();
    }

    @Test
    public void foldersThatCannotBeListedShowNoData() throws Exception {
        // a file where a tab's folder belongs exists but lists as null, as a folder does without the storage permission
        for (String folder : new String[] {"Video", "DP", "Memes"}) {
            // A plain file at the folder path makes File.listFiles return null for it.
            File f = new File(Environment.getExternalStorageDirectory(), "VideoStatus/" + folder);
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        ActivityController<VideoStatusActivity_Blueball> c = Robolectric.buildActivity(VideoStatusActivity_Blueball.class).setup();
        // Tab 1 is left out because quotes come from the database, not a folder; tab() is used
        // because list() would wait forever for a first row.
        for (int page : new int[] {0, 2, 3}) {
            assertEquals(View.VISIBLE, tab(c.get(), page).findViewById(R.id.ll_no_data).getVisibility());
        }
        c.pause().stop().destroy();
    }

    @Test
    public void closedScreenNoLongerRefreshesItsTabs() throws Exception {
        save("Video/Love Forever.mp4", "stubs/server/media/videos/v101.mp4");
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.insertvideo("101", "2.1 MB", "0:30", "Love Forever", "Love Forever.mp4");
        db.close();
        save("DP/dp601.png", "stubs/server/media/dp_images/dp601.png");
        save("Memes/meme801.png", "stubs/server/media/memes/meme801.png");

        ActivityController<VideoStatusActivity_Blueball> c = Robolectric.buildActivity(VideoStatusActivity_Blueball.class).setup();
        // Each list and its adapter are kept, so a rebuild after destroy shows up as a different
        // adapter object.
        RecyclerView[] lists = {list(c.get(), 0), list(c.get(), 2), list(c.get(), 3)};
        RecyclerView.Adapter<?>[] shown = {lists[0].getAdapter(), lists[1].getAdapter(), lists[2].getAdapter()};
        c.pause().stop().destroy();
        // These are the refresh actions for the videos, DP and memes tabs, sent only after the
        // screen is destroyed.
        for (String action : new String[] {"download_videos", "download_dp", "downloadmemes"}) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
        }
        // Local broadcasts sent this way are delivered through the main looper, so idling it runs
        // any receiver still registered before the adapters are compared.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < lists.length; i++) {
            assertSame("tab list " + i + " rebuilt after the screen closed", shown[i], lists[i].getAdapter());
        }
    }

    @Test
    public void videoWithoutDurationStillPlaysAndRefusedQuoteImageShareSaysSo() throws Exception {
        // No duration metadata is set here, so the duration text is empty, yet the click still
        // starts the player with the file path.
        File video = save("Video/Love Forever.mp4", "stubs/server/media/videos/v101.mp4");
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.insertvideo("101", "2.1 MB", "0:30", "Love Forever", "Love Forever.mp4");
        db.insertquotes("401", "Dream big, start small, act now.", "English", "no");
        db.close();

        ActivityController<VideoStatusActivity_Blueball> c = Robolectric.buildActivity(VideoStatusActivity_Blueball.class).setup();
        VideoStatusActivity_Blueball screen = c.get();
        View row = list(screen, 0).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("", ((TextView) row.findViewById(R.id.tv_time_duration)).getText().toString());
        row.performClick();
        assertEquals(video.getAbsolutePath(), shadowOf(screen).getNextStartedActivity().getStringExtra("video"));

        // With the image store refused, sharing the first quote starts no activity and shows the
        // retry toast instead.
        Screens.refuseImageStore(screen);
        Screens.shareQuote(list(screen, 1), 0, R.id.tv_share);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Unable to share please try again.", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }

    /** Copies a served media file to VideoStatus/<path> on external storage. */
    private static File save(String path, String media) throws Exception {
        // Paths are relative to VideoStatus on external storage, and the source is relative to the
        // working directory; Files.copy without REPLACE_EXISTING throws if the target exists, so
        // each path can be saved only once per test.
        File f = new File(Environment.getExternalStorageDirectory(), "VideoStatus/" + path);
        f.getParentFile().mkdirs();
        Files.copy(Paths.get(media), f.toPath());
        return f;
    }

    /** Shows tab {@code page} and returns its list once the rows are laid out. */
    private static RecyclerView list(VideoStatusActivity_Blueball screen, int page) {
        RecyclerView rv = tab(screen, page).findViewById(R.id.rv_list);
        // Waits for an adapter and a bound row 0, so it only suits tabs that have at least one
        // row.
        Waits.until(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    /** Shows tab {@code page} and returns its view. */
    private static View tab(VideoStatusActivity_Blueball screen, int page) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Switching without smooth scrolling and then idling the main looper lets the pager create
        // and attach the page's fragment.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag follows the "android:switcher:<pager id>:<position>" form that
        // FragmentPagerAdapter gives its pages.
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return f.getView();
    }

    /** The quote row's text (the row's views get the position as id when bound). */
    private static String quoteText(RecyclerView rv, int position) {
        // Scrolls first, since a row further down may not have a view holder until it is scrolled
        // into view.
        rv.scrollToPosition(position);
        Waits.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return firstText(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Depth-first search in child order that returns the first TextView's text, or null when the
     * subtree has none.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
