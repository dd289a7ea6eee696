/*
 * Tests the DP image screen, DpActivity_Blueball, opened from a category tap or from an intent
 * carrying "id" and "titelName" extras. The first test follows one category: its title, a first
 * page of ten images, a next page that brings the total to thirteen, then download, share and
 * delete on the first image, checking which row buttons are shown. The second test checks that
 * after destroy a "download_dps" broadcast no longer causes the adapter to report a change.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videostatus.fullscreen.videoclip.bluebell.Screens.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DpActivityTest {

    @Test
    public void dpCategoryShowsTitleAndPagedImagesThenDownloadShareDelete() {
        // Tapping the "Cute" category on tab 2 yields the intent for the DP screen, with the
        // category id passed as the string "6".
        Intent intent = tapCategory(2, "Cute");
        assertEquals(DpActivity_Blueball.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("id"));

        DpActivity_Blueball activity = Robolectric.buildActivity(DpActivity_Blueball.class, intent).setup().get();
        assertEquals("Cute", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The first page holds ten items, so item 9 ends in dp610.png.
        Waits.until(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(activity.tempdpArrayList.get(9).getImageUrl().endsWith("/dp610.png"));
        // The next page is added after the first, not in its place: items 10 to 12 end in dp611 to
        // dp613.
        loadNextPage(list, 13);
        assertTrue(activity.tempdpArrayList.get(10).getImageUrl().endsWith("/dp611.png"));
        assertTrue(activity.tempdpArrayList.get(12).getImageUrl().endsWith("/dp613.png"));

        scrollTo(list, 0);
        // Download saves into VideoStatus/DP under the image's own file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus/DP/dp601.png");
        row(list, 0, "Download").performClick();
        // The download finishes later, so the test waits for the row to swap its Download button
        // for Delete.
        Waits.until(() -> row(list, 0, "Delete").getVisibility() == View.VISIBLE);
        assertTrue(saved.length() > 0);
        assertEquals(View.GONE, row(list, 0, "Download").getVisibility());

        row(list, 0, "Share").performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the paths are compared, so the saved file must be the one that is shared.
        assertEquals(Uri.fromFile(saved).getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        row(list, 0, "Delete").performClick();
        confirm();
        assertFalse(saved.exists());
        // Once deletion is confirmed, the file is gone and the row offers Download again.
        assertEquals(View.VISIBLE, row(list, 0, "Download").getVisibility());
    }

    /** A closed DP screen no longer hears "download_dps", so neither it nor its adapter is kept. */
    @Test
    public void closedScreenStopsListeningForDownloads() {
        ActivityController<DpActivity_Blueball> controller = Robolectric.buildActivity(DpActivity_Blueball.class,
                new Intent().putExtra("id", "7").putExtra("titelName", "Attitude")).setup();
        DpActivity_Blueball activity = controller.get();
        Waits.until(() -> activity.tempdpArrayList.size() >= 3);
        // A one-element array lets the anonymous observer change the count.
        int[] redraws = {0};
        activity.dpDetailAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        controller.pause().stop().destroy();
        // sendBroadcastSync delivers right away on this thread, so a receiver still registered
        // would have changed the adapter before the assertion.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("download_dps"));
        assertEquals(0, redraws[0]);
    }
}
