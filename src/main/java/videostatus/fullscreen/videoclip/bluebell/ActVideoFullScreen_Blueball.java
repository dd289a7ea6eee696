/*
 * Plays a video whose path and title arrive in the launching intent, opening the player straight
 * into fullscreen, with a bottom banner when ads are active. It has no download, share or delete
 * actions. Back presses and destruction are passed to JCVideoPlayer in the same way as on the
 * WhatsApp screen.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

public class ActVideoFullScreen_Blueball extends AppCompatActivity {

    String TAG = "==ActVideoFullScreen_Blueball==";

    String name, video, activity;
    JCVideoPlayerStandard jcvideoplayer;
    private Banner startAppBanner;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_act_video_full_screen);

        // The Google banner is shown first, and the StartApp banner appears only after the Google
        // banner fails to load.
        if (BlueBall_Const.is_Ads_Active) {
            startAppBanner = findViewById(R.id.startAppBanner);

            LinearLayout adContainer = findViewById(R.id.banner_container);

            //for admob banner
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(BlueBall_Const.ADMOB_BANNER_PUB_ID);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);
            // Hidden at once so the two banners never show together while the Google banner loads.
            startAppBanner.hideBanner();

            //admob fail then startApp run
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

        Log.e("", TAG);
        jcvideoplayer = findViewById(R.id.jcvideoplayer);

        jcvideoplayer.bottomProgressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        jcvideoplayer.progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));

        // "video" is the file path and "name" the player title; "activity" is read but not used
        // here.
        if (getIntent() != null) {
            video = (String) getIntent().getExtras().get("video");
            name = (String) getIntent().getExtras().get("name");
            activity = (String) getIntent().getExtras().get("activity");
        }

        Log.e("==FullVideoActivity_Blueball==", "==video path==" + video);
        // Opens a separate fullscreen player with the path and title, while the inline player
        // below is also set up and started.
        JCVideoPlayer.startFullscreen(this, JCVideoPlayerStandard.class, video, name);

        if (video != null) {
            jcvideoplayer.setUp(video, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, name);
            jcvideoplayer.startVideo();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all player instances, including the fullscreen one, when the screen is
        // destroyed.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A true result means the player consumed the press, such as closing fullscreen, so the
        // activity is not finished.
        if (JCVideoPlayer.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
