/*
 * Shows a list of files as media rows. Names ending in ".mp4" get a play icon and a Glide-decoded
 * video frame, and every other file is loaded as an image by Picasso, with each branch clearing
 * the other loader's pending request on the recycled ImageView. The thumbnail branch tests the
 * file name and the click branch tests the absolute path, which agree because a File's name is the
 * last segment of its path. Each video bind logs the path, the bitmap pool and both decoders at
 * error level. A tap opens the full-screen video or full-image activity with the path and name as
 * extras.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.ActVideoFullScreenWhatsApp_Blueball;
import videostatus.fullscreen.videoclip.bluebell.FullImageActivity_Blueball;
import videostatus.fullscreen.videoclip.bluebell.R;

public class VideoStatusDownloadAdapter extends RecyclerView.Adapter<VideoStatusDownloadAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list is kept by reference, so getItemCount and every bind read its current
     * contents.
     */
    ArrayList<File> files;

    public VideoStatusDownloadAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the adapter's stored context, not the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_media_row_item, parent, false));
    }

    /**
     * LongLogTag silences lint about the 30-character tag "==VideoStatusDownloadAdapter==", which
     * is longer than the 23-character limit lint checks for.
     */
    @SuppressLint({"LongLogTag", "WrongConstant"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (files.get(position).getName().endsWith(".mp4")) {

            holder.iv_play.setVisibility(View.VISIBLE);

            // The pool comes from the application-wide Glide instance, so decoded thumbnails can
            // reuse bitmaps freed by other Glide loads.
            BitmapPool bitmapPool = Glide.get(
                    FacebookSdk.getApplicationContext()).getBitmapPool();
            // These log lines run on every video bind, so scrolling through many videos writes
            // many error-level entries.
            Log.e("==VideoStatusDownloadAdapter==", "==File Path==" + files.get(position).getAbsolutePath());
            Log.e("==VideoStatusDownloadAdapter==", "==bitmapPool==" + bitmapPool);

            // Video thumbnail taken from the frame at 6 seconds
            VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder(
                    6000 * 1000);

            Log.e("==VideoStatusDownloadAdapter==", "==videoBitmapDecoder==" + videoBitmapDecoder);

            // Wraps the frame decoder so Glide can decode from a file descriptor opened on the
            // path. PREFER_ARGB_8888 asks for 4 bytes per pixel, so a 200 x 200 thumbnail needs
            // about 160,000 bytes.
            FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(videoBitmapDecoder, bitmapPool, DecodeFormat.PREFER_ARGB_8888);

            Log.e("==VideoStatusDownloadAdapter==", "==fileDescriptorBitmapDecoder==" + fileDescriptorBitmapDecoder);

            // Because the application context is used, this load is not cancelled when the
            // activity stops. A Picasso load still pending from the row's earlier image is
            // cancelled so it cannot land over this thumbnail.
            Picasso.get().cancelRequest(holder.iv_image);
            Glide.
                    with(FacebookSdk.
                            getApplicationContext()).
                    load(files.get(position).getAbsolutePath()).
                    asBitmap().videoDecoder(fileDescriptorBitmapDecoder).
                    into(holder.iv_image);


        } else {
            // Only the play icon is reset here, and the image view keeps the visibility the layout
            // gave it.
            holder.iv_play.setVisibility(View.GONE);
            // Clears a Glide load still pending from the row's earlier video, so it cannot land
            // over this image.
            Glide.clear(holder.iv_image);
            Picasso.get()
                    .load("file://" + files.get(position).getAbsolutePath())
                    .fit()
                    .centerCrop()
                    .into(holder.iv_image);
        }

        holder.rl_layout.setId(position);
        // The listener captures position and calls files.get(position) when tapped, not when
        // bound, so it acts on whatever file sits at that index at tap time.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An absolute path and a file name end with the same suffix, so this test matches
                // the one the thumbnail branch made on the name.
                if (files.get(position).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(context, ActVideoFullScreenWhatsApp_Blueball.class);
                    intent.putExtra("video", files.get(position).getAbsolutePath());
                    intent.putExtra("name", files.get(position).getName());
                    // Uses the same "VideoStatus" source tag as the other media adapter.
                    intent.putExtra("activity", "VideoStatus");

                    context.startActivity(intent);


                } else {
                    Intent intent = new Intent(context, FullImageActivity_Blueball.class);
                    intent.putExtra("image", files.get(position).getAbsolutePath());
                    intent.putExtra("name", files.get(position).getName());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * This holder is an inner class, so it keeps a reference to the adapter. It looks up the three
     * views once, when it is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_layout;
        ImageView iv_image,iv_play;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_layout = itemView.findViewById(R.id.rl_layout);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_play = itemView.findViewById(R.id.iv_play);

        }
    }
}
