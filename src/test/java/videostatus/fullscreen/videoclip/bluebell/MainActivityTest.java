/*
 * Robolectric tests that build the main screen, drive it the way a user would, and check what it
 * shows and which screens it starts. Most tests open it through Screens.openMain, which grants
 * storage permission first. The permission and broadcast tests build it directly with Robolectric
 * instead, so the storage request still happens. Category checks go through Screens.page, which
 * switches the pager and then polls until the page's tv_cat views have text. Started screens are
 * read from the activity's shadow queue, and assertStarts checks that exactly one was queued.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import me.crosswall.lib.coverflow.core.PagerContainer;

import videostatus.fullscreen.videoclip.bluebell.Retrofit.ApiUtils;
import videostatus.fullscreen.videoclip.bluebell.ads.AdActivityFirst;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsTheFetchedCategoriesOnTheVideosQuotesAndDpPages() {
        MainActivity_Blueball main = Screens.openMain();

        // texts collects matching TextViews depth first, so the list order is the order of the
        // cover-flow views on each page.
        assertEquals(Arrays.asList("Love", "Friendship", "Nature"), Screens.texts(Screens.page(main, 0), R.id.tv_cat));
        assertEquals(Arrays.asList("Motivation", "Life"), Screens.texts(Screens.page(main, 1), R.id.tv_cat));
        assertEquals(Arrays.asList("Cute", "Attitude"), Screens.texts(Screens.page(main, 2), R.id.tv_cat));
        // request() builds the OkHttp request for the Retrofit call without sending it, so isHttps
        // only checks the scheme of the configured base URL.
        assertTrue("the content API is reached over https", ApiUtils.getService().CategoryForUploadVideo().request().isHttps());
    }

    @Test
    public void withoutNetworkHomeToastsAndFetchesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the network type, the subtype, whether it is
        // available and the state. This runs before openMain, so onCreate already finds no usable
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        MainActivity_Blueball main = Screens.openMain();
        // Idling runs any queued main-thread tasks, so a toast or dialog posted after onCreate
        // would be visible to the asserts below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The
        // fragment is looked up directly because Screens.page would keep waiting for categories
        // that never arrive here.
        Fragment videos = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        assertTrue(Screens.texts(videos.getView(), R.id.tv_cat).isEmpty());
    }

    @Test
    public void sideMenuItemsOpenUploadDownloadsAndWhatsAppScreens() {
        MainActivity_Blueball main = Screens.openMain();
        // performIdentifierAction with flag 0 runs the item's action as if it were chosen in the
        // drawer.
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        assertStarts(main, () -> menu.performIdentifierAction(R.id.menu_upload_video, 0), ActUploadVideo_Blueball.class);
        assertStarts(main, () -> menu.performIdentifierAction(R.id.menu_download, 0), VideoStatusActivity_Blueball.class);
        assertStarts(main, () -> menu.performIdentifierAction(R.id.menu_video_status, 0), WhatsAppVideoStatusActivity_Blueball.class);
    }

    @Test
    public void bottomTabsOpenTheirScreensAtOnceWhenNoAdLoads() {
        MainActivity_Blueball main = Screens.openMain();

        // No ad loads in the test environment, so each tab must start its screen straight away.
        // assertStarts fails if nothing was queued, or if a second activity was queued.
        assertStarts(main, () -> main.findViewById(R.id.tab_whatsapp).performClick(), WhatsAppVideoStatusActivity_Blueball.class);
        assertStarts(main, () -> main.findViewById(R.id.tab_download).performClick(), VideoStatusActivity_Blueball.class);
        assertStarts(main, () -> main.findViewById(R.id.tab_video).performClick(), ActUploadVideo_Blueball.class);
    }

    /** A plain denial asks for storage again; a denial with "don't ask again" ends the asking. */
    @Test
    public void storageIsAskedAgainAfterADenialOnlyWhileTheUserMayBeAsked() {
        String storage = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Built without openMain, so storage is not yet granted and setup itself queues the first
        // permission request.
        MainActivity_Blueball main = Robolectric.buildActivity(MainActivity_Blueball.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        assertEquals(1234, first.requestCode);

        // A rationale of true is what the platform reports after a plain denial, when the user may
        // still be asked again.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        ReflectionHelpers.setField(main, "mHasCurrentPermissionsRequest", false); // as when the system answers
        main.onRequestPermissionsResult(1234, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        // Robolectric records each request as a new PermissionsRequest object, so a different
        // object proves that another request was made.
        assertNotSame(first, again);

        // A rationale of false with a denial is the "don't ask again" case, so no new request may
        // follow.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        ReflectionHelpers.setField(main, "mHasCurrentPermissionsRequest", false);
        main.onRequestPermissionsResult(1234, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame passes only if the last recorded request is still the one from the plain
        // denial.
        assertSame(again, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void backOnMainOpensTheMoreAppsScreenAndCloses() {
        MainActivity_Blueball main = Screens.openMain();

        main.onBackPressed();

        // The next queued start is taken, and then finishing is checked, so the test requires both
        // the More Apps start and the close.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AdActivityFirst.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void closedHomeNoLongerTakesCategoryBroadcasts() {
        ActivityController<MainActivity_Blueball> c = Robolectric.buildActivity(MainActivity_Blueball.class).setup();
        // Each action is paired with the page at the same index, and with that page's pager below.
        String[] actions = {"videoCategories", "statusCategories", "dpCategories"};
        ViewPager[] pagers = new ViewPager[actions.length];
        PagerAdapter[] shown = new PagerAdapter[actions.length];
        for (int i = 0; i < actions.length; i++) {
            // PagerContainer wraps the cover-flow ViewPager; its adapter is captured while the
            // screen is alive to compare against later.
            pagers[i] = ((PagerContainer) Screens.page(c.get(), i).findViewById(R.id.pager_container)).getViewPager();
            shown[i] = pagers[i].getAdapter();
        }
        c.pause().stop().destroy();
        for (String action : actions) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
        }
        // LocalBroadcastManager delivers through a main-looper handler, so nothing could have
        // arrived before this idle.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < actions.length; i++) {
            // An unchanged adapter object is taken as the sign that no page acted on its broadcast
            // after destroy.
            assertSame(actions[i] + " reached the closed page", shown[i], pagers[i].getAdapter());
        }
    }

    /** The action starts the screen right away (no ad is shown first). */
    private static void assertStarts(MainActivity_Blueball main, Runnable action, Class<?> screen) {
        action.run();
        // getNextStartedActivity removes the intent from the queue, so the null check below sees
        // only what came after it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
