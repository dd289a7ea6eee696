/*
 * Robolectric tests of the memes tab, page 3 of the main pager. They cover its paged list, the
 * per-row download, share and delete actions, and what happens after the tab's view or the whole
 * screen goes away. Each test waits for the main screen's apicall flag before showing the tab.
 * Then it waits for the first page of 10 rows. Paging goes through Screens.loadNextPage, which
 * counts rows without the loading row. The @Before step resets the broadcast singleton so that
 * receivers left by earlier tests cannot act here.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videostatus.fullscreen.videoclip.bluebell.Screens.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import videostatus.fullscreen.videoclip.bluebell.Fragment.MemesFragment;

@RunWith(RobolectricTestRunner.class)
public class MemesFragmentTest {

    @Before
    public void dropReceiversOfScreensOtherTestsLeftOpen() throws Exception {
        // LocalBroadcastManager is a process-wide singleton that Robolectric does not reset: memes
        // tabs that other tests left open would answer this class's "memes" broadcasts too
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static field cleared, the next getInstance call builds a fresh manager that has
        // no receivers registered.
        instance.set(null, null);
    }

    @Test
    public void memesTabListsPagedMemesThenDownloadShareDelete() {
        MainActivity_Blueball main = Robolectric.buildActivity(MainActivity_Blueball.class).setup().get();
        // Page 3 is selected only once apicall is true, and the tests do the same in every case.
        Waits.until(() -> main.apicall);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        MemesFragment memes = (MemesFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3");
        RecyclerView list = memes.getView().findViewById(R.id.rv_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 10);
        // 10 first-page rows plus the next page give 13. The loading row is not counted, because
        // its view type differs from row 0's.
        loadNextPage(list, 13);

        scrollTo(list, 0);
        // Row 0 is expected to save to VideoStatus/Memes/meme801.png, and row 1 to meme802.png.
        File first = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Memes/meme801.png");
        row(list, 0, "Download").performClick();
        // Delete becoming visible marks the end of the download, and it may finish off the main
        // thread, so the test polls for it.
        Waits.until(() -> row(list, 0, "Delete").getVisibility() == View.VISIBLE);
        assertTrue(first.length() > 0);

        // sharing a meme not yet saved downloads it, then shares it
        scrollTo(list, 1);
        File second = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Memes/meme802.png");
        // This clears any earlier starts, so the wait below fires only on the share.
        shadowOf(main).clearNextStartedActivities();
        row(list, 1, "Share").performClick();
        // The share starts only after the download finishes, so the test polls until a start is
        // queued.
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started intent is a chooser, and the actual send intent is in its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the paths are compared, so the URI scheme does not matter.
        assertEquals(Uri.fromFile(second).getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(second.length() > 0);

        scrollTo(list, 0);
        row(list, 0, "Delete").performClick();
        // confirm taps the dialog's positive button and idles the looper, so the file is gone
        // before the asserts.
        confirm();
        assertFalse(first.exists());
        assertEquals(View.VISIBLE, row(list, 0, "Download").getVisibility());

        // once the list's view goes, as when the tab is left, a later download for sharing starts no share
        shadowOf(main).clearNextStartedActivities();
        // Detaching destroys the fragment's view but keeps the fragment attached to the manager.
        main.getSupportFragmentManager().beginTransaction().detach(memes).commitNow();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("download_memes_share"));
        shadowOf(main.getMainLooper()).idle();
        // A null result means the late broadcast started no share for the detached list.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingHomeStopsMemesBroadcastsAndThePendingNextPage() {
        ActivityController<MainActivity_Blueball> c = Robolectric.buildActivity(MainActivity_Blueball.class).setup();
        MainActivity_Blueball main = c.get();
        Waits.until(() -> main.apicall);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3")
                .getView().findViewById(R.id.rv_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to row 9, the last of 10, brings up the loading row, which adds one item for
        // 11.
        scrollTo(list, 9);
        assertEquals("loading row shown", 11, list.getAdapter().getItemCount());
        // Dialogs counted here act as the baseline, so only dialogs that appear after destroy
        // would change the total.
        int dialogs = ShadowDialog.getShownDialogs().size();

        c.pause().stop().destroy();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("memes"));
        // Three seconds covers the loading row's delay, so a pending next-page load would have
        // fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("please-wait dialogs shown after leaving", dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** A next page lost to a network error (an unknown host) is asked for again when the end is reached once more. */
    @Test
    public void aNextPageLostToANetworkErrorIsAskedForAgain() throws Exception {
        MainActivity_Blueball main = Robolectric.buildActivity(MainActivity_Blueball.class).setup().get();
        Waits.until(() -> main.apicall);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3")
                .getView().findViewById(R.id.rv_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 10);

        // While the client points at an unreachable host, the next-page request fails and the row
        // count must stay at 10.
        withServerUnreachable(() -> {
            loadNextPage(list, 10);
            // This assumes the request showed a dialog, and waits until it is dismissed after the
            // failure.
            Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // Going to the top and back to the end reaches the end once more, which must ask again and
        // give 13 rows.
        scrollTo(list, 0);
        loadNextPage(list, 13);
    }
}
