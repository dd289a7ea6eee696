/*
 * Polls a condition while draining the main looper. Each round runs pending main-thread tasks,
 * checks the condition, then sleeps 20 ms of real time so background threads can post their
 * replies. It fails with an AssertionError after 20 s.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while network replies arrive on other threads. */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
