/*
 * Shows picture categories, each row with an image loaded by Glide and the category name. Tapping
 * a row opens DpActivity_Blueball for that category, passing its id and name.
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

import videostatus.fullscreen.videoclip.bluebell.DpActivity_Blueball;
import videostatus.fullscreen.videoclip.bluebell.Pojo.DpCategory;
import videostatus.fullscreen.videoclip.bluebell.R;

public class DpAdapter extends RecyclerView.Adapter<DpAdapter.ViewHolder> {
    Context context;
    ArrayList<DpCategory> dpCategories;

    public DpAdapter(Context context, ArrayList<DpCategory> dpCategories) {
        this.context = context;
        this.dpCategories = dpCategories;
    }

    @NonNull
    @Override
    public DpAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homedp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DpAdapter.ViewHolder holder, int position) {
        // Final so the click listener can still read this category after binding.
        final DpCategory getDpCategory = dpCategories.get(position);
        // Glide loads whatever getCategoryImage returns into the row's image.
        Glide.with(context).load(getDpCategory.getCategoryImage()).into(holder.iv_image);
        holder.tv_cat.setText(getDpCategory.getCategoryName());
        // The row view's id is replaced with the row index.
        holder.rl_main.setId(position);
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DpActivity_Blueball.class);
                // The next screen receives the category id as "id" and its name as "titleName".
                intent.putExtra("id", getDpCategory.getId());
                intent.putExtra("titleName", getDpCategory.getCategoryName());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per category in the list given to the constructor.
        return dpCategories.size();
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
