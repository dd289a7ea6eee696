/*
 * Tests the WhatsApp status screen using files written under emulated external storage with set
 * modification times. The screen lists the statuses folder in one tab and the VideoStatus download
 * folder in another, and its viewer activities save, share and delete a file. list finds each tab
 * through the tag FragmentPagerAdapter gives its pages. tap returns the intent a row tap starts.
 * Other helpers build a two-finger pinch from raw motion events and run Picasso's delayed hand-off
 * on the looper.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The WhatsApp statuses screen, its video and image viewers, and its Download tab. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusTest {

    /**
     * Root under which both the hidden statuses folder and the VideoStatus download folder are
     * written.
     */
    private final File ext = Environment.getExternalStorageDirectory();
    private final File statuses = new File(ext, "WhatsApp/Media/.Statuses");

    @Before
    public void installPicassoProvider() {
        // A device creates the manifest's providers at start; Robolectric 4.18 does not, and Picasso.get() needs it.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void statusTabListsNewestFirstAndVideoIsSavedSharedDeleted() throws Exception {
        // Modification times set the order: pic.jpg at 2 000 000 is newer than clip.mp4 at 1 000
        // 000, so the image is row 0.
        File video = write(new File(statuses, "clip.mp4"), "video-bytes", 1_000_000L);
        File image = write(new File(statuses, "pic.jpg"), "image-bytes", 2_000_000L);
        // .nomedia is the newest file but isn't listed, so the count is 2, not 3.
        write(new File(statuses, ".nomedia"), "", 3_000_000L);

        WhatsAppVideoStatusActivity_Blueball screen =
                Robolectric.buildActivity(WhatsAppVideoStatusActivity_Blueball.class).setup().get();
        RecyclerView status = list(screen, 0);
        assertEquals(2, status.getAdapter().getItemCount());
        // An image row opens the image viewer; a video row opens the full-screen player with
        // activity set to VideoStatus.
        Intent opened = tap(screen, status, 0);
        assertEquals(FullImageActivity_Blueball.class.getName(), opened.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), opened.getStringExtra("image"));
        assertEquals("pic.jpg", opened.getStringExtra("name"));
        opened = tap(screen, status, 1);
        assertEquals(ActVideoFullScreenWhatsApp_Blueball.class.getName(), opened.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), opened.getStringExtra("video"));
        assertEquals("clip.mp4", opened.getStringExtra("name"));
        assertEquals("VideoStatus", opened.getStringExtra("activity"));

        ActVideoFullScreenWhatsApp_Blueball player =
                Robolectric.buildActivity(ActVideoFullScreenWhatsApp_Blueball.class, opened).setup().get();
        player.findViewById(R.id.iv_download).performClick();
        // Drains main-thread work queued by the click before the saved file and the other tab are
        // checked.
        idle();
        // The save copies the file into VideoStatus/DownloadVideo under the same name.
        File saved = new File(ext, "VideoStatus/DownloadVideo/clip.mp4");
        assertEquals("video-bytes", read(saved));
        // Once the file is saved, the download button hides and the delete button shows.
        assertEquals(View.GONE, player.findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_delete).getVisibility());
        // list idles first, so the Download tab already reflects the save: one file.
        RecyclerView downloads = list(screen, 1);
        assertEquals(View.VISIBLE, downloads.getVisibility());
        assertEquals(1, downloads.getAdapter().getItemCount());

        player.findViewById(R.id.iv_share).performClick();
        // The share sends the original status file, not the saved copy.
        assertShared(shadowOf(player).getNextStartedActivity(), "video/*", video);

        // "No" keeps the saved file and the delete button
        player.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(saved.exists());
        assertEquals(View.GONE, player.findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_delete).getVisibility());

        player.findViewById(R.id.iv_delete).performClick();
        // After the delete is confirmed, the saved file is gone, the player closes and the
        // Download tab is empty.
        Screens.confirm();
        assertFalse(saved.exists());
        assertTrue(player.isFinishing());
        assertEquals(0, list(screen, 1).getAdapter().getItemCount());
    }

    @Test
    public void imageIsZoomedSavedSharedDeletedAndDownloadTabShowsNewestFirst() throws Exception {
        File image = write(new File(statuses, "pic.jpg"), "image-bytes", 2_000_000L);
        // The row order checked below puts the new save ahead of this older file.
        write(new File(ext, "VideoStatus/DownloadVideo/older.mp4"), "old", 1_000_000L);
        WhatsAppVideoStatusActivity_Blueball screen =
                Robolectric.buildActivity(WhatsAppVideoStatusActivity_Blueball.class).setup().get();
        FullImageActivity_Blueball viewer = Robolectric.buildActivity(FullImageActivity_Blueball.class,
                tap(screen, list(screen, 0), 0)).setup().get();

        View imageView = viewer.findViewById(R.id.image_View);
        // The fingers spread from 200 to 600 px apart, a threefold span, and the check only asks
        // for a scale above 1.5.
        pinch(viewer, 200, 600);
        assertTrue("scaleX " + imageView.getScaleX(), imageView.getScaleX() > 1.5f);
        // A tolerance of zero demands equal X and Y scale.
        assertEquals(imageView.getScaleX(), imageView.getScaleY(), 0f);

        viewer.findViewById(R.id.iv_download).performClick();
        idle();
        File saved = new File(ext, "VideoStatus/DownloadVideo/pic.jpg");
        assertEquals("image-bytes", read(saved));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_delete).getVisibility());
        RecyclerView downloads = list(screen, 1);
        // Two downloads: the existing older.mp4 and the new pic.jpg, newest first.
        assertEquals(2, downloads.getAdapter().getItemCount());
        assertEquals("pic.jpg", tap(screen, downloads, 0).getStringExtra("name"));
        assertEquals("older.mp4", tap(screen, downloads, 1).getStringExtra("name"));

        viewer.findViewById(R.id.iv_share).performClick();
        assertShared(shadowOf(viewer).getNextStartedActivity(), "image/*", image);

        viewer.findViewById(R.id.iv_delete).performClick();
        Screens.confirm();
        assertFalse(saved.exists());
        assertTrue(viewer.isFinishing());
        downloads = list(screen, 1);
        // Deleting the image leaves only older.mp4.
        assertEquals(1, downloads.getAdapter().getItemCount());
        assertEquals("older.mp4", tap(screen, downloads, 0).getStringExtra("name"));
    }

    /** The download folder exists but can't be listed (a plain file stands at its path): the image still opens. */
    @Test
    public void imageOpensWhenTheDownloadFolderCannotBeListed() throws Exception {
        File image = write(new File(statuses, "pic.jpg"), "image-bytes", 2_000_000L);
        // A plain file at the folder's path makes listing the folder give null instead of a file
        // array.
        write(new File(ext, "VideoStatus/DownloadVideo"), "", 1_000_000L);
        FullImageActivity_Blueball viewer = Robolectric.buildActivity(FullImageActivity_Blueball.class,
                new Intent().putExtra("image", image.getAbsolutePath()).putExtra("name", "pic.jpg")).setup().get();
        // The viewer still opens and offers the download button.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void closedScreenNoLongerRefreshesItsDownloadTab() throws Exception {
        write(new File(ext, "VideoStatus/DownloadVideo/older.mp4"), "old", 1_000_000L);
        ActivityController<WhatsAppVideoStatusActivity_Blueball> c =
                Robolectric.buildActivity(WhatsAppVideoStatusActivity_Blueball.class).setup();
        RecyclerView downloads = list(c.get(), 1);
        // Kept so the test can check that a broadcast after destroy doesn't swap in a new adapter.
        RecyclerView.Adapter<?> shown = downloads.getAdapter();
        c.pause().stop().destroy();
        // The action that refreshes the Download tab, sent after the screen is destroyed.
        LocalBroadcastManager.getInstance(c.get()).sendBroadcast(new Intent("download_videos_whatsapp"));
        idle();
        // The same adapter instance means no refresh ran after destroy.
        assertSame(shown, downloads.getAdapter());
    }

    @Test
    public void rowReusedFromVideoForPictureWhileVideoLoadsKeepsThePicture() throws Exception {
        // The same clip.mp4 and pic.png go into both folders, so each tab has a video row and a
        // picture row; pic.png is newer and becomes row 0.
        for (File folder : new File[] {statuses, new File(ext, "VideoStatus/DownloadVideo")}) {
            write(new File(folder, "clip.mp4"), "video-bytes", 1_000_000L);
            File picture = new File(folder, "pic.png");
            // A real PNG that Picasso can decode, read from a path relative to the working
            // directory.
            Files.copy(Paths.get("stubs/server/media/memes/meme801.png"), picture.toPath());
            assertTrue(picture.setLastModified(2_000_000L));
        }
        WhatsAppVideoStatusActivity_Blueball screen =
                Robolectric.buildActivity(WhatsAppVideoStatusActivity_Blueball.class).setup().get();
        for (int page = 0; page < 2; page++) {
            RecyclerView rows = list(screen, page);
            RecyclerView.Adapter adapter = rows.getAdapter();
            // The holder is created, measured and laid out by hand at 240 by 160, so binding can
            // be driven directly.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
            row.itemView.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
            row.itemView.layout(0, 0, 240, 160);
            ImageView thumbnail = row.itemView.findViewById(R.id.iv_image);
            adapter.bindViewHolder(row, 0);
            // Waits until the picture's bitmap arrives and keeps it for an identity check.
            settle(() -> thumbnail.getDrawable() != null);
            Bitmap picture = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();

            // the row shows the video, then is reused for the picture before the video's thumbnail is in
            adapter.bindViewHolder(row, 1);
            adapter.bindViewHolder(row, 0);
            // A condition that never holds makes settle run the full 2 s, so a late video
            // thumbnail would land; the row must still show the same bitmap instance.
            settle(() -> false);
            Drawable shown = thumbnail.getDrawable();
            assertTrue("page " + page, shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == picture);
        }
    }

    /** Runs the main looper with its clock moving on (Picasso hands results over after a delay) until done, 2 s at most. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock on 50 ms, then sleeps 20 ms of real time so background
        // decoding can post results.
        for (long end = System.currentTimeMillis() + 2000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Two fingers spreading apart from span `from` to span `to` (pixels), as touch events to the screen. */
    private static void pinch(FullImageActivity_Blueball activity, float from, float to) {
        // Every event shares this one down time, which makes them a single gesture.
        long down = SystemClock.uptimeMillis();
        float cx = 240, cy = 400;
        activity.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, cx, cy, 1, 0));
        // The second finger goes down; its pointer index 1 is packed into the action bits above
        // ACTION_POINTER_INDEX_SHIFT.
        activity.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 2, from));
        for (int step = 1; step <= 4; step++) {
            // Four moves spread the span evenly: from 200 to 600 the spans are 300, 400, 500 and
            // 600.
            activity.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, cx, cy, 2, from + (to - from) * step / 4));
        }
        // Pointer 1 lifts first, and the last finger then ends the gesture with ACTION_UP.
        activity.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 2, to));
        activity.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, cx, cy, 1, 0));
    }

    /**
     * Builds one event with the given number of fingers on a horizontal line through (cx, cy),
     * span pixels apart.
     */
    private static MotionEvent touch(long down, int action, float cx, float cy, int fingers, float span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Two fingers sit at cx - span/2 and cx + span/2, so span 200 gives 140 and 340; a
            // single finger sits at cx - span/2, which is cx when span is 0.
            coords[i].x = fingers == 1 ? cx - span / 2 : cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Precision is 1 and the source is the touchscreen; meta state, button state, device id,
        // edge flags and flags are 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static void assertShared(Intent chooser, String type, File file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals(Uri.parse("file://" + file.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Idles first so pending refreshes run; android:switcher:<pager id>:<page> is the tag
     * FragmentPagerAdapter gives each page fragment.
     */
    private static RecyclerView list(WhatsAppVideoStatusActivity_Blueball screen, int page) {
        idle();
        Fragment tab = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return tab.getView().findViewById(R.id.rv_list);
    }

    /** Taps row `position` and returns the screen it starts. */
    private static Intent tap(WhatsAppVideoStatusActivity_Blueball screen, RecyclerView rows, int position) {
        // Only a laid-out row has a holder; any other position gives null.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static File write(File file, String content, long modified) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Set after writing, because writing updates the time; the assertion fails if the file
        // system refuses the change.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
