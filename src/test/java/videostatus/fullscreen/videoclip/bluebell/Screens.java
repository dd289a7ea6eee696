package videostatus.fullscreen.videoclip.bluebell;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import videostatus.fullscreen.videoclip.bluebell.Retrofit.RetrofitClient;

/** Test helpers: the main screen with its pages, what a list shows, and the steps the screen tests share. */
final class Screens {
    private Screens() {
    }

    /** Runs `during` while the app's API client points at a host that can't be reached (a network error), then restores it. */
    static void withServerUnreachable(Runnable during) throws Exception {
        Field client = RetrofitClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        Object server = client.get(null);
        client.set(null, new Retrofit.Builder().baseUrl("http://unknown-host.invalid/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            during.run();
        } finally {
            client.set(null, server);
        }
    }

    /** The main screen, storage permission already granted (else its request is the first screen started). */
    static MainActivity_Blueball openMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity_Blueball.class).setup().get();
    }

    /** Moves the main pager to a page as the user does, waits for its categories and returns its view. */
    static View page(MainActivity_Blueball main, int page) {
        ViewPager viewpager = main.findViewById(R.id.viewpager);
        viewpager.setCurrentItem(page, false);
        String tag = "android:switcher:" + R.id.viewpager + ":" + page;
        View[] view = new View[1];
        Waits.until(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            view[0] = fragment == null ? null : fragment.getView();
            return view[0] != null && !texts(view[0], R.id.tv_cat).isEmpty();
        });
        return view[0];
    }

    /** Texts of the TextViews with this id under root, in view order. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The TextView with this id and text under root. */
    static TextView withText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls a video list through rows from..to-1 and returns what each shows: its title, "ad" for
     * a hidden ad row (ll_main GONE), "loading" for the loading row.
     */
    static List<String> rows(RecyclerView list, int from, int to) {
        List<String> shown = new ArrayList<>();
        for (int i = from; i < to; i++) {
            // row i at the top: an ad row has no height and would drop out at the bottom edge
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (list.getAdapter().getItemViewType(i) == 0) {
                shown.add("loading");
            } else if (((ViewGroup) row).getChildAt(0).getVisibility() == View.GONE) { // ll_main
                shown.add("ad");
            } else {
                shown.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return shown;
    }

    /** Opens the main screen, shows tab {@code page} and taps its cover-flow page named {@code name}; returns the intent started. */
    static Intent tapCategory(int page, String name) {
        MainActivity_Blueball main = openMain();
        View category = withText(page(main, page), R.id.tv_cat, name);
        ((View) category.getParent()).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The row's view with this content description (the adapters overwrite the rows' view ids with positions). */
    static View row(RecyclerView list, int position, String description) {
        return byDescription(list.findViewHolderForAdapterPosition(position).itemView, description);
    }

    /** The view with this content description under view, shown or hidden. */
    static View byDescription(View view, String description) {
        if (description.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byDescription(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls to the last row, lets the 3 s loading row pass and waits for the next page. Rows are
     * counted without the loading row, which the list may show again at once while still at the end.
     */
    static void loadNextPage(RecyclerView list, int expectedRows) {
        scrollTo(list, list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Waits.until(() -> {
            int items = 0;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                items += list.getAdapter().getItemViewType(i) == list.getAdapter().getItemViewType(0) ? 1 : 0;
            }
            return items == expectedRows;
        });
    }

    /** Makes the image store refuse the next image written through context, as a device without storage rights does. */
    static void refuseImageStore(Context context) {
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> {
            throw new IllegalStateException("storage refused");
        });
    }

    /** Taps the quote row's "Share" icon, then the menu item {@code item} of the popup it opens. */
    static void shareQuote(RecyclerView list, int position, int item) {
        row(list, position, "Share").performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Taps "Yes" on the confirmation dialog just shown. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
