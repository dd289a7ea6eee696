/*
 * Shows a download section with four tabs (videos, quotes, DP, memes), each a fragment made by the
 * inner pager adapter, under a banner ad when ads are on. The AdMob banner loads first, and the
 * StartApp banner stays hidden unless that load fails. Leaving the screen by the back arrow or the
 * system back key sends a local broadcast with action "download_memes" to receivers in this
 * process.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import videostatus.fullscreen.videoclip.bluebell.Fragment.DownloadDpFragment;
import videostatus.fullscreen.videoclip.bluebell.Fragment.DownloadMemesFragment;
import videostatus.fullscreen.videoclip.bluebell.Fragment.DownloadQuotesFragment;
import videostatus.fullscreen.videoclip.bluebell.Fragment.DownloadVideoStatus;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

public class VideoStatusActivity_Blueball extends AppCompatActivity {
    TextView tv_title;
    TabLayout tabLayout;
    ViewPager viewpager;
    ImageView iv_back;
    private MyAdapter mAdapter;
    /**
     * Its length sets the tab count and its entries are the tab labels, so the order must match
     * the cases in getItem.
     */
    final String[] title = {"Videos","Quotes","DP","Memes"};
    private Banner startAppBanner;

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

            // Hidden at the start so only the AdMob banner shows until that load fails.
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

                    // The StartApp fallback is shown only when START_APP_ID is not the empty
                    // literal.
                    if (BlueBall_Const.START_APP_ID != "") {
                        startAppBanner.showBanner();

                    }
                }

            });

        }

        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("Download");
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // ViewPager raises values below 1 to 1, so the tabs next to the current one are still
        // created.
        viewpager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewpager);

        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish only schedules the close, so the broadcast after it is still sent from a
                // live activity.
                sendBroadcast();
            }
        });



    }
    private void sendBroadcast()
    {
        // LocalBroadcastManager delivers only within this app's process, and the intent carries no
        // extras.
        LocalBroadcastManager.getInstance(VideoStatusActivity_Blueball.this).sendBroadcast(new Intent("download_memes"));

    }
    @Override
    public void onBackPressed() {
        // Sent before the default back handling finishes the activity.
        sendBroadcast();
        super.onBackPressed();

    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
     * the first time a position is needed.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new DownloadVideoStatus();
                    break;
                case 1:
                    fragment = new DownloadQuotesFragment();
                    break;
                case 2:
                    fragment = new DownloadDpFragment();
                    break;
                case 3:
                    fragment = new DownloadMemesFragment();
                    break;
                // Reached only for a position outside 0 to 3, which getCount excludes.
                default:
                    fragment = new DownloadVideoStatus();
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
