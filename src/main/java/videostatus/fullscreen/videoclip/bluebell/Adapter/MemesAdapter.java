/*
 * Shows a paged list of meme images in a RecyclerView, where null entries become loading rows and
 * entries flagged as ads only reveal an ad container. Each meme row sizes its image to the screen
 * width, loads it with Glide, and switches between download and delete icons based on whether a
 * matching file sits in the external VideoStatus/Memes folder. Sharing uses the local file when
 * present; otherwise it starts a download and remembers the name in the shared fileName field,
 * which ShareReceiver reads when a "download_memes_share" broadcast arrives. A scroll listener
 * asks for the next page and sets isLoading, which the owner must clear with setLoaded before
 * another request can fire.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Helper.DownloadTasks;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Memes.Memes;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.VideoApplictionClass;
import videostatus.fullscreen.videoclip.bluebell.listener.OnLoadMoreListener;

public class MemesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; a null list
     * entry maps to VIEW_PROG.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Refreshed on each scroll event and read only inside the scroll listener.
     */
    int visibleItemCount,
            totalItemCount,
            firstVisibleItem;
    int deviceWidth, deviceHeight;
    Context context;
    RecyclerView rv_list;
    int initialCount;
    /**
     * Name of the file most recently chosen for sharing. It is written by the share click and read
     * later by ShareReceiver, so a second share click before the broadcast arrives replaces the
     * file that gets shared.
     */
    String fileName;
    BroadcastReceiver broadcastReceiveres = new ShareReceiver();
    View itemView1 = null;
    ArrayList<Memes> memes;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Rows left from the end before another page is requested.
     */
    private int visibleThreshold = 1;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, or the cast below throws.
     * Building the adapter also attaches a scroll listener and registers the share receiver, which
     * RemoveBroadCastes unregisters.
     */
    public MemesAdapter(Context context, final ArrayList<Memes> memes,
                        RecyclerView rv_list, int count,
                        int width, int height) {
        this.context = context;
        this.memes = memes;
        this.rv_list = rv_list;
        this.initialCount = count;
        this.deviceWidth = width;
        this.deviceHeight = height;
        SetUpBroadCastes();

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_list.getLayoutManager();
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // With 20 items, 5 child views and the first visible at position 14, 20 - 5 = 15
                // and 14 + 1 = 15, so the condition holds and a page is requested.
                if (!isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                    // More pages are only requested once the list holds at least initialCount
                    // entries.
                    if (onLoadMoreListener != null && memes.size() >= initialCount) {
                        onLoadMoreListener.onLoad();
                    }

                    // Set even when onLoad was skipped, so no further request fires until
                    // setLoaded runs.
                    isLoading = true;

                }
            }
        });


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Meme rows inflate with the adapter's context, while loading rows use the parent's
        // context.
        return viewType == VIEW_ITEM ?
                new MemesAdapter.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_memes, parent, false)) :
                new MemesAdapter.ProgressBarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false));

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recycleHolder, int position) {

        // Loading rows have nothing to bind; their layout supplies the whole view.
        if (recycleHolder instanceof MemesAdapter.ProgressBarViewHolder) {

        } else {
            final MemesAdapter.ViewHolder holder = (MemesAdapter.ViewHolder) recycleHolder;

            final Memes getMemes = memes.get(position);

            // Ad rows only hide the meme content and show the ad container, and nothing is loaded
            // into it here.
            if (getMemes.getIsAd().equals("yes")) {

                holder.ll_main.setVisibility(View.GONE);
                holder.nativeAdContainer.setVisibility(View.VISIBLE);

            } else {

                holder.ll_main.setVisibility(View.VISIBLE);
                holder.nativeAdContainer.setVisibility(View.GONE);

                final File directory = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/Memes");

                final File[] files = directory.listFiles();


                // The item counts as downloaded when the folder holds a file named after the URL
                // with its prefix removed. The icons start as not downloaded, so a recycled row
                // shows download when the folder is missing, empty or cannot be listed.
                holder.iv_delete.setVisibility(View.GONE);
                holder.iv_download.setVisibility(View.VISIBLE);
                if (directory.exists() && files != null) {
                    for (File file : files) {
                        // The local file name is the image URL with its fixed prefix removed, the
                        // same rule used by the download, share and delete handlers, so all four
                        // must change together.
                        if (file.getName().equals(getMemes.getImageUrl().replace("http://media.example/memes/", ""))) {
                            holder.iv_download.setVisibility(View.GONE);
                            holder.iv_delete.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            holder.iv_delete.setVisibility(View.GONE);
                            holder.iv_download.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The image is fitted to the screen width less 20 pixels, with its height scaled
                // by the same ratio. For a 1080-pixel screen and a 530 x 400 meme, final_width is
                // 1060, the factor is 0.5 and final_height is 800. A width or height string that
                // is not a number makes parseFloat throw.
                final float final_width = (float) deviceWidth - 20;
                final float scaling_factor = Float.parseFloat(getMemes.getWidth()) / final_width;
                final float final_height = Float.parseFloat(getMemes.getHeight()) / scaling_factor;

                holder.progressbar.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(getMemes.getImageUrl())
                        .override((int) final_width, (int) final_height)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                       boolean isFirstResource) {
                                holder.progressbar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model,
                                                           Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.progressbar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(holder.iv_image);

                // Each icon's view id is set to the adapter position it was last bound to.
                holder.iv_download.setId(position);
                holder.iv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts a download of the image under its prefix-free name into the
                        // "Memes" folder, tagged with the "download_memes" action.
                        new DownloadTasks(context, getMemes.getImageUrl()
                                .replace("http://media.example/memes/", ""), getMemes.getImageUrl(), "Memes", "download_memes");
                    }
                });

                holder.iv_share.setId(position);
                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        fileName = getMemes.getImageUrl()
                                .replace("http://media.example/memes/", "");

                        // If the file is already stored, the chooser opens at once. Otherwise the
                        // download is tagged "download_memes_share", the action ShareReceiver
                        // listens for.
                        if (Constants.isExist(context, fileName, "Memes")) {

                            shareFile(fileName);
                        } else {
                            new DownloadTasks(context, fileName, getMemes.getImageUrl(), "Memes", "download_memes_share");
                        }
                    }
                });

                holder.iv_delete.setId(position);
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Deleting asks for confirmation first; the dialog's two buttons are
                        // handled by the local listener classes below.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage("Are you sure you want to delete this memes.?");
                        builder1.setCancelable(true);

                        builder1.setPositiveButton(
                                "Yes",
                                new ConfirmDeleteClickListener());

                        builder1.setNegativeButton(
                                "No",
                                new CancelClickListener());

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }

                    class CancelClickListener implements DialogInterface.OnClickListener {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    }

                    class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
                        public void onClick(DialogInterface dialog, int id) {

                            // Rebuilt from the external storage root on each confirmation,
                            // matching the folder that onBindViewHolder lists.
                            final String filePath = Environment.getExternalStorageDirectory() + "/VideoStatus/Memes";


                            dialog.cancel();

                            File file = new File(filePath + "/" +
                                    getMemes.getImageUrl().replace("http://media.example/memes/", "")
                            );

                            // Only paths that resolve strictly below the Memes folder are removed.
                            // Three attempts follow, each made only if the file still exists: a
                            // plain delete, a delete through the canonical path, and
                            // Context.deleteFile, which removes a file with that name from the
                            // app's private files area.
                            if (isInsideFolder(new File(filePath), file)) {
                                file.delete();
                                if (file.exists()) {
                                    try {
                                        file.getCanonicalFile().delete();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        context.deleteFile(file.getName());
                                    }
                                }
                            }

                            // The icons flip back to download whether or not the file was actually
                            // removed.
                            holder.iv_delete.setVisibility(View.GONE);
                            holder.iv_download.setVisibility(View.VISIBLE);

                        }
                    }

                });


            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries mark where a loading row should appear, usually the last entry while the
        // next page is fetched.
        return memes.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return memes.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called after each page finishes loading, or the scroll listener never requests
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved before the check.
     * The added separator means the folder itself and siblings such as a "MemesOld" folder do not
     * count as inside. Any IOException while resolving is treated as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    public void shareFile(String fileName) {

        try {

            // Returns without a message when the file is not stored or lies outside the Memes
            // folder; only a thrown exception reaches the toast.
            if (Constants.isExist(context, fileName, "Memes")) {

                final File f = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/Memes/" + fileName);

                if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/VideoStatus/Memes"), f)) {
                    return;
                }

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, VideoApplictionClass.SHARE_MESSAGE);

                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + f.getAbsolutePath()));
                context.startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));

            }
        } catch (Exception e) {

            Toast.makeText(context, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds one meme row's views. ll_main holds the meme content and nativeAdContainer the ad;
     * onBindViewHolder shows exactly one of the two.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, iv_download, iv_share, iv_copy, iv_delete;
        ProgressBar progressbar;
        LinearLayout ll_main, nativeAdContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_share = itemView.findViewById(R.id.iv_share);
            iv_copy = itemView.findViewById(R.id.iv_copy);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            progressbar = itemView.findViewById(R.id.progressbar);
            ll_main = itemView.findViewById(R.id.ll_main);
            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
        }
    }

    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBarViewHolder(View itemView) {
            super(itemView);
        }
    }

    void SetUpBroadCastes() {
        // Listens through LocalBroadcastManager, so only broadcasts sent in this process with the
        // "download_memes_share" action reach ShareReceiver.
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiveres), new IntentFilter("download_memes_share"));
    }

    /**
     * Unregisters the share receiver. The screen that built the adapter calls this when its view
     * goes, so an old adapter neither stays alive nor shares on later broadcasts.
     */
    public void RemoveBroadCastes() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiveres);
    }

    class ShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shares the file once its download has finished
            notifyDataSetChanged();
            // Rebinding every row first lets the newly stored file switch its row to the delete
            // icon. The share then uses the fileName saved by the last share click.
            shareFile(fileName);
        }
    }
}
