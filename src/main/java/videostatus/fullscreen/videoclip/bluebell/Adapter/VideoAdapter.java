/*
 * Shows a list of video categories, where each row has an image loaded with Glide and the
 * category's name. Tapping a row stores the category name in the shared static
 * Constants.video_title and then opens the video activity, passing the category id and name as
 * intent extras. The adapter keeps the caller's list reference, and getItemCount reads its size on
 * each call.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Pojo.VideoCategory;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.VideoActivity_Blueball;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    Context context;
    ArrayList<VideoCategory> videoCategories;

    public VideoAdapter(Context context, ArrayList<VideoCategory> videoCategories) {
        this.context = context;
        this.videoCategories = videoCategories;
    }

    @NonNull
    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still applies its layout params to the inflated row.
        return new VideoAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoAdapter.ViewHolder holder, int position) {

        // position runs from 0 to getItemCount() - 1, so for three categories it is 0, 1 or 2.
        final VideoCategory videoCategory = videoCategories.get(position);

        Glide.with(context).load(videoCategory.getCategoryImage()).into(holder.iv_image);
        holder.tv_cat.setText(videoCategory.getCategoryName());

        // A new listener is set on every bind and captures this bind's category, so a recycled row
        // always opens the category it currently shows.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static title is written before the intent is sent and stays set afterwards,
                // so the most recently tapped category's name is the one it holds.
                Constants.video_title = videoCategory.getCategoryName();
                Intent intent = new Intent(context, VideoActivity_Blueball.class);
                // The extra keys "form" and "titelName" are used exactly as spelled, so whatever
                // reads them must use the same strings.
                intent.putExtra("form", "VideoActivity_Blueball");
                intent.putExtra("id", videoCategory.getId());
                intent.putExtra("titelName", videoCategory.getCategoryName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoCategories.size();
    }

    /**
     * Each view is looked up once when the holder is created, which saves searching the row's tree
     * on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        TextView tv_cat;
        RelativeLayout rl_main;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_image = itemView.findViewById(R.id.iv_image);
            tv_cat = itemView.findViewById(R.id.tv_cat);
            rl_main = itemView.findViewById(R.id.rl_main);

        }
    }
}
