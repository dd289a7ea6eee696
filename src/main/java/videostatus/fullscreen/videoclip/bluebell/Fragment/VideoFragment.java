/*
 * Shows the video categories held in Constants.videoCategories as a cover-flow carousel, with a
 * search box above it. Both a category tap and a search start VideoActivity_Blueball, and the
 * "form" extra tells the two launches apart. The carousel is filled only when a local broadcast
 * "videoCategories" arrives, and an empty list shows the no-data view instead. A search can start
 * from the keyboard's search action or from the search icon. Both paths refuse empty text with a
 * toast, call performSearch, and only then clear the box, because performSearch reads the text.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PageItemClickListener;
import me.crosswall.lib.coverflow.core.PagerContainer;

import videostatus.fullscreen.videoclip.bluebell.Adapter.VideoAdapter;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.VideoActivity_Blueball;

@SuppressLint("WrongConstant")
public class VideoFragment extends Fragment implements View.OnClickListener{
    private ViewPager pager;
    View view;
    EditText et_serach;
    ImageView iv_serach;
    LinearLayout ll_no_data,ll_serach;
    VideoAdapter videoAdapter;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new adapter is built on each broadcast. An empty list leaves any earlier adapter
            // in place and reveals the no-data view.
            if (Constants.videoCategories.size() > 0) {
                pager.setAdapter(new MyPagerAdapter());
            } else {
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment, container, false);
        PagerContainer pagerContainer = view.findViewById(R.id.pager_container);
        pager = pagerContainer.getViewPager();
        // Unclipped children let the scaled neighbouring pages draw outside the pager's bounds.
        pager.setClipChildren(false);
        // Keeps up to 15 pages on each side alive off screen.
        pager.setOffscreenPageLimit(15);
        // Page taps are handled by each page's own listener, so this one is left empty.
        pagerContainer.setPageItemClickListener(new PageItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        new CoverFlow.Builder()
                .with(pager)
                .scale(0.3f)
                .pagerMargin(getResources().getDimensionPixelSize(R.dimen.pager_margin))
                .spaceSize(0f)
                .build();
        ll_serach = view.findViewById(R.id.ll_serach);
        et_serach = view.findViewById(R.id.et_serach);
        iv_serach = view.findViewById(R.id.iv_serach);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        // The search row is made visible from code on this screen.
        ll_serach.setVisibility(View.VISIBLE);
        iv_serach.setOnClickListener(this);
        et_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false, so
                // their default handling continues.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_serach.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please enter serach text.", Toast.LENGTH_LONG).show();
                    } else {
                        // The query is read before the box is cleared on the next line. Swapping
                        // the two calls would send empty text.
                        performSearch();
                        et_serach.setText("");
                    }
                    handled = true;
                }
                return handled;
            }
        });
        SetUpBroadCast();
        return view;
    }

    void SetUpBroadCast() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("videoCategories"));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Read live from the shared list, which must not change size while this adapter is
            // set.
            return Constants.videoCategories.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Uses the item_cover layout; the typeface is loaded from assets for each page.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_cover, null);
            ImageView imageView = view.findViewById(R.id.iv_image);
            TextView tv_cat = view.findViewById(R.id.tv_cat);
            Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "ROBOTO_REGULAR_0.TTF");
            tv_cat.setTypeface(myTypeface);
            LinearLayout rl_main = view.findViewById(R.id.rl_main);
            tv_cat.setText(Constants.videoCategories.get(position).getCategoryName());
            Glide.with(getActivity()).load(Constants.videoCategories.get(position).getCategoryImage()).into(imageView);
            // The captured position indexes the shared list at click time.
            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title goes into shared static state, while the id and name are passed as
                    // extras with form "VideoActivity_Blueball".
                    Constants.video_title = Constants.videoCategories.get(position).getCategoryName();
                    Intent intent = new Intent(getActivity(), VideoActivity_Blueball.class);
                    intent.putExtra("form", "VideoActivity_Blueball");
                    intent.putExtra("id", Constants.videoCategories.get(position).getId());
                    intent.putExtra("titelName", Constants.videoCategories.get(position).getCategoryName());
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

    @Override
    public void onClick(View view) {
        // Only the search icon is registered with this listener, so there is a single case.
        switch (view.getId()) {
            case R.id.iv_serach:
                if (et_serach.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter search text.", Toast.LENGTH_LONG).show();
                } else {
                    performSearch();
                    et_serach.setText("");
                }
                break;
        }
    }
    private void performSearch() {
        Intent intent = new Intent(getActivity(), VideoActivity_Blueball.class);
        // This form value differs from the one a category tap sends, so the two launches can be
        // told apart. The query itself goes in "text".
        intent.putExtra("form", "SerachActivity");
        intent.putExtra("text", et_serach.getText().toString());
        startActivity(intent);
    }
}
