/*
 * Robolectric tests of the quotes screen, reached by tapping the Motivation category on main page
 * 1. The first test reads the started intent, builds the screen from it and waits for 5 list
 * items. It then checks the ad row, copying, sharing as text and as an image, saving and deleting
 * against the app database, and the font and colour changes on tap. The second test makes the
 * image store refuse a write and expects no share and an error toast. Rows are reached by content
 * description through Screens, or by id through the helpers here.
 */
package videostatus.fullscreen.videoclip.bluebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videostatus.fullscreen.videoclip.bluebell.Screens.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.Quotes;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {

    private static TextView quoteText(RecyclerView list, int position) {
        // The quote text is taken as child 1 of rl_main, so reordering rl_main's children would
        // break every text assertion.
        return (TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_main)).getChildAt(1);
    }

    private static View part(RecyclerView list, int position, int id) {
        // This is used only for ll_main and native_ad_container, whose ids stay findable in the
        // rows.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void quoteCategoryListsQuotesThenCopyShareSaveDeleteFontAndColour() {
        // tapCategory opens the main screen, shows page 1 and taps the parent of the tv_cat
        // reading "Motivation".
        Intent intent = tapCategory(1, "Motivation");
        assertEquals(QuotesActivity_Blueball.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("id"));
        assertEquals("Motivation", intent.getStringExtra("titelName"));

        QuotesActivity_Blueball activity = Robolectric.buildActivity(QuotesActivity_Blueball.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The item count comes from the fetch, and the child-count check makes sure rows are laid
        // out before findViewHolderForAdapterPosition is used.
        Waits.until(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        scrollTo(list, 2);
        // Position 2 is an ad row, with its content hidden and its native ad container shown.
        assertEquals(View.GONE, part(list, 2, R.id.ll_main).getVisibility());
        assertEquals(View.VISIBLE, part(list, 2, R.id.native_ad_container).getVisibility());
        scrollTo(list, 0);
        assertEquals("Dream big, start small, act now.", quoteText(list, 0).getText().toString());
        assertEquals("He said \"never give up\", and he didn't.", quoteText(list, 1).getText().toString());

        // copy
        row(list, 0, "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Dream big, start small, act now.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // share as text, then as an image, through the popup menu
        shareQuote(list, 1, R.id.tv_text);
        // The queued start is a chooser wrapping the send intent, which is held in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the "Quote :" prefix and the quote are checked, and anything appended after them is
        // ignored.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Quote :He said \"never give up\", and he didn't."));
        shareQuote(list, 1, R.id.tv_share);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // save, save again, delete
        View save = row(list, 0, "Download");
        save.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Download Qutoes Successfully...", ShadowToast.getTextOfLatestToast());
        // savedQuotes gives "<id> <text>|" per stored quote, so quote 401 alone reads as a single
        // entry.
        assertEquals("401 Dream big, start small, act now.|", savedQuotes(activity));
        assertEquals(View.VISIBLE, row(list, 0, "Delete").getVisibility());
        save.performClick();
        // A second save must only toast and must not add a duplicate row, as the next assert
        // confirms.
        assertEquals("Alredy Download Qutoes...", ShadowToast.getTextOfLatestToast());
        assertEquals("401 Dream big, start small, act now.|", savedQuotes(activity));
        row(list, 0, "Delete").performClick();
        confirm();
        // An empty string means the database holds no quotes.
        assertEquals("", savedQuotes(activity));
        assertEquals(View.VISIBLE, row(list, 0, "Download").getVisibility());

        // tapping the text changes the font, tapping the background the colour
        TextView text = quoteText(list, 0);
        assertEquals("fonts/baskvl.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        // The click changes the font, and after idling the row is fetched again in case it was
        // rebound with a new view.
        text.performClick();
        shadowOf(activity.getMainLooper()).idle();
        text = quoteText(list, 0);
        assertEquals("fonts/cour.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        ImageView bg = (ImageView) row(list, 0, "Background");
        // The background starts at text_color1 and, after one tap, must show text_color2.
        assertEquals(activity.getColor(R.color.text_color1), ((ColorDrawable) bg.getDrawable()).getColor());
        bg.performClick();
        shadowOf(activity.getMainLooper()).idle();
        bg = (ImageView) row(list, 0, "Background");
        assertEquals(activity.getColor(R.color.text_color2), ((ColorDrawable) bg.getDrawable()).getColor());
    }

    @Test
    public void imageShareRefusedByTheImageStoreSharesNothingAndSaysSo() {
        QuotesActivity_Blueball activity = Robolectric.buildActivity(QuotesActivity_Blueball.class, tapCategory(1, "Motivation")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        Waits.until(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        // refuseImageStore makes the next MediaStore image insert fail when its output stream is
        // opened.
        refuseImageStore(activity);
        shareQuote(list, 0, R.id.tv_share);
        // Nothing started means the failure stopped the share before the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to share please try again.", ShadowToast.getTextOfLatestToast());
    }

    private static String savedQuotes(Context context) {
        // The helper opens its own connection and closes it after reading, so it does not depend
        // on the screen's database state.
        DataBaseHelper db = new DataBaseHelper(context);
        db.open();
        StringBuilder texts = new StringBuilder();
        for (Quotes quote : db.GetQuotesData()) {
            texts.append(quote.getId()).append(' ').append(quote.getStatusText()).append('|');
        }
        db.close();
        return texts.toString();
    }
}
