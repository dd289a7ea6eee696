/*
 * Drives the app as a user would see it and prints its main screen instead of asserting anything.
 * The launcher is created, and 700 ms of main-looper time lets it start its next screen. The
 * intent from that start then builds the main activity. The tab titles, the texts under the bottom
 * navigation and the category names on the first three pages go to standard output.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host: the launcher, then the main screen it opens, and prints what the
 * main screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the captured intent hands the main screen exactly the intent the launcher
        // sent.
        MainActivity_Blueball main = Robolectric.buildActivity(MainActivity_Blueball.class, next).setup().get();

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println("Tabs: " + String.join(" | ", titles));
        System.out.println("Bottom navigation: " + String.join(" | ", texts(main.findViewById(R.id.bottom_navigation))));

        // Assumes at least three tabs; titles.get throws if there are fewer.
        for (int page = 0; page < 3; page++) {
            System.out.println(titles.get(page) + ": " + String.join(", ", Screens.texts(Screens.page(main, page), R.id.tv_cat)));
        }
    }

    /**
     * Depth-first walk that collects every TextView's text in child order; views that are neither
     * a TextView nor a ViewGroup add nothing.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
