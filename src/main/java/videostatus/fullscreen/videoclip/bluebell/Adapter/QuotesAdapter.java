/*
 * Shows a list of quotes in a RecyclerView. Rows marked as ads show only an ad container, and the
 * other rows show the quote text with buttons to copy, share, save and delete it. Each bind reads
 * the saved quotes through DataBaseHelper to pick the save or delete icon, and the save and delete
 * buttons write through the same helper. Adapter-wide fields hold one highlighted row with its
 * color step and one font row with its font step; a tap updates them and rebinds every row. Each
 * new view holder also recreates and loads the two interstitial ads that the copy button tries
 * first.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.Quotes;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.VideoApplictionClass;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

/**
 * Suppresses lint's WrongConstant check for every member of this class.
 */
@SuppressLint("WrongConstant")
public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.ViewHolder> {

    /**
     * Used to inflate rows, load asset fonts, reach the clipboard and start share choosers; the
     * AlertDialog and PopupMenu built from it need an Activity with an AppCompat theme, so an
     * application context will not do.
     */
    Context context;
    /**
     * Backing list, read by position in onBindViewHolder and counted by getItemCount; the adapter
     * keeps the caller's list, so the caller must call a notify method after changing it.
     */
    ArrayList<Quotes> quotesDataArrayList;
    /**
     * One helper for the adapter's lifetime; each use below opens it and closes it again.
     */
    DataBaseHelper db;
    /**
     * Replaced in every onCreateViewHolder, so the copy listeners of all rows use whichever Google
     * ad was created last.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Replaced the same way as the Google ad, so only the most recently created Facebook ad is
     * ever shown.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * bg_position and bg_text_position are the rows that get the color and font choices. Both
     * start at 0, so row 0 shows the first font before any tap. color runs from 0 to 4.
     */
    int bg_position = 0, bg_text_position = 0, color = 0;
    private int admob_id;
    /**
     * Overwritten with a fresh list from the database on every bind; only the loop in
     * onBindViewHolder reads it.
     */
    ArrayList<Quotes> dbquotesDataArrayList = new ArrayList<>();
    /**
     * textSize is the fixed size applied on a text tap; text_count selects one of seven fonts, 0
     * to 6.
     */
    int textSize = 18, text_count = 0;

    /**
     * Only keeps the list and builds the database helper; no ads load until the first view holder
     * is created.
     */
    public QuotesAdapter(Context context, ArrayList<Quotes> quotesDataArrayList) {
        this.context = context;
        this.quotesDataArrayList = quotesDataArrayList;
        db = new DataBaseHelper(context);
    }

    /**
     * Builds a request with a test device entry and loads it into the current Google ad, so
     * mInterstitialAd must already be assigned, as onCreateViewHolder does before calling this.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new ad object is built for each holder, so with ads on, a list that creates eight
        // holders sends eight requests of each kind.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        // With ads off, the Google ad gets no unit id and no request, so isLoaded stays false in
        // the copy handler and the copy goes ahead.
        if (BlueBall_Const.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Requests a new ad after each close so that a later copy tap can show one
                        // again.
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }
        // The Facebook ad object is built even when ads are off, but loadAd only runs when they
        // are on.
        interstitialAd = new com.facebook.ads.InterstitialAd(context, BlueBall_Const.FB_INTRESTITIAL_AD_PUB_ID1);
        if (BlueBall_Const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloads after each dismissal so that a later copy tap can show another
                        // ad.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
            } catch (Exception e) {
            }
        }
        // Every row inflates the same layout; ad rows and quote rows differ only in which
        // container the bind makes visible.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quotes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Quotes getQuotesData = quotesDataArrayList.get(position);
        // getIsAd must be non-null, and only the exact string "yes" marks an ad row; the early
        // return skips the database lookup and all listener setup.
        if (getQuotesData.getIsAd().equals("yes")) {
            holder.ll_main.setVisibility(View.GONE);
            holder.nativeAdContainer.setVisibility(View.VISIBLE);
            return;
        } else {
            // Both visibilities are reset because a recycled holder may come from an ad row.
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.nativeAdContainer.setVisibility(View.GONE);
        }

        holder.tv_text.setText(getQuotesData.getStatusText());
        // Opens the database and reads every saved quote on each bind, so the cost of a bind grows
        // with the saved list.
        db.open();
        // Saved rows are matched by status text, ignoring case, not by id. The icons start as
        // not saved, so a recycled holder shows download when the saved list is empty.
        dbquotesDataArrayList = db.GetQuotesData();
        holder.iv_delete.setVisibility(View.GONE);
        holder.iv_download.setVisibility(View.VISIBLE);
        // Stops at the first match. With saved texts "A" and "B" and a row text of "b", pass 0
        // keeps download and pass 1 matches ignoring case, shows delete and breaks.
        for (int i = 0; i < dbquotesDataArrayList.size(); i++) {
            if (dbquotesDataArrayList.get(i).getStatusText().equalsIgnoreCase(getQuotesData.getStatusText())) {
                holder.iv_delete.setVisibility(View.VISIBLE);
                holder.iv_download.setVisibility(View.GONE);
                break;
            } else {
                holder.iv_delete.setVisibility(View.GONE);
                holder.iv_download.setVisibility(View.VISIBLE);
            }
        }
        db.close();

        holder.tv_text.setId(position);
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text makes this the font row and steps text_count from 0 to 6, then
                // back to 0. notifyDataSetChanged rebinds every row so the font block below
                // applies the new choice.
                bg_text_position = position;
                // text_count is shared by all rows, so moving the font to another row carries on
                // from the current font rather than starting again at 0.
                if (text_count == 6) {
                    text_count = 0;
                } else {
                    text_count++;
                }
                holder.tv_text.setTextSize(textSize);
                notifyDataSetChanged();
            }
        });

        holder.iv_bg.setId(position);
        holder.iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background makes this the highlighted row and steps color from 0 to
                // 4, then back to 0.
                bg_position = position;
                // The color step is shared too. With color at 3 after taps on row 2, one tap on
                // row 5 moves the highlight to row 5 with color 4, not 1.
                if (color == 4) {
                    color = 0;
                } else {
                    color++;
                }
                notifyDataSetChanged();
            }
        });

        // Rows other than bg_position always get the first color, which also resets a recycled
        // holder. For example, three taps on row 2 leave color at 3, so row 2 shows text_color4.
        if (bg_position != position) {
            holder.iv_bg.setImageResource(R.color.text_color1);
        } else {
            if (color == 0) {
                holder.iv_bg.setImageResource(R.color.text_color1);
            } else if (color == 1) {
                holder.iv_bg.setImageResource(R.color.text_color2);
            } else if (color == 2) {
                holder.iv_bg.setImageResource(R.color.text_color3);
            } else if (color == 3) {
                holder.iv_bg.setImageResource(R.color.text_color4);
            } else if (color == 4) {
                holder.iv_bg.setImageResource(R.color.text_color5);
            }
        }

        // Fonts load from assets on each bind of the selected row. File names must match the asset
        // files exactly, spaces included. Other rows get the default font back, which clears a font
        // left on a recycled holder.
        if (bg_text_position == position) {
            // Each bind of the font row builds a new Typeface. For example, two taps on row 3's
            // text leave bg_text_position at 3 and text_count at 2, so row 3 gets
            // Helvetica-Condensed-Black and row 0 returns to the default font.
            if (text_count == 0) {
                holder.tv_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf"));
            } else if (text_count == 1) {
                holder.tv_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/cour.ttf"));
            } else if (text_count == 2) {
                holder.tv_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica-Condensed-Black.otf"));
            } else if (text_count == 3) {
                holder.tv_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/trebuc.ttf"));
            } else if (text_count == 4) {
                holder.tv_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Alternate Gothic No3 D Regular.otf"));
            } else if (text_count == 5) {
                holder.tv_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FjallaOne-Regular.otf"));
            } else if (text_count == 6) {
                holder.tv_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextLTPro-Regular.otf"));
            }
        } else {
            holder.tv_text.setTypeface(Typeface.DEFAULT);
        }

        holder.iv_copy.setId(position);
        holder.iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy tap tries the Facebook ad first, then the Google ad. The text is copied
                // only when neither ad is loaded, so a tap that shows an ad copies nothing.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        ClipboardManager myClipboard;
                        // Copies the text currently shown in the view, not the text from the
                        // Quotes object.
                        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        myClipboard.setText(holder.tv_text.getText().toString());
                        Toast.makeText(context, "Text Copy Successfully.", Toast.LENGTH_LONG).show();
                        // The StartApp ad follows a copy only when START_APP_ID is non-empty.
                        if (!BlueBall_Const.START_APP_ID.equals("")) {
                            StartAppAd.showAd(context);
                        }
                    }
                }
            }
        });

        holder.iv_share.setId(position);
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and anchored to the tapped share icon.
                PopupMenu popup = new PopupMenu(context, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // This toast shows for every menu choice, before either action runs.
                        Toast.makeText(context, "You selected the action : " + item.getTitle(), Toast.LENGTH_SHORT).show();
                        // Menu items are matched against R.id.tv_text and R.id.tv_share, so the
                        // popup menu's items must use these ids; any other item only shows the
                        // toast.
                        if (item.getItemId() == R.id.tv_text) {
                            // The text share sends the quote with a fixed app link appended after
                            // a blank line.
                            String msg = "Quote :" + holder.tv_text.getText().toString() + "\n\n https://play.google.com/store/apps/details?id=videostatus.fullscreen.videoclip.bluebell";
                            popup.dismiss();
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));
                        } else if (item.getItemId() == R.id.tv_share) {
                            popup.dismiss();
                            // The layout call places the card at its measured size so the drawing
                            // cache matches it. createBitmap copies the cache before caching is
                            // turned off, because turning it off destroys the cached bitmap.
                            holder.rl_main.setDrawingCacheEnabled(true);
                            holder.rl_main.layout(holder.rl_main.getLeft(), holder.rl_main.getTop(), holder.rl_main.getLeft() + holder.rl_main.getMeasuredWidth(), holder.rl_main.getTop() + holder.rl_main.getMeasuredHeight());
                            holder.rl_main.buildDrawingCache(true);
                            Bitmap b = Bitmap.createBitmap(holder.rl_main.getDrawingCache());
                            holder.rl_main.setDrawingCacheEnabled(false);
                            // Each image share adds a new entry to the device's shared image
                            // store, and that entry's content URI is what gets shared. When the
                            // store refuses the image, nothing is shared.
                            String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "", null);
                            if (imagePath == null) {
                                Toast.makeText(context, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                            // insertImage returns the new entry's content URI as a string, which
                            // is parsed back for the stream extra.
                            Uri bmpUri = Uri.parse(imagePath);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            // The app-wide share message travels as a text extra beside the image;
                            // the receiving app decides whether to use it.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, VideoApplictionClass.SHARE_MESSAGE);
                            shareIntent.setType("image/jpg");
                            context.startActivity(Intent.createChooser(shareIntent, "Share image using"));
                        }
                        return true;
                    }
                });

                popup.show();
            }
        });

        holder.iv_download.setId(position);
        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.open();
                // Quote ids must be numeric strings, because Integer.valueOf throws on anything
                // else.
                if (db.ValidateID(Integer.valueOf(getQuotesData.getId()))) {
                    db.close();
                    Toast.makeText(context, "Alredy Download Qutoes...", Toast.LENGTH_LONG).show();
                } else {
                    // Saves the id, text, language and ad flag; the rebind that follows recomputes
                    // the icons, so this row switches to delete.
                    db.insertquotes(getQuotesData.getId(), getQuotesData.getStatusText(), getQuotesData.getStatusLanguage(), getQuotesData.getIsAd());
                    db.close();
                    Toast.makeText(context, "Download Qutoes Successfully...", Toast.LENGTH_LONG).show();
                    notifyDataSetChanged();
                }
            }
        });

        holder.iv_delete.setId(position);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for a Yes in the dialog.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure you want to delete this quotes.?");
                builder1.setCancelable(true);

                builder1.setPositiveButton("Yes", new YesClickListener());
                builder1.setNegativeButton("No", new NoClickListener());
                final AlertDialog alert = builder1.create();
                alert.show();
            }

            // The No button only closes the dialog and changes nothing.
            class NoClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }

            // Deletes by id, then flips only this holder's icons instead of rebinding; the next
            // bind works the icons out again from the database by text.
            class YesClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    db.open();
                    db.deleteTable(getQuotesData.getId());
                    db.close();
                    holder.iv_delete.setVisibility(View.GONE);
                    holder.iv_download.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns the view's bounds on screen in pixels, or null for a null view or when
     * getLocationOnScreen throws NullPointerException. For a 200 by 50 view at screen point (10,
     * 300), the result is left 10, top 300, right 210, bottom 350.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) {
            return null;
        }
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    @Override
    public int getItemCount() {
        // Ad rows are counted too, since they sit in the same list as the quotes.
        return quotesDataArrayList.size();
    }

    /**
     * Looks up the row's views once per holder; each id must exist in item_quotes, because a
     * missing one leaves null and fails on first use in a bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg, iv_download, iv_delete, iv_copy, iv_share;
        TextView tv_text;
        RelativeLayout rl_main;
        LinearLayout ll_main, nativeAdContainer , adView;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            tv_text = itemView.findViewById(R.id.tv_text);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_share = itemView.findViewById(R.id.iv_share);
            iv_copy = itemView.findViewById(R.id.iv_copy);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            rl_main = itemView.findViewById(R.id.rl_main);
            ll_main = itemView.findViewById(R.id.ll_main);
            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
        }
    }
}
