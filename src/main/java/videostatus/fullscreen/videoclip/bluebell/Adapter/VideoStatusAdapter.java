/*
 * Lists media files and picks a loader by path suffix. Paths ending in ".mp4" show a play icon and
 * get a frame decoded by Glide as the thumbnail, while any other file is loaded as an image by
 * Picasso. Recycled rows share one ImageView between the two loaders, so each branch cancels the
 * other loader's pending request before starting its own. A tap uses the same suffix test to open
 * either the full-screen video activity or the full-image activity, passing the file's path and
 * name as extras.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.ActVideoFullScreenWhatsApp_Blueball;
import videostatus.fullscreen.videoclip.bluebell.FullImageActivity_Blueball;
import videostatus.fullscreen.videoclip.bluebell.R;

public class VideoStatusAdapter extends RecyclerView.Adapter<VideoStatusAdapter.FileHolder> {

    private static String DIRECTORY_TO_SAVE_MEDIA_NOW = "/WSDownloader/";
    /**
     * The caller's list is kept by reference, and its size drives getItemCount.
     */
    private ArrayList<File> filesList;
    private Activity activity;

    public VideoStatusAdapter(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context and is not attached, because RecyclerView
        // adds it itself.
        return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_media_row_item, parent, false));
    }


    /**
     * Silences lint's WrongConstant check for this method only.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(FileHolder holder, int position) {

        final File currentFile = filesList.get(position);
        // The suffix test is case-sensitive, so "clip.mp4" gets a video thumbnail but "clip.MP4"
        // goes down the image branch.
        if (currentFile.getAbsolutePath().endsWith(".mp4")) {
            // Video thumbnail taken from the frame at 6 seconds
            holder.iv_play.setVisibility(View.VISIBLE);
            // 6000 * 1000 = 6,000,000 microseconds, the unit VideoBitmapDecoder takes. Glide is
            // bound to the application context, so this load is not tied to the activity's
            // lifecycle. A Picasso load still pending from the row's earlier image is cancelled so
            // it cannot land over this thumbnail.
            Picasso.get().cancelRequest(holder.iv_image);
            Glide.with(
                    FacebookSdk.getApplicationContext()).load(
                    currentFile.getAbsolutePath()).asBitmap().videoDecoder(new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(
                    6000 * 1000), Glide.get(
                    FacebookSdk.getApplicationContext()).getBitmapPool(), DecodeFormat.PREFER_ARGB_8888))
                    .into(holder.iv_image);
        } else {
            // A recycled row may have last shown a video, so this branch sets the play icon, the
            // image and the VideoView back to image-row visibility.
            holder.iv_play.setVisibility(View.GONE);
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.videoViewVideoMedia.setVisibility(View.GONE);

            // Clears a Glide load still pending from the row's earlier video, so it cannot land
            // over this image.
            Glide.clear(holder.iv_image);
            Picasso.get().load("file://" + currentFile.getAbsolutePath()).fit().centerCrop().into(holder.iv_image);

        }


        holder.rl_layout.setId(position);
        // The listener is replaced on each bind and captures currentFile, so a tap always acts on
        // the file this row shows.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This repeats the thumbnail's suffix test, so a file shown with a video frame
                // also opens as a video.
                if (currentFile.getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(activity, ActVideoFullScreenWhatsApp_Blueball.class);
                    intent.putExtra("video", currentFile.getAbsolutePath());
                    intent.putExtra("name", currentFile.getName());
                    // Tags where the launch came from with the value "VideoStatus".
                    intent.putExtra("activity", "VideoStatus");

                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, FullImageActivity_Blueball.class);
                    intent.putExtra("image", currentFile.getAbsolutePath());
                    intent.putExtra("name", currentFile.getName());
                    activity.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    public static class FileHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_layout;
        ImageView iv_image, iv_play;
        /**
         * This adapter only ever hides the VideoView and never plays anything in it.
         */
        VideoView videoViewVideoMedia;

        public FileHolder(View itemView) {
            super(itemView);

            rl_layout = itemView.findViewById(R.id.rl_layout);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_play = itemView.findViewById(R.id.iv_play);
            videoViewVideoMedia = itemView.findViewById(R.id.videoViewVideoMedia);

        }
    }
}
