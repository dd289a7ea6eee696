/*
 * Shows the DP categories from the shared Constants.dpCategories list in a cover-flow ViewPager,
 * and opens DpActivity_Blueball for the category the user taps. onCreateView only builds and
 * styles the pager and registers a receiver for the "dpCategories" local broadcast. The pager gets
 * its adapter only when that broadcast arrives, built from whatever dpCategories holds at that
 * moment. Each page is inflated from item_home and bound to the category at its position. A tap
 * stores the category name in Constants.video_title and passes the id and name as intent extras.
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

import videostatus.fullscreen.videoclip.bluebell.Adapter.DpAdapter;
import videostatus.fullscreen.videoclip.bluebell.DpActivity_Blueball;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.R;

public class DpFragment extends Fragment {

    /**
     * A single instance, so the same object is registered in onCreateView and unregistered in
     * onDestroyView.
     */
    BroadcastReceiver broadcastReceiver = new DpCategoriesReceiver();
    View view;
    DpAdapter dpAdapter;
    RecyclerView rv_list;
    LinearLayout ll_no_data;
    private ViewPager pager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment1, container, false);
        PagerContainer pagerContainer = view.findViewById(R.id.pager_container);
        // The container wraps its own ViewPager, and all pager setup goes through this reference.
        pager = pagerContainer.getViewPager();
        // Turning off child clipping lets neighbouring pages draw outside the pager's bounds, so
        // pages on either side stay visible.
        pager.setClipChildren(false);
        // Keeps up to 15 pages on each side alive instead of recreating them during swipes.
        pager.setOffscreenPageLimit(15);
        // The container's item callback does nothing; taps are handled by each page's rl_main
        // listener in MyPagerAdapter.
        pagerContainer.setPageItemClickListener(new PageItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // The builder applies its settings to pager when build() is called; the margin comes from
        // the pager_margin dimension resource.
        new CoverFlow.Builder()
                .with(pager)
                .scale(0.3f)
                .pagerMargin(getResources().getDimensionPixelSize(R.dimen.pager_margin))
                .spaceSize(0f)
                .build();


        // Only ll_no_data is looked up; the pager stays without an adapter until a broadcast
        // supplies one.
        ll_no_data = view.findViewById(R.id.ll_no_data);

        SetUpBroadCast();

        return view;
    }

    void SetUpBroadCast() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("dpCategories"));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    class DpCategoriesReceiver extends BroadcastReceiver {

        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads the shared list when the broadcast arrives; each non-empty result installs a
            // fresh adapter, so getCount reflects the current size.
            if (Constants.dpCategories.size() > 0) {

                pager.setAdapter(new MyPagerAdapter());

            } else {
                // An empty list shows the no-data layout.
                ll_no_data.setVisibility(View.VISIBLE);
                // rv_list is never looked up in this layout
                if (rv_list != null) {
                    rv_list.setVisibility(View.GONE);
                }
            }
        }

    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with a null parent because instantiateItem adds the page to the container
            // itself further down.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home, null);


            ImageView imageView = view.findViewById(R.id.iv_image);
            TextView tv_cat = view.findViewById(R.id.tv_cat);
            // Loads the font from assets again for each page as it is created.
            Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                    "ROBOTO_REGULAR_0.TTF");
            tv_cat.setTypeface(myTypeface);

            LinearLayout rl_main = view.findViewById(R.id.rl_main);


            tv_cat.setText(Constants.dpCategories.get(position).getCategoryName());
            // Glide loads the category image into this page's ImageView asynchronously.
            Glide.with(getActivity()).load(Constants.dpCategories.get(position).getCategoryImage()).into(imageView);

            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so a tap reads the category at this page's
                    // index from the list as it is at tap time.
                    Constants.video_title = Constants.dpCategories.get(position).getCategoryName();
                    Intent intent = new Intent(getActivity(), DpActivity_Blueball.class);
                    intent.putExtra("form", "DpActivity_Blueball");
                    intent.putExtra("id", Constants.dpCategories.get(position).getId());
                    // The extra keys "form", "id" and "titelName" are kept exactly as written,
                    // since the receiving activity looks them up by these strings.
                    intent.putExtra("titelName", Constants.dpCategories.get(position).getCategoryName());
                    getActivity().startActivity(intent);

                }
            });


            // PagerAdapter leaves it to instantiateItem to attach the page; the returned view is
            // the key that isViewFromObject compares.
            container.addView(view);

            return view;
        }


        @Override
        public int getCount() {
            // The page count follows the shared list's current size.
            return Constants.dpCategories.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is also its own key, so a reference comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Reverses the addView from instantiateItem when the pager drops a page beyond the
            // offscreen limit.
            container.removeView((View) object);
        }
    }
}
