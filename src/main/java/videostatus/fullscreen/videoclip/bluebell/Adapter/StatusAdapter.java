/*
 * Shows status categories as rows, each with an image loaded by Glide and a name. Tapping a row
 * opens QuotesActivity_Blueball with the category id under "id" and the name under "titelName",
 * and the quotes screen must read those keys with the same spelling.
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

import videostatus.fullscreen.videoclip.bluebell.Pojo.StatusCategory;
import videostatus.fullscreen.videoclip.bluebell.QuotesActivity_Blueball;
import videostatus.fullscreen.videoclip.bluebell.R;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {

    /**
     * Used to inflate rows, load images through Glide and start the quotes screen.
     */
    Context context;
    /**
     * The adapter keeps the caller's list, so the caller must notify the adapter after changing
     * it.
     */
    ArrayList<StatusCategory> statusCategories;

    public StatusAdapter(Context context, ArrayList<StatusCategory> statusCategories) {
        this.context = context;
        this.statusCategories = statusCategories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StatusCategory getStatusCategory = statusCategories.get(position);
        Glide.with(context).load(getStatusCategory.getCategoryImage()).into(holder.iv_image);
        holder.tv_cat.setText(getStatusCategory.getCategoryName());
        // The listener captures this row's category. A recycled holder gets a new listener on each
        // bind, so it opens the category it now shows.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuotesActivity_Blueball.class);
                intent.putExtra("id",getStatusCategory.getId());
                intent.putExtra("titelName", getStatusCategory.getCategoryName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per category, with no header or ad rows added.
        return statusCategories.size();
    }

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
