/*
 * Tests DownloadTasks, whose constructor starts the download on a new thread, saves to
 * VideoStatus/<folder>/<name> and, on success, sends a local broadcast with the given action. A
 * receiver for "test_download_done" is registered before each test and removed after, and it
 * counts deliveries. runToEnd finds the threads the constructor started by comparing thread sets,
 * joins them and then idles the main looper so the broadcast is delivered. A complete download
 * must match the served bytes exactly and broadcast once; a failed one leaves no file, an empty
 * .tmp folder and no broadcast.
 */
package videostatus.fullscreen.videoclip.bluebell.Helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTasksTest {

    private final AtomicInteger done = new AtomicInteger();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            done.incrementAndGet();
        }
    };
    private LocalBroadcastManager broadcasts;

    @Before
    public void listen() {
        broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(receiver, new IntentFilter("test_download_done"));
    }

    @After
    public void stopListening() {
        broadcasts.unregisterReceiver(receiver);
    }

    @Test
    public void completeDownloadIsPutInPlaceThenBroadcast() throws Exception {
        // The expected bytes come from the stub media file that this URL serves.
        runToEnd("clip.mp4", "http://videos.appmaker.example/videos/v301.mp4");

        File saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Video/clip.mp4");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/videos/v301.mp4")), Files.readAllBytes(saved.toPath()));
        assertEquals(1, done.get());
    }

    @Test
    public void failedDownloadLeavesNoFileAndSendsNothing() throws Exception {
        runToEnd("missing.mp4", "http://videos.appmaker.example/videos/missing.mp4");

        File root = new File(Environment.getExternalStorageDirectory(), "VideoStatus");
        assertFalse(new File(root, "Video/missing.mp4").exists());
        // VideoStatus/.tmp must exist and be empty after the failure; list() would return null,
        // and the test would throw, if the folder were missing.
        assertEquals(0, new File(root, ".tmp").list().length);
        assertEquals(0, done.get());
    }

    /** Starts the task, waits for its download thread to end, then delivers what it broadcast. */
    private void runToEnd(String fileName, String url) throws InterruptedException {
        // Snapshots the live threads; any thread that appears after the constructor is treated as
        // part of the download.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        new DownloadTasks(RuntimeEnvironment.getApplication(), fileName, url, "Video", "test_download_done");
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Each new thread is joined for at most 20 seconds, so a hung download can't stall the
            // test forever.
            if (!before.contains(t)) t.join(20000);
        }
        // The broadcast reaches the receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
