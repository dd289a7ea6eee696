/*
 * Shows a paged list of DP images. Each entry is either an image row or, for a null entry, a
 * load-more spinner row. A scroll listener added in the constructor calls the OnLoadMoreListener
 * near the end of the list and then waits until setLoaded clears the isLoading flag. Each image
 * row checks the VideoStatus/DP folder on external storage to choose between the download and
 * delete icons. It loads the picture with Glide at a size scaled to the screen width. Its
 * download, share and delete handlers work on a file name taken from the image URL, and
 * isInDpFolder first checks that the name stays inside the DP folder.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Helper.DownloadTasks;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Dp.DpData;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.VideoApplictionClass;
import videostatus.fullscreen.videoclip.bluebell.listener.OnLoadMoreListener;

@SuppressLint("WrongConstant")
public class DpDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view types are chosen by getItemViewType. A null entry in dpArrayList gets VIEW_PROG and
     * every other entry gets VIEW_ITEM, so appending null shows the spinner row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    View itemView1 = null;
    Context context;
    ArrayList<DpData>dpArrayList;
    /**
     * The scroll listener overwrites these three counts on every scroll event, and only that
     * listener reads them.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    RecyclerView rv_list;
    /**
     * The scroll listener sets this true once the end threshold is crossed, and only setLoaded
     * sets it back to false, so each trigger starts at most one onLoad call.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The scroll listener calls onLoad only while the list holds at least this many entries.
     */
    int initialCount;
    int deviceWidth;
    int deviceHeight;

    public DpDetailAdapter(Context context, ArrayList<DpData> dpArrayList, RecyclerView rv_list, int initialCount, int deviceWidth, int deviceHeight){
        this.context=context;
        this.dpArrayList=dpArrayList;
        this.rv_list = rv_list;
        this.initialCount=initialCount;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;



        // rv_list must already have a LinearLayoutManager when the adapter is built. Any other
        // manager type fails this cast, and having none leaves a null that fails on the first
        // scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_list.getLayoutManager();


        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();


                // Suppose 20 items, 5 attached children and a first visible position of 14: 20 - 5
                // = 15 and 14 + 1 = 15, so the test passes once the last row comes into view.
                if (!isLoading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // End has been reached

                    if (onLoadMoreListener != null && dpArrayList.size()>=initialCount) {
                        onLoadMoreListener.onLoad();
                    }

                    // isLoading is set even when onLoad() was not called because the list is
                    // shorter than initialCount. No further trigger happens until setLoaded() is
                    // called.
                    isLoading = true;

                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // VIEW_ITEM inflates the image card. Any other type, which in practice is VIEW_PROG,
        // inflates the load-more layout.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dp,parent,false);



            vh = new ViewHolder(view);


        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);

            vh = new ProgressBarViewHolder(view);
        }
        return vh;
    }

    /**
     * This is the number of rows before the end at which the scroll listener starts a load.
     */
    private int visibleThreshold = 1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recycleHolder, final int position) {


        // The progress row needs no data; its layout alone shows the spinner.
        if (recycleHolder instanceof ProgressBarViewHolder) {



        } else {
            final ViewHolder holder=(ViewHolder)recycleHolder;


            // VIEW_ITEM rows come only from non-null entries, so this item is not null. getIsAd()
            // must not return null, though, or the equals call below throws.
            final DpData getDpData  =dpArrayList.get(position);

            if (getDpData.getIsAd().equals("yes"))
            {


                // Ad entries keep their position in the list, but their card is collapsed.
                holder.ll_main.setVisibility(View.GONE);


            }
            else
            {

                holder.ll_main.setVisibility(View.VISIBLE);

                // The folder is listed again on every bind, so the icons reflect files downloaded
                // or deleted since the last bind.
                File directory = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DP");
                File[] files = directory.listFiles();
                // The icons start as not downloaded, so a recycled row shows download when the DP
                // folder is missing, empty or cannot be listed. The loop stops at the first file
                // whose name matches, so a match leaves the delete icon shown.
                holder.iv_delete.setVisibility(View.GONE);
                holder.iv_download.setVisibility(View.VISIBLE);
                if (directory.exists() && files != null){
                    for (int i = 0; i < files.length; i++) {



                        // The saved file name is the image URL with its fixed prefix removed. A
                        // URL that ends in the prefix plus a.jpg matches a file named a.jpg.
                        if (files[i].getName().equals(getDpData.getImageUrl().replace("http://videostatus.example/dp_images/", ""))){
                            holder.iv_delete.setVisibility(View.VISIBLE);
                            holder.iv_download.setVisibility(View.GONE);
                            Log.e("Tag","db___data___"+files[i].getName());
                            Log.e("Tag","data___db____"+ getDpData.getImageUrl().replace("http://videostatus.example/dp_images/", ""));
                            break;
                        }else {
                            holder.iv_delete.setVisibility(View.GONE);
                            holder.iv_download.setVisibility(View.VISIBLE);
                            Log.e("Tag","db___data___"+files[i].getName());
                            Log.e("Tag","data___db____"+ getDpData.getImageUrl().replace("http://videostatus.example/dp_images/", ""));

                        }

                    }
                }



                // The image is sized 20 pixels narrower than the device width.
                float final_width = (float) (deviceWidth-20);

                // The height keeps the image's aspect ratio. For example, a 600x900 image on a
                // 420-pixel-wide device gives 400 and 900 / (600 / 400) = 600. Both fields must
                // parse as floats or this throws NumberFormatException.
                float heights= (Float.parseFloat(getDpData.getHeight()) / (Float.parseFloat(getDpData.getWidth()) / final_width));


                // The spinner stays visible until Glide reports success or failure. Both callbacks
                // return false so that Glide still applies its normal result to iv_image.
                holder.progressbar.setVisibility(View.VISIBLE);

                Glide.with(context).load(getDpData.getImageUrl())
                        .override((int) final_width, (int) heights)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.progressbar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.progressbar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(holder.iv_image);

                holder.iv_download.setId(position);


                holder.iv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // A name that resolves outside the DP folder, for example one
                            // containing "../", ends the click with no download.
                            String fileName = getDpData.getImageUrl().replace("http://videostatus.example/dp_images/","");
                            if (!isInDpFolder(fileName)) {
                                return;
                            }
                            // The file name, the source URL and the "DP" folder are passed to
                            // DownloadTasks. The icons are not changed here; the next bind picks
                            // up the new file.
                            new DownloadTasks(context,fileName, getDpData.getImageUrl(), "DP","download_dps");

                    }
                });


                holder.iv_share.setId(position);

                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            String fileName = getDpData.getImageUrl().replace("http://videostatus.example/dp_images/", "");
                            if (!isInDpFolder(fileName)) {
                                return;
                            }
                            // A file already present is shared straight away. Otherwise this click
                            // only starts the download, and the user must tap share again once it
                            // finishes.
                            if (Constants.isExist(context, fileName,"DP")) {
                                shareFile(fileName);
                            }
                            else {
                                new DownloadTasks(context,fileName, getDpData.getImageUrl(), "DP","download_dps");
                            }
                    }

                    });

                holder.iv_delete.setId(position);



                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion always goes through a Yes/No confirmation. The dialog can also
                        // be dismissed by tapping outside it, which deletes nothing.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage("Are you sure you want to delete this DP.?");
                        builder1.setCancelable(true);

                        builder1.setPositiveButton(
                                "Yes",
                                new PositiveClickListener());

                        builder1.setNegativeButton(
                                "No",
                                new NegativeClickListener());

                        AlertDialog alert11 = builder1.create();
                        alert11.show();

                    }
                    class PositiveClickListener implements DialogInterface.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            // The dialog is closed before the file work so that it goes away even
                            // when the name check returns early.
                            dialog.cancel();

                            String fileName = getDpData.getImageUrl().replace("http://videostatus.example/dp_images/", "");
                            if (!isInDpFolder(fileName)) {
                                return;
                            }
                            // The delete is tried up to three ways: on the built path, then on its
                            // canonical form, then through Context.deleteFile with the bare name.
                            // Each later try runs only if the file still exists.
                            File file = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DP/"+ fileName);
                            file.delete();
                            if (file.exists()) {
                                try {
                                    file.getCanonicalFile().delete();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (file.exists()){
                                    // Context.deleteFile looks in the app's private files
                                    // directory under this name, not in the DP folder.
                                    context.deleteFile(file.getName());
                                }
                            }
                            // The icons are flipped whether or not the file was actually removed.
                            holder.iv_download.setVisibility(View.VISIBLE);
                            holder.iv_delete.setVisibility(View.GONE);

                        }
                    }
                    // No clears only the dialog and leaves the file as it is.
                    class NegativeClickListener implements DialogInterface.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    }
                });
            }

        }


    }

    @Override
    public int getItemViewType(int position) {
        // This is the only place that maps a null entry to the spinner row.
        return dpArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {

        // The spinner's null entry counts as an item, so it gets its own position.
        return dpArrayList.size();
    }


    /**
     * Without a listener the scroll trigger still sets isLoading, but nothing is loaded.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The caller must call this after appending a page, or after a load fails, or the scroll
     * listener never fires again.
     */
    public void setLoaded() {
        isLoading = false;
    }


    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {


        public ProgressBarViewHolder(View v) {
            super(v);

        }

    }

    /**
     * Only a BitmapDrawable can be saved; any other drawable returns null before any file is
     * written. The image is written as PNG into the public Downloads directory under fileName,
     * replacing any file with that name. An IOException leaves the returned Uri null.
     */
    public Uri getLocalBitmapUri(ImageView imageView,String fileName) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), fileName);
            // The Downloads directory may not exist yet, so it is created first.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
            shareIntent(bmpUri,fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Each call writes a new PNG, named with the current time, to the app's external Pictures
     * directory. It then opens a share chooser with ctx, which carries SHARE_MESSAGE as text and
     * the file as the stream. It returns the file Uri, or null if writing fails.
     */
    public static Uri getLocalBitmapUri(Bitmap bmp, Context ctx) {

        Uri bmpUri = null;
        try {
            File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);

//---Share File---
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET asks that the share target's activity be dropped
            // when the task is reset from the launcher.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, VideoApplictionClass.SHARE_MESSAGE);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            ctx.startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpUri;
    }

    private void shareIntent(Uri image,String fileName){
    }

    /**
     * The path is resolved canonically, so "." and ".." segments are settled before the prefix
     * test. The separator added to base stops a sibling such as DP2 from passing as DP. "../x.jpg"
     * resolves to the parent folder and fails. An empty name resolves to the DP folder itself,
     * which has no trailing separator, so it also fails. Any IOException also counts as outside.
     */
    private static boolean isInDpFolder(String fileName) {
        File directory = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DP");
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return new File(directory, fileName).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The name must pass the folder check, and Constants.isExist must report the file in "DP".
     * Otherwise nothing happens and no message is shown.
     */
    public void shareFile(String fileName) {
        try {
            Log.e("=="+"Dp"+" Download Share==","=="+"fileName"+"=="+fileName);

            boolean isExistFile = isInDpFolder(fileName) && Constants.isExist(context, fileName,"DP");
            if (isExistFile)
            {
                File file =  new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DP/"+fileName);
                Log.e("=="+"Dp"+" Download Share==","=="+"fileName"+"=="+file.getAbsolutePath());


                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, VideoApplictionClass.SHARE_MESSAGE);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                context.startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));

            }

        } catch (Exception e) {
            // Any exception raised while building or starting the share, including from the
            // checks, ends in this short message.
            Toast.makeText(context, "Unable to share please try again.", Toast.LENGTH_SHORT).show();

        }
    }

    private void showNativeAd(ViewHolder holder){
    }

    /**
     * Holds the row views, looked up once from item_dp. The bind code uses ll_main, iv_image,
     * progressbar and the download, share and delete icons.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{

        ImageView iv_download,iv_share,iv_delete,iv_copy,iv_image;
        LinearLayout ll_main;
        LinearLayout nativeAdContainer;
        ProgressBar progressbar;
        public ViewHolder(View itemView) {
            super(itemView);

            iv_image=itemView.findViewById(R.id.iv_image);
            iv_download=itemView.findViewById(R.id.iv_download);
            iv_share=itemView.findViewById(R.id.iv_share);
            iv_copy=itemView.findViewById(R.id.iv_copy);
            iv_delete=itemView.findViewById(R.id.iv_delete);
            progressbar=itemView.findViewById(R.id.progressbar);
            ll_main=itemView.findViewById(R.id.ll_main);


        }
    }
}
