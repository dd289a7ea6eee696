/*
 * Checks the launcher's start-up. A preference set before launch keeps its value, and a missing
 * one is seeded with "0". Nothing is started at once; after 700 ms of main-looper time the main
 * screen is started and the launcher finishes.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void seedsMissingPreferencesKeepsExistingAndOpensMainAfter700ms() {
        // Set before the activity is created, so the test can tell that seeding leaves an existing
        // value alone.
        VideoApplictionClass.sharePrefrences.setPref("isRateNowPopupRateDone", "true");
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);

        assertEquals("0", VideoApplictionClass.sharePrefrences.getStringPref("popup_show"));
        assertEquals("true", VideoApplictionClass.sharePrefrences.getStringPref("isRateNowPopupRateDone"));
        // getNextStartedActivity takes the intent off the queue, so the later call sees only what
        // starts after the looper clock moves.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // idleFor moves the paused main looper's clock on by 700 ms and runs the delayed posts
        // that fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_Blueball.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
