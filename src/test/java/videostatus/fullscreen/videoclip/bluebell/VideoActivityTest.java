/*
 * Tests the video list screen against the stub server. It covers opening a category from the main
 * screen's first page, searching from the same page, and paging. Once the rows up to the end have
 * been read, a loading row appears, and after 3 s of looper time the next page is requested. That
 * page's offset counts only non-ad items. Further cases cover a request lost to a network error,
 * which is asked for again, and an empty page, which stops loading.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void videoCategoryPageListsItsVideosHidesAdsAndLoadsTheNextPageAtTheEnd() {
        // Page 0 is the page that holds the Love category and the search field.
        MainActivity_Blueball main = Screens.openMain();
        TextView love = Screens.withText(Screens.page(main, 0), R.id.tv_cat, "Love");
        ((View) love.getParent()).performClick(); // rl_main, the page's root

        // The category tap starts the list screen with form, id and titelName extras, and the test
        // reuses that intent to build it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity_Blueball.class.getName(), intent.getComponent().getClassName());
        assertEquals("VideoActivity_Blueball", intent.getStringExtra("form"));
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("Love", intent.getStringExtra("titelName"));

        VideoActivity_Blueball screen = Robolectric.buildActivity(VideoActivity_Blueball.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The title is the category name followed by " Videos".
        assertEquals("Love Videos", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Ten rows: nine videos plus one ad item in fifth place.
        Waits.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("Love Forever", "Sunset Love", "True Love Story", "Love Song Status", "ad",
                "Romantic Rain", "Heart Beats", "Love Letter", "Moonlight Love", "Sweet Memories"), Screens.rows(list, 0, 10));

        // the end of the list was reached: a loading row, then after 3 s the next page
        assertEquals(Arrays.asList("loading"), Screens.rows(list, 10, 11));
        // Moving the clock past the 3 s delay sends the next request; its reply comes in off the
        // main thread, hence Waits.until.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The loading row gives way to four items, so 10 + 4 = 14.
        Waits.until(() -> list.getAdapter().getItemCount() == 14);
        // offset 9 (ads not counted) starts right after "Sweet Memories"
        assertEquals(Arrays.asList("First Date", "ad", "Love At Sunset", "Always Together"), Screens.rows(list, 10, 14));
    }

    @Test
    public void searchFieldAndIconOpenSearchModeShowingOnlyMatchesAndRefuseEmptyText() {
        MainActivity_Blueball main = Screens.openMain();
        View videos = Screens.page(main, 0);
        EditText field = videos.findViewById(R.id.et_serach);
        View icon = videos.findViewById(R.id.iv_serach);

        // An empty field is refused both from the keyboard action and from the icon, each with its
        // own toast text, and nothing is started.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter serach text.", ShadowToast.getTextOfLatestToast());
        icon.performClick();
        assertEquals("Please enter search text.", ShadowToast.getTextOfLatestToast());
        // Null shows that neither empty attempt queued an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        field.setText("friend");
        icon.performClick();
        Intent byIcon = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity_Blueball.class.getName(), byIcon.getComponent().getClassName());
        assertEquals("SerachActivity", byIcon.getStringExtra("form"));
        assertEquals("friend", byIcon.getStringExtra("text"));
        // A search started from the icon clears the field afterwards.
        assertEquals("", field.getText().toString());

        field.setText("sunset");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent byKey = shadowOf(main).getNextStartedActivity();
        assertEquals("SerachActivity", byKey.getStringExtra("form"));
        assertEquals("sunset", byKey.getStringExtra("text"));

        VideoActivity_Blueball screen = Robolectric.buildActivity(VideoActivity_Blueball.class, byKey).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // At least four, since a loading row may follow the matches.
        Waits.until(() -> list.getAdapter().getItemCount() >= 4);
        assertEquals(Arrays.asList("Sunset Love", "Love At Sunset", "Friendship Sunset Ride", "Sunset Beach"),
                Screens.rows(list, 0, 4));
    }

    /** Search mode drops ad items and must not count them: the second request's offset is 8, not 10. */
    @Test
    public void searchNextPageOffsetCountsOnlyTheShownNonAdItems() {
        // Built directly with search extras, without going through the main screen.
        VideoActivity_Blueball screen = Robolectric.buildActivity(VideoActivity_Blueball.class,
                new Intent().putExtra("form", "SerachActivity").putExtra("text", "o")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Eight matches arrive with the ads left out; reading them reaches the end, which adds the
        // loading row as a ninth item.
        Waits.until(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("Love Forever", "Sunset Love", "True Love Story", "Love Song Status",
                "Romantic Rain", "Love Letter", "Moonlight Love", "Sweet Memories", "loading"), Screens.rows(list, 0, 9));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The next request uses offset 8, the eight shown items; its four items replace the
        // loading row, so 8 + 4 = 12.
        Waits.until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("Love At Sunset", "Always Together", "Best Friends Forever", "Mountain Morning"),
                Screens.rows(list, 8, 12));
    }

    /** A next page lost to a network error (an unknown host) is asked for again when the user reaches the end once more. */
    @Test
    public void aNextPageLostToANetworkErrorIsAskedForAgain() throws Exception {
        VideoActivity_Blueball screen = Robolectric.buildActivity(VideoActivity_Blueball.class,
                new Intent().putExtra("form", "VideoActivity_Blueball").putExtra("id", "1").putExtra("titelName", "Love"))
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 10);
        Screens.rows(list, 0, 10); // the end of the list: a loading row, after 3 s the next page
        // Ten items plus the loading row.
        assertEquals(11, list.getAdapter().getItemCount());

        // The next-page request fails while the server can't be reached; waiting for its progress
        // dialog to close makes sure the failure was handled before the block ends.
        Screens.withServerUnreachable(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Dialog progress = ShadowDialog.getLatestDialog();
            Waits.until(() -> !progress.isShowing());
        });
        // The failed request takes away the loading row and keeps the ten items.
        assertEquals(10, list.getAdapter().getItemCount());

        // Reaching the end again must start loading again; the same offset 9 brings the same four
        // items as the first test.
        Screens.rows(list, 0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Waits.until(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(Arrays.asList("First Date", "ad", "Love At Sunset", "Always Together"), Screens.rows(list, 10, 14));
    }

    /** Friendship has 3 videos: the request after them (offset 3) is empty, and no further loading follows. */
    @Test
    public void anEmptyPageStopsLoading() {
        VideoActivity_Blueball screen = Robolectric.buildActivity(VideoActivity_Blueball.class,
                new Intent().putExtra("form", "VideoActivity_Blueball").putExtra("id", "2").putExtra("titelName", "Friendship"))
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // At least three, since the loading row may already follow.
        Waits.until(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals(Arrays.asList("Friendship Day", "Best Friends Forever", "Friendship Sunset Ride", "loading"),
                Screens.rows(list, 0, 4));

        // each request shows the "please wait" dialog; its reply dismisses it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Counting shown dialogs counts requests: one for the first page and one for the next.
        assertEquals("the next page was requested", 2, ShadowDialog.getShownDialogs().size());
        Dialog progress = ShadowDialog.getLatestDialog();
        Waits.until(() -> !progress.isShowing());

        // The empty reply takes away the loading row.
        assertEquals(Arrays.asList("Friendship Day", "Best Friends Forever", "Friendship Sunset Ride"), Screens.rows(list, 0, 3));
        // Another 3 s of looper time adds no row and no third dialog, so loading has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("no request after the empty page", 2, ShadowDialog.getShownDialogs().size());
    }
}
