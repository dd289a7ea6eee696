/*
 * Shows the status categories held in the shared Constants.statusCategories list as a cover-flow
 * carousel, and opens QuotesActivity_Blueball for the tapped category. The carousel gets an
 * adapter only when a local broadcast "statusCategories" arrives, and stays empty until then. On
 * that broadcast, a non-empty list gets a new MyPagerAdapter, while an empty one reveals the
 * no-data view. The receiver is registered in onCreateView and unregistered in onDestroyView.
 */
package videostatus.fullscreen.videoclip.bluebell.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PageItemClickListener;
import me.crosswall.lib.coverflow.core.PagerContainer;

import videostatus.fullscreen.videoclip.bluebell.Adapter.StatusAdapter;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.QuotesActivity_Blueball;
import videostatus.fullscreen.videoclip.bluebell.R;

public class QuotesFragment extends Fragment {
    private ViewPager pager;
    View view;
    RecyclerView rv_list;
    StatusAdapter statusAdapter;
    LinearLayout ll_no_data;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast builds a new adapter, so the pages are rebuilt from the list's
            // current contents. An empty list leaves any earlier adapter in place.
            if (Constants.statusCategories.size() > 0) {
                pager.setAdapter(new MyPagerAdapter());
            } else {
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment1, container, false);
        PagerContainer pagerContainer = view.findViewById(R.id.pager_container);
        pager = pagerContainer.getViewPager();
        // Unclipped children let the scaled-down neighbouring pages draw outside the pager's
        // bounds, so they show beside the centre page.
        pager.setClipChildren(false);
        // Up to 15 pages on each side stay created off screen, so scrolling back does not inflate
        // them again.
        pager.setOffscreenPageLimit(15);
        // Taps are handled by each page's own click listener set in instantiateItem, so this
        // listener is left empty.
        pagerContainer.setPageItemClickListener(new PageItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Applies the cover-flow effect to this pager, using a scale factor, a margin taken from
        // resources and no extra spacing.
        new CoverFlow.Builder()
                .with(pager)
                .scale(0.3f)
                .pagerMargin(getResources().getDimensionPixelSize(R.dimen.pager_margin))
                .spaceSize(0f)
                .build();
        ll_no_data = view.findViewById(R.id.ll_no_data);
        SetUpBroadCast();
        return view;
    }

    void SetUpBroadCast() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("statusCategories"));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Read live from the shared list, so the list must not change size without a new
            // adapter being set.
            return Constants.statusCategories.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated without a parent and then added to the container by hand. The typeface is
            // loaded from assets again for every page.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home, null);
            ImageView imageView = view.findViewById(R.id.iv_image);
            TextView tv_cat = view.findViewById(R.id.tv_cat);
            Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "ROBOTO_REGULAR_0.TTF");
            tv_cat.setTypeface(myTypeface);
            LinearLayout rl_main = view.findViewById(R.id.rl_main);
            tv_cat.setText(Constants.statusCategories.get(position).getCategoryName());
            Glide.with(getActivity()).load(Constants.statusCategories.get(position).getCategoryImage()).into(imageView);
            // The final position is captured, so a tap reads the category at that index from the
            // shared list at the moment of the click.
            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title goes into shared static state, while the id and name travel as
                    // extras.
                    Constants.video_title = Constants.statusCategories.get(position).getCategoryName();
                    Intent intent = new Intent(getActivity(), QuotesActivity_Blueball.class);
                    intent.putExtra("form", "QuotesActivity_Blueball");
                    intent.putExtra("id", Constants.statusCategories.get(position).getId());
                    intent.putExtra("titelName", Constants.statusCategories.get(position).getCategoryName());
                    getActivity().startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager discards that position.
            container.removeView((View) object);
        }
    }
}
