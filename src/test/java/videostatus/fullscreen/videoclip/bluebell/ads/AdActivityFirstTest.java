/*
 * Robolectric tests of AdActivityFirst, the more-apps screen. The first test waits for the fetched
 * list to fill the grid, then checks its rows and header texts and the screens started by a row
 * tap, the privacy and start buttons, and Back. The second holds the fetch task back by replacing
 * the AsyncTask executor, destroys the screen, and only then lets the fetch finish. It checks that
 * the grid never gets an adapter.
 */
package videostatus.fullscreen.videoclip.bluebell.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import videostatus.fullscreen.videoclip.bluebell.MainActivity_Blueball;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.Waits;

@RunWith(RobolectricTestRunner.class)
public class AdActivityFirstTest {

    @Test
    public void listsTheMoreAppsOpensStorePagePrivacyMainAndLastScreen() {
        AdActivityFirst screen = Robolectric.buildActivity(AdActivityFirst.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.fragment_app_inter_recycle_view);
        // The grid fills only after the fetch ends, so the test polls instead of reading it at
        // once.
        Waits.until(() -> grid.getChildCount() > 0);

        // The adapter holds all 13 apps, but names() reads only the rows laid out, so just the
        // first three are compared.
        assertEquals(13, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Photo Frames", "Birthday Cards", "Shayari Book"), names(grid).subList(0, 3));
        assertEquals("Shayari Book", ((TextView) screen.findViewById(R.id.text1_id)).getText().toString());
        assertEquals("Photo Editor", ((TextView) screen.findViewById(R.id.text2_id)).getText().toString());
        assertEquals("Sticker Maker", ((TextView) screen.findViewById(R.id.text3_id)).getText().toString());

        // Position 1 is "Birthday Cards" from the check above, so the store intent carries that
        // app's id.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.birthdaycards", store.getDataString());

        screen.findViewById(R.id.privacypolicy).performClick();
        assertEquals(ActivityPrivacyPolicy.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.startbutton).performClick();
        assertEquals(MainActivity_Blueball.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onBackPressed();
        assertEquals(AdActivityLast.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Closed (e.g. by a rotation) before its more-apps list arrives: the late list is dropped, not shown on the dead screen. */
    @Test
    public void aListArrivingAfterTheScreenClosedIsDropped() {
        List<Runnable> fetch = new ArrayList<>();
        // Queued tasks are stored rather than run, so fetch.get(0) is the screen's first task,
        // still unfinished.
        ShadowPausedAsyncTask.overrideExecutor(fetch::add);
        ActivityController<AdActivityFirst> controller = Robolectric.buildActivity(AdActivityFirst.class).setup();
        controller.pause().stop().destroy();
        // Clearing the override lets tasks started after this point run normally again.
        ShadowPausedAsyncTask.overrideExecutor(null);

        fetch.get(0).run(); // the fetch ends only now
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) controller.get().findViewById(R.id.fragment_app_inter_recycle_view)).getAdapter());
    }

    /**
     * Reads attached child views in layout order, not adapter positions, so rows scrolled out of
     * view are missing.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText().toString());
        }
        return names;
    }
}
