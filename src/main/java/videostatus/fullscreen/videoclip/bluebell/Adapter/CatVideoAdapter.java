/*
 * Shows a list of VideoData entries in a RecyclerView and asks an OnLoadMoreListener for more rows
 * when the user scrolls near the end. The constructor hooks a scroll listener onto the given
 * RecyclerView, which must already have a LinearLayoutManager because the listener casts and reads
 * it. Once the threshold is reached, the isLoading flag blocks further checks until the caller
 * calls setLoaded. A null entry is drawn as a load-more progress row and an entry marked as an ad
 * is hidden. Tapping any other row opens ActRelatedVideoPlay_Blueball with that entry's fields as
 * extras.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.ActRelatedVideoPlay_Blueball;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Video.VideoData;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.listener.OnLoadMoreListener;

@SuppressLint("WrongConstant")
public class CatVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    int countMoreData;
    int initialCount;
    /**
     * The caller's list is kept by reference, not copied, so the rows, the item count and the
     * load-more size check all read the list the caller changes.
     */
    ArrayList<VideoData> videoDataArrayList;
    View itemView1 = null;

    RecyclerView rv_list;

    /**
     * Refreshed on every scroll event from the RecyclerView and its layout manager, then compared
     * in the load-more check.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Number of rows past the first visible one that still count as near the end.
     */
    private int visibleThreshold = 1;

    public CatVideoAdapter(Context mContext, ArrayList<VideoData> videoData, RecyclerView rv_list, int initialCount, int countMoreData) {
        this.context = mContext;
        this.videoDataArrayList = videoData;
        this.rv_list = rv_list;
        this.initialCount = initialCount;
        this.countMoreData = countMoreData;

        // The cast throws ClassCastException if the RecyclerView uses another kind of layout
        // manager. If none is set yet, the later getItemCount call throws NullPointerException.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_list.getLayoutManager();
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                // Fires when the rows not yet on screen are at most the first visible position
                // plus the threshold; for example 20 items, 5 visible and first visible 14 gives
                // 15 <= 15, so it fires.
                if (!isLoading && (totalItemCount -visibleItemCount)<= (firstVisibleItem + visibleThreshold)) {
                    // The listener is called only when the list holds at least countMoreData
                    // entries, so with countMoreData 10 a list of 7 never asks for more.
                    if (onLoadMoreListener != null && videoData.size() >= countMoreData) {
                        onLoadMoreListener.onLoad();
                    }
                    // Set even when onLoad was not called, so no later scroll triggers a load
                    // until setLoaded runs.
                    isLoading = true;
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_ITEM) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
        } else {
            return new ProgressBarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recycleHolder, int position) {
        // Progress rows have nothing to bind.
        if (recycleHolder instanceof ProgressBarViewHolder) {
        } else {
            final ViewHolder holder = (ViewHolder) recycleHolder;
            final VideoData getVideoData = videoDataArrayList.get(position);


            // getIsAd must not return null, since equals is called on its result; an ad entry
            // keeps its row but collapses it with GONE.
            if (getVideoData.getIsAd().equals("yes")) {
                holder.ll_main.setVisibility(View.GONE);
            } else {
                holder.ll_main.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(getVideoData.getImageUrl())
                        .placeholder(R.drawable.place_holder)
                        .centerCrop()
                        .into(holder.video_image);

                holder.tv_title.setText(getVideoData.getVideoTitle());
                // getVideoView must hold a whole number, or Long.parseLong throws
                // NumberFormatException while the row binds.
                holder.tv_view.setText(Constants.format(Long.parseLong(getVideoData.getVideoView())) + " views");

                holder.tv_time_duration.setText(getVideoData.getVideoDuration());
                holder.tv_video_size.setText(getVideoData.getVideoSize());

                holder.ll_main.setId(position);
                // The listener captures the entry bound here, so a tap sends that entry's values.
                holder.ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(context, ActRelatedVideoPlay_Blueball.class);
                        in.putExtra("id",getVideoData.getId());
                        in.putExtra("image_url",getVideoData.getImageUrl());
                        in.putExtra("video_url",getVideoData.getVideoUrl());
                        in.putExtra("video_view",getVideoData.getVideoView());
                        in.putExtra("video_size",getVideoData.getVideoSize());
                        in.putExtra("video_duration",getVideoData.getVideoDuration());
                        in.putExtra("title",getVideoData.getVideoTitle());
                        context.startActivity(in);

                    }
                });
            }
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get VIEW_PROG, which is how a progress row is put into the list.
        return videoDataArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return videoDataArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView video_image;
        TextView tv_title, tv_view, tv_time_duration, tv_video_size;
        LinearLayout ll_main;
        LinearLayout adView;

        public ViewHolder(View itemView) {
            super(itemView);

            video_image = itemView.findViewById(R.id.video_image);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_view = itemView.findViewById(R.id.tv_view);

            tv_time_duration = itemView.findViewById(R.id.tv_time_duration);
            tv_video_size = itemView.findViewById(R.id.tv_video_size);

            ll_main = itemView.findViewById(R.id.ll_main);

        }


    }

    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View v) {
            super(v);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Call after a load has finished so the scroll listener can trigger the next one.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
