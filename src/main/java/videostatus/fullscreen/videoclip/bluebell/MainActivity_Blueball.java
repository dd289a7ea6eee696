/*
 * Runs the home screen: a four-tab pager of fragments, plus a bottom navigation bar and a drawer
 * that open other screens, with banner and interstitial ads. onCreate asks for storage read
 * permission on Android M and later and sets up ads when BlueBall_Const.is_Ads_Active is true.
 * When a network is present, it also fetches the category lists into Constants. Most navigation
 * taps set screenAfterInterstitial and show a loaded Facebook or AdMob interstitial, whose close
 * callback then opens the chosen screen. Category data reaches the fragments through local
 * broadcasts, sent after the fetch and again while the pager scrolls.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ss.bottomnavigation.BottomNavigation;
import com.ss.bottomnavigation.events.OnSelectedItemChangeListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import videostatus.fullscreen.videoclip.bluebell.Fragment.DpFragment;
import videostatus.fullscreen.videoclip.bluebell.Fragment.MemesFragment;
import videostatus.fullscreen.videoclip.bluebell.Fragment.QuotesFragment;
import videostatus.fullscreen.videoclip.bluebell.Fragment.VideoFragment;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Helper.IsNetworkConnection;
import videostatus.fullscreen.videoclip.bluebell.Pojo.CatListPojo;
import videostatus.fullscreen.videoclip.bluebell.Retrofit.ApiUtils;
import videostatus.fullscreen.videoclip.bluebell.ads.AdActivityFirst;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

public class MainActivity_Blueball extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar mToolbar;
    TabLayout tabLayout,tabLayoutbottom;
    ViewPager viewpager;
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press within that
     * window exits.
     */
    private boolean doubleBackToExitPressedOnce;
    private MyAdapter mAdapter;
    private FragmentTransaction transaction;

    final String[] bottomtitle= new String[]{
            "Home","Whatsapp Downloads","Downloads","Upload Video"
    };
    /**
     * Tab labels: the length fixes MyAdapter's page count at 4, and title[i] names the fragment
     * built at position i.
     */
    final String[] title= new String[]{
            "Videos","Quotes","DP","Memes"
    };

    ProgressDialog progressDialog;
    /**
     * Becomes true after the first category response, whether it succeeded or returned an HTTP
     * error. It gates the broadcasts sent from PageChangeListener.
     */
    boolean  apicall = false;
    private InterstitialAd interstitialAd;
    /**
     * Chooses which screen opens when an interstitial closes. 1 opens
     * VideoStatusActivity_Blueball, 2 opens WhatsAppVideoStatusActivity_Blueball, 3 opens
     * ActUploadVideo_Blueball, and any other value opens nothing.
     */
    private int screenAfterInterstitial;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Banner startAppBanner;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure while inflating the layout or asking for permission is only logged, and
        // onCreate carries on.
        try {
            setContentView(R.layout.blueball_activity_main);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getStoragePermission();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The AdMob banner goes into banner_container and the StartApp banner starts hidden. The
        // StartApp banner is shown only as a fallback when the AdMob banner fails to load.
        if (BlueBall_Const.is_Ads_Active) {
            startAppBanner = findViewById(R.id.startAppBanner);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BlueBall_Const.ADMOB_BANNER_PUB_ID);
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            adContainer.addView(adView);

            startAppBanner.hideBanner();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    startAppBanner.hideBanner();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    if (BlueBall_Const.START_APP_ID != "") {
                        startAppBanner.showBanner();
                    }
                }
            });
        }


        // Created even when ads are off, so the isLoaded() checks in the navigation handlers never
        // see null. It is loaded only inside the block below, so isLoaded() stays false when ads
        // are off.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (BlueBall_Const.is_Ads_Active) {

            try {
                mInterstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Opens the screen picked before show(), then loads the next interstitial
                        // so a later tap can show one.
                        if (screenAfterInterstitial == 1){
                            startActivity(new Intent(MainActivity_Blueball.this, VideoStatusActivity_Blueball.class));
                        }else if (screenAfterInterstitial == 2){
                            startActivity(new Intent(MainActivity_Blueball.this, WhatsAppVideoStatusActivity_Blueball.class));
                        }else if (screenAfterInterstitial == 3){
                            startActivity(new Intent(MainActivity_Blueball.this, ActUploadVideo_Blueball.class));
                        }
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }

        // Also built unconditionally, so the later isAdLoaded() checks work with ads off; it is
        // loaded only when ads are active.
        interstitialAd = new InterstitialAd(this, BlueBall_Const.FB_INTRESTITIAL_AD_PUB_ID1);
        if (BlueBall_Const.is_Ads_Active) {
            interstitialAd.loadAd();

            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Same routing as the AdMob close callback, followed by a reload of the
                        // Facebook ad for the next tap.
                        if (screenAfterInterstitial == 1){
                            startActivity(new Intent(MainActivity_Blueball.this, VideoStatusActivity_Blueball.class));
                        }else if (screenAfterInterstitial == 2){
                            startActivity(new Intent(MainActivity_Blueball.this, WhatsAppVideoStatusActivity_Blueball.class));
                        }else if (screenAfterInterstitial == 3){
                            startActivity(new Intent(MainActivity_Blueball.this, ActUploadVideo_Blueball.class));
                        }
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            } catch (Exception e) {
            }
        }

        getIntent().getBundleExtra("push");
        setUpToolbar();
        setUpDrawerLayout();
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewpager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewpager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        // Non-cancelable, so the user waits during callApi; CatListCallback dismisses it on both
        // response and failure.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // With no network the fetch is skipped, apicall stays false, and scrolling the pager sends
        // no category broadcasts.
        if (IsNetworkConnection.checkNetworkConnection(this)) callApi();
        else Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        viewpager.setOnPageChangeListener(new PageChangeListener());
        BottomNavigation bottomNavigation = findViewById(R.id.bottom_navigation);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ROBOTO_REGULAR_0.TTF");

        bottomNavigation.setTypeface(myTypeface);

        bottomNavigation.setOnSelectedItemChangeListener(new OnSelectedItemChangeListener() {
            @Override
            public void onSelectedItemChanged(int itemId) {
                // Order of choice: the Facebook interstitial, then AdMob, then open the screen at
                // once with a StartApp ad. screenAfterInterstitial must be set before show(),
                // because the close callbacks read it to pick the screen.
                switch (itemId){
                    case R.id.tab_whatsapp:
                        screenAfterInterstitial=2;
                        if(interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }else if(mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(MainActivity_Blueball.this,WhatsAppVideoStatusActivity_Blueball.class));
                            if(!BlueBall_Const.START_APP_ID.equals("")){
                                StartAppAd.showAd(MainActivity_Blueball.this);
                            }
                        }

                        break;

                    // The upload tab opens its screen directly, with no ad, and leaves
                    // screenAfterInterstitial unchanged.
                    case R.id.tab_video:
                        startActivity(new Intent(MainActivity_Blueball.this, ActUploadVideo_Blueball.class));
                        break;

                    case R.id.tab_download:
                        screenAfterInterstitial=1;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            startActivity( new Intent(MainActivity_Blueball.this, VideoStatusActivity_Blueball.class));

                            if (! BlueBall_Const.START_APP_ID.equals("")){
                                StartAppAd.showAd(MainActivity_Blueball.this);
                            }
                        }


                        break;
                }
            }
        });
    }

    /**
     * Shows the blocking dialog, then enqueues the home category request. Retrofit delivers
     * CatListCallback on the main thread, so it can touch views.
     */
    private void callApi() {
        progressDialog.show();
        ApiUtils.getService().getHomeCat().enqueue(new CatListCallback());
    }

    class CatListCallback implements Callback<CatListPojo> {
        @Override
        public void onResponse(Call<CatListPojo> call, Response<CatListPojo> response) {
            progressDialog.dismiss();
            if (response.isSuccessful()) {
                // Each list is copied into a new ArrayList in Constants; on a non-2xx response the
                // earlier Constants lists are left as they were.
                Constants.videoCategories = new ArrayList<>(response.body().getVideoCategory());
                Constants.statusCategories = new ArrayList<>(response.body().getStatusCategory());
                Constants.dpCategories = new ArrayList<>(response.body().getDpCategory());
            }
            // Only non-empty lists are announced: with 3 video and 0 dp categories,
            // "videoCategories" is sent but "dpCategories" is not. "memes" is never sent from
            // here.
            if (Constants.videoCategories.size() > 0) {
                SendBroadCast("videoCategories");
            }

            if (Constants.statusCategories.size() > 0) {
                SendBroadCast("statusCategories");
            }
            if (Constants.dpCategories.size() > 0) {
                SendBroadCast("dpCategories");
            }
            apicall = true;
        }

        @Override
        public void onFailure(Call<CatListPojo> call, Throwable t) {
            // No retry happens here, and apicall stays false, so page scrolls send nothing.
            progressDialog.dismiss();
        }
    }

    private void setUpToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    private void setUpDrawerLayout() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position. getCount keeps positions within 0..3, so the default case is a fallback only.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = new VideoFragment();
                    break;
                case 1:
                    fragment = new QuotesFragment();
                    break;
                case 2:
                    fragment = new DpFragment();
                    break;
                case 3:
                    fragment = new MemesFragment();
                    break;
                default:
                    fragment = new VideoFragment();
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

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Drawer items route like the bottom bar: upload sets 3, download sets 1 and video status
        // sets 2. Each tries the Facebook ad first, then AdMob, then opens the screen directly.
        int id = item.getItemId();
        if(id == R.id.menu_upload_video) {
            screenAfterInterstitial=3;
            if(interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }else if(mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainActivity_Blueball.this, ActUploadVideo_Blueball.class));
                if (! BlueBall_Const.START_APP_ID.equals("")){
                    StartAppAd.showAd(MainActivity_Blueball.this);
                }
            }
        }

        if(id == R.id.menu_download) {
            screenAfterInterstitial=1;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainActivity_Blueball.this, VideoStatusActivity_Blueball.class));
                if (! BlueBall_Const.START_APP_ID.equals("")){
                    StartAppAd.showAd(MainActivity_Blueball.this);
                }
            }
        }

        if(id == R.id.menu_video_status) {
            screenAfterInterstitial=2;
            if(interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            else if(mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainActivity_Blueball.this, WhatsAppVideoStatusActivity_Blueball.class));
                if (! BlueBall_Const.START_APP_ID.equals("")){
                    StartAppAd.showAd(MainActivity_Blueball.this);
                }
            }
        }
        // Returning true marks the tapped item as handled, whatever its id.
        return true;
    }

    @Override
    public void onBackPressed() {
        // When AD_SCREEN_VISIBLE is "YES", the first press opens AdActivityFirst and finishes this
        // activity. Otherwise the double-press rule below applies.
        if (BlueBall_Const.AD_SCREEN_VISIBLE.equals("YES")) {
            startActivity(new Intent(this, AdActivityFirst.class));
            super.onBackPressed();
        } else if (this.doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs there 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    void SendBroadCast(String cat) {
        Intent intent = new Intent(cat);
        LocalBroadcastManager.getInstance(MainActivity_Blueball.this).sendBroadcast(intent);
    }

    /**
     * Broadcasts come from onPageScrolled, which fires many times during one swipe, so receivers
     * can get the same action repeatedly. position is the page at the left edge of the scroll. The
     * callback does nothing until apicall is true.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (apicall) {
                if (position == 0) {
                    SendBroadCast("videoCategories");
                } else if (position == 1) {
                    SendBroadCast("statusCategories");
                } else if (position == 2) {
                    SendBroadCast("dpCategories");
                } else if(position ==3){
                    SendBroadCast("memes");
                }
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Loads the next AdMob interstitial; it is called once in onCreate and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Uses request code 1234, which onRequestPermissionsResult matches to decide whether to ask
     * again.
     */
    private void getStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Log.d("System out", "permission check " + permissionCheck);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Log.i("System out", "location permission granted..");
        } else {
            String permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1234);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1234: {
                // A denial asks for the permission again, unless the user chose not to be asked
                // again (the request would be denied at once, over and over).
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    getStoragePermission();
                }
                return;
            }

        }
    }

}
