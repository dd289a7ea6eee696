/*
 * Shows related videos as rows, each with a thumbnail loaded by Glide, a title, a duration and a
 * formatted view count. Tapping a row passes the video's fields as string extras to
 * ActRelatedVideoPlay_Blueball. It then finishes the current screen, so the player replaces that
 * screen instead of stacking on top of it.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.app.Activity;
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

import videostatus.fullscreen.videoclip.bluebell.ActRelatedVideoPlay_Blueball;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Pojo.ReletedVideo.ReletedVideoData;
import videostatus.fullscreen.videoclip.bluebell.R;

public class ReletedVideoAdapter extends RecyclerView.Adapter<ReletedVideoAdapter.ViewHolder> {

    /**
     * Must be an Activity, because the click handler casts it in order to finish the current
     * screen.
     */
    Context context;
    /**
     * The adapter keeps the caller's list, so the caller must notify the adapter after changing
     * it.
     */
    ArrayList<ReletedVideoData> reletedVideoArrayList;

    public ReletedVideoAdapter(Context context, ArrayList<ReletedVideoData> reletedVideoArrayList) {
        this.context = context;
        this.reletedVideoArrayList = reletedVideoArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_releted_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ReletedVideoData getReletedVideoData = reletedVideoArrayList.get(position);
        // Glide loads the thumbnail asynchronously into the reused image view and replaces any
        // earlier request on that view.
        Glide.with(context).load(getReletedVideoData.getImageUrl()).into(holder.iv_image);
        holder.tv_title.setText(getReletedVideoData.getVideoTitle());
        holder.tv_time_duration.setText(getReletedVideoData.getVideoDuration());
        // The view count must be a numeric string, since Long.parseLong throws otherwise. For
        // example, "1500" parses to 1500, goes through Constants.format, and " views" is appended.
        holder.tv_view.setText(Constants.format(Long.parseLong(getReletedVideoData.getVideoView())) + " views");
        holder.rl_main.setId(position);
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys must match the ones the player screen reads.
                Intent intent = new Intent(context,ActRelatedVideoPlay_Blueball.class);
                intent.putExtra("id",getReletedVideoData.getId());
                intent.putExtra("image_url",getReletedVideoData.getImageUrl());
                intent.putExtra("video_url",getReletedVideoData.getVideoUrl());
                intent.putExtra("video_view",getReletedVideoData.getVideoView());
                intent.putExtra("video_size",getReletedVideoData.getVideoSize());
                intent.putExtra("video_duration",getReletedVideoData.getVideoDuration());
                intent.putExtra("title",getReletedVideoData.getVideoTitle());
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return reletedVideoArrayList.size();
    }

    /**
     * Looks up the row's views once per holder; they are reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_title, tv_view, tv_time_duration;
        RelativeLayout rl_main;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_view = itemView.findViewById(R.id.tv_view);
            tv_time_duration = itemView.findViewById(R.id.tv_time_duration);
            rl_main = itemView.findViewById(R.id.rl_main);
        }
    }
}
