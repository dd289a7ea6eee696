/*
 * Shows a list of saved quotes, each drawn as text over a coloured background, with buttons to
 * delete, copy and share the quote. Tapping a row's text or background advances an adapter-wide
 * font or colour step, records that row's index, and redraws the whole list, so only the recorded
 * row shows the chosen style and all other rows get the default. Delete asks for confirmation,
 * removes the record through DataBaseHelper, then drops the item from the backing list and
 * refreshes. Share opens a popup menu that sends either the quote as plain text or a snapshot
 * image of the row's layout.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.Quotes;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.VideoApplictionClass;

@SuppressLint("WrongConstant")
public class DownloadQuotesAdapter extends RecyclerView.Adapter<DownloadQuotesAdapter.ViewHolder> {
    /**
     * Used to inflate rows, load font assets, build dialogs and toasts, reach the clipboard and
     * start share choosers.
     */
    Context context;
    /**
     * Backing list for every row; a confirmed delete removes an entry from it, and getItemCount
     * reads its size.
     */
    ArrayList<Quotes> quotesArrayList;
    /**
     * Index of the one row whose background shows the current colour step; starting at 0, row 0
     * shows the first colour, which is also what every other row shows.
     */
    int bg_position = 0;
    /**
     * Index of the one row that gets the current font step. At start this is row 0 with step 0, so
     * row 0 shows baskvl while every other row shows Typeface.DEFAULT.
     */
    int bg_text_position = 0;
    /**
     * Colour step, 0 to 4, one for each colour set below.
     */
    int color = 0;
    int textSize = 16;
    /**
     * Font step, 0 to 6, one for each typeface set below.
     */
    int text_count = 0;
    /**
     * Built once in the constructor; each confirmed delete opens it, deletes and closes it again.
     */
    DataBaseHelper db;

    public DownloadQuotesAdapter(Context context, ArrayList<Quotes> quotesArrayList) {
        this.context = context;
        this.quotesArrayList = quotesArrayList;
        db = new DataBaseHelper(context);
    }

    @NonNull
    @Override
    public DownloadQuotesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.download_quotes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Captured as final so the delete listener can still reach this quote's id after binding
        // is done.
        final Quotes getQuotes = quotesArrayList.get(position);
        holder.tv_text.setText(getQuotes.getStatusText());
        // The view's id is replaced with the row index.
        holder.tv_text.setId(position);
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving the record to this row carries the current step over: with text_count 2
                // on row 0, a tap on row 3 gives row 3 step 3 (trebuc) and returns row 0 to the
                // default.
                bg_text_position = position;
                // Wraps after 6, giving seven steps: 0,1,...,6,0.
                if (text_count == 6) {
                    text_count = 0;
                } else
                    text_count++;

                // A full refresh is needed, not just this row, because the row that held the style
                // before must be rebound to the default.
                notifyDataSetChanged();


            }
        });
        holder.iv_bg.setId(position);
        holder.iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the text tap: with color 1 on row 0, a tap on row 2 gives row 2
                // text_color3 and row 0 text_color1.
                bg_position = position;
                // Wraps after 4, giving five steps: 0,1,...,4,0.
                if (color == 4) {
                    color = 0;
                } else
                    color++;

                notifyDataSetChanged();


            }
        });

        // Rows other than bg_position get the first colour back, which clears a colour left on a
        // recycled view.
        if (bg_position == position) {

            // The colour resource is set as the image, so the ImageView is filled with that
            // colour.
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
        } else {
            holder.iv_bg.setImageResource(R.color.text_color1);
        }

        // Rows other than bg_text_position get the default typeface back, which clears a typeface
        // left on a recycled view.
        if (bg_text_position == position) {

            if (text_count == 0) {
                // createFromAsset reads the font from the app's assets on every bind of this row,
                // and throws if the named file is not in assets.
                Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
                holder.tv_text.setTypeface(typeFace);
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


        holder.iv_download.setId(position);
        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the user to confirm; Yes runs DeleteConfirmListener and No
                // only closes the dialog.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure you want to delete this quotes.?");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DeleteConfirmListener());

                builder1.setNegativeButton(
                        "No",
                        new CancelListener());

                AlertDialog alert11 = builder1.create();
                alert11.show();


            }

            // Declared inside the click listener so it can reach getQuotes and position from this
            // bind. It closes the dialog, deletes the record between db.open and db.close, removes
            // the entry at the bound position, then refreshes so every row rebinds with its new
            // position.
            class DeleteConfirmListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    db.open();
                    db.deleteTable(getQuotes.getId());
                    db.close();
                    quotesArrayList.remove(position);
                    notifyDataSetChanged();
                }
            }

            class CancelListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }
        });
        holder.iv_copy.setId(position);
        holder.iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text the row shows, which bind set from getStatusText.
                clipboard.setText(holder.tv_text.getText().toString());
                Toast.makeText(context, "Text Copy Successfully.", Toast.LENGTH_LONG).show();
            }
        });
        holder.iv_share.setId(position);
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                final PopupMenu popup = new PopupMenu(context, v);
                //inflating menu from xml resource
                popup.inflate(R.menu.popup);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // This toast appears for every menu item, before any action runs.
                        Toast.makeText(context, "You selected the action : " + item.getTitle(), Toast.LENGTH_SHORT).show();
                        // Menu items are told apart by their ids, so the popup menu resource must
                        // use R.id.tv_text and R.id.tv_share for the two share choices.
                        if (item.getItemId() == R.id.tv_text) {
                            // For a quote "Be kind" the message is "Quote :Be kind", a blank line,
                            // then SHARE_MESSAGE.
                            String msg = "Quote :" + holder.tv_text.getText().toString() + "\n\n" + VideoApplictionClass.SHARE_MESSAGE;
                            popup.dismiss();
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));

                        }
                        if (item.getItemId() == R.id.tv_share) {
                            popup.dismiss();
                            // The snapshot is taken by enabling the drawing cache, laying out the
                            // row at its current place with its measured size, and building the
                            // cache.
                            holder.rl_main.setDrawingCacheEnabled(true);
                            holder.rl_main.layout(holder.rl_main.getLeft(), holder.rl_main.getTop(), holder.rl_main.getLeft() + holder.rl_main.getMeasuredWidth(), holder.rl_main.getTop() + holder.rl_main.getMeasuredHeight());
                            holder.rl_main.buildDrawingCache(true);
                            // The cache is copied into a new bitmap before the cache is disabled,
                            // because disabling it frees the cached bitmap.
                            Bitmap b = Bitmap.createBitmap(holder.rl_main.getDrawingCache());
                            holder.rl_main.setDrawingCacheEnabled(false);


                            // The snapshot is inserted into the device image store, and the
                            // returned URI is what the share intent carries. When the store
                            // refuses the image, nothing is shared.
                            String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "", null);
                            if (imagePath == null) {
                                Toast.makeText(context, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                            Uri bmpUri = Uri.parse(imagePath);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, VideoApplictionClass.SHARE_MESSAGE);
                            shareIntent.setType("image/jpg");
                            context.startActivity(Intent.createChooser(shareIntent, "Share image using"));
                        }
                        // Returning true marks any chosen item as handled.
                        return true;
                    }
                });

                popup.show();


            }
        });


    }


    @Override
    public int getItemCount() {
        return quotesArrayList.size();
    }

    /**
     * Finds the row's views once when the row is inflated, so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg;
        TextView tv_text;
        ImageView iv_download, iv_share, iv_copy;
        RelativeLayout rl_main;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            tv_text = itemView.findViewById(R.id.tv_text);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_share = itemView.findViewById(R.id.iv_share);
            iv_copy = itemView.findViewById(R.id.iv_copy);
            rl_main = itemView.findViewById(R.id.rl_main);
        }
    }
}
