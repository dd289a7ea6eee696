/*
 * Adds row-click reporting to a RecyclerView. addTo registers a child-attach listener that puts
 * one shared click listener on each row as it attaches. A tap resolves the row's adapter position
 * and passes it to the listener set through setOnItemClickListener.
 */
package videostatus.fullscreen.videoclip.bluebell.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports taps on the rows of a RecyclerView with their adapter position.
 */
public class Ads_ClickManager {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    /**
     * One listener instance serves every row; it reads onItemClickListener at tap time, so a
     * listener set after rows are attached still receives their taps.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getChildViewHolder expects a direct child of the RecyclerView. The position can
                // be NO_POSITION (-1) during an adapter update and is passed on unchanged.
                onItemClickListener.onItemClicked(recyclerView, recyclerView.getChildViewHolder(v).getAdapterPosition(), v);
            }
        }
    };

    /**
     * Private: instances come only from addTo, which always registers the attach listener.
     */
    private Ads_ClickManager(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Runs on every attach, so recycled rows get the listener again. It replaces any
                // click listener the adapter set on the row's root view.
                view.setOnClickListener(onClickListener);
            }

            // Nothing is undone on detach; the listener stays on the view until it attaches again.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static Ads_ClickManager addTo(RecyclerView view) {
        return new Ads_ClickManager(view);
    }

    /**
     * Returns this so the call can chain after addTo; passing null stops reporting, because the
     * shared listener checks for null.
     */
    public Ads_ClickManager setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
