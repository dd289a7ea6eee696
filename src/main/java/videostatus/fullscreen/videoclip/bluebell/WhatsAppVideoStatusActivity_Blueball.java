/*
 * Shows a two-tab screen, status videos and downloaded statuses, each a fragment built by the
 * inner pager adapter, with the title view hidden and a banner ad when ads are on. It uses the
 * same layout as the download section and the same AdMob-first banner logic, showing StartApp only
 * after an AdMob failure. The back arrow only finishes the activity and sends no broadcast.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import videostatus.fullscreen.videoclip.bluebell.Fragment.VideoStatusDownloadFragment;
import videostatus.fullscreen.videoclip.bluebell.Fragment.VideoStatusFragment;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;


public class WhatsAppVideoStatusActivity_Blueball extends AppCompatActivity {
    ImageView iv_back;
    TextView tv_title;
    TabLayout tabLayout;
    ViewPager viewpager;
    Toolbar mToolbar;
    private MyAdapter mAdapter;
    /**
     * Sets both the tab count and the tab labels; index 0 must stay the status tab and index 1 the
     * download tab to match getItem.
     */
    final String[] title = {"Status","Download"};
    private Banner startAppBanner;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_video_status_activity);
        if (BlueBall_Const.is_Ads_Active) {


            startAppBanner = findViewById(R.id.startAppBanner);

            LinearLayout adContainer = findViewById(R.id.banner_container);

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BlueBall_Const.ADMOB_BANNER_PUB_ID);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);

            // Hidden until the AdMob callback reports a failure.
            startAppBanner.hideBanner();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    startAppBanner.hideBanner();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    // Shown only when START_APP_ID is not the empty literal.
                    if (BlueBall_Const.START_APP_ID != "") {
                        startAppBanner.showBanner();

                    }
                }

            });

        }
        tv_title=findViewById(R.id.tv_title);
        // The shared layout's title view is hidden on this screen.
        tv_title.setVisibility(View.GONE);
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // ViewPager raises values below 1 to 1, so the neighbouring tab is still created ahead of
        // time; with two tabs, both exist once either is shown.
        viewpager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewpager);

        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);

    }
    /**
     * Makes the layout's toolbar the action bar when the view exists; if it is missing, the action
     * bar is left unchanged.
     */
    private void setUpToolbar(){
        mToolbar = findViewById(R.id.toolbar);
        if(mToolbar != null){
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Creates a new fragment for a position the first time the FragmentManager needs it, and
     * FragmentPagerAdapter keeps it afterwards.
     */
    public  class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new VideoStatusFragment();
                    break;
                case 1:
                    fragment = new VideoStatusDownloadFragment();
                    break;
                // Reached only for positions other than 0 and 1, which getCount excludes.
                default:
                    fragment = new VideoStatusFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }
}
