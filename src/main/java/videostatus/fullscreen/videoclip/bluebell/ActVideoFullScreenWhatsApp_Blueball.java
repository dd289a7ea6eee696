/*
 * Plays a video whose path arrives in the launching intent and lets the user save a copy into
 * VideoStatus/DownloadVideo on external storage, share it, or delete that copy. A download or
 * share tap records its choice in actionAfterAd and then shows the Facebook interstitial if it is
 * loaded, else the Google one. The close callback of whichever ad was shown then finishes the
 * recorded action, and with no ad ready the action runs at once. Each download and delete updates
 * the download/delete icons and sends the local broadcast "download_videos_whatsapp" so other
 * screens can refresh.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;

import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Helper.FileUtils;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

@SuppressLint("WrongConstant")
public class ActVideoFullScreenWhatsApp_Blueball extends AppCompatActivity {

    /**
     * Only logged once, in onCreate.
     */
    String TAG = "==ActVideoFullScreenWhatsApp_Blueball==";

    ImageView iv_download, iv_share, iv_play, iv_delete, iv_back;
    String name, video, activity;
    JCVideoPlayerStandard jcvideoplayer;
    private Banner startAppBanner;

    //for interestial ad
    private InterstitialAd interstitialAd;

    /**
     * Mirrors the static Constants.total_video after each download, so both always hold the same
     * count; if the counter was 4, a download sets both to 5.
     */
    int total_video = 0;
    // 1 = download, 2 = share after the interstitial closes
    private int actionAfterAd;
    /**
     * Second interstitial, shown only when the Facebook one is not loaded.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Loads a fresh ad into mInterstitialAd; it is called after the ad unit id and listener are
     * set, and again after every close so the next tap can find an ad ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_act_video_full_screen_whats_app);

        // The Google banner goes into banner_container, and the StartApp banner stays hidden
        // unless the Google banner fails to load.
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
            // Hidden right away so only one banner can show while the Google banner is still
            // loading.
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

        // Created even when ads are off because both click listeners call isLoaded on it without a
        // null check; with ads off it is never loaded, so those taps take the direct path.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        //admob
        if (BlueBall_Const.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {

                        // Finishes whichever action the last tap chose once the ad is closed. Any
                        // other actionAfterAd value does nothing here.
                        if (actionAfterAd == 1) {
                            // Same download steps as the direct branch in DownloadClickListener,
                            // deferred until the ad is closed.
                            total_video = Constants.total_video + 1;
                            Constants.total_video = total_video;
                            FileUtils.main(name, new File(video), new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo"));
                            iv_download.setVisibility(View.GONE);
                            iv_delete.setVisibility(View.VISIBLE);

                            SendBroadCast("download_videos_whatsapp");
                            interstitialAd.loadAd();
                        } else if (actionAfterAd == 2) {
                            shareFile(video);
                        }
                        // Runs after either action, so the next tap can again show a Google ad.
                        requestNewInterstitial();
                    }
                });

                requestNewInterstitial();

            } catch (Exception e) {

            }
        }

        //facebook
        interstitialAd = new InterstitialAd(this, BlueBall_Const.FB_INTRESTITIAL_AD_PUB_ID1);
        // The Facebook ad is only loaded when ads are active; otherwise isAdLoaded stays false and
        // the taps fall through to the Google ad or the direct path.
        if (BlueBall_Const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Finishes the recorded action exactly as the Google close handler does,
                        // so the user sees the same result whichever ad was shown.
                        if (actionAfterAd == 1) {
                            total_video = Constants.total_video + 1;
                            Constants.total_video = total_video;
                            FileUtils.main(name, new File(video), new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo"));
                            iv_download.setVisibility(View.GONE);
                            iv_delete.setVisibility(View.VISIBLE);

                            SendBroadCast("download_videos_whatsapp");
                            interstitialAd.loadAd();
                        } else if (actionAfterAd == 2) {
                            shareFile(video);
                        }
                        // Reloads the Facebook ad so a later tap can show it again.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
            } catch (Exception e) {

            }
        }

        // Views are looked up after the ad setup, which is fine because the ad callbacks that
        // touch iv_download and iv_delete only fire after a later tap.
        Log.e("", TAG);
        iv_download = findViewById(R.id.iv_download);
        iv_share = findViewById(R.id.iv_share);
        iv_play = findViewById(R.id.iv_play);
        iv_delete = findViewById(R.id.iv_delete);
        iv_back = findViewById(R.id.iv_back);
        jcvideoplayer = findViewById(R.id.jcvideoplayer);

        jcvideoplayer.bottomProgressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        jcvideoplayer.progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));

        // "video" is the source file path and "name" the file name used for the saved copy;
        // "activity" is stored but not read in this class.
        if (getIntent() != null) {
            video = (String) getIntent().getExtras().get("video");
            name = (String) getIntent().getExtras().get("name");
            activity = (String) getIntent().getExtras().get("activity");
        }

        Log.e("==FullVideoActivity_Blueball==", "==video path==" + video);
        // If a file with this name already exists in the folder (case-insensitive), the delete
        // icon replaces the download icon. listFiles returns null for a missing folder, which the
        // files != null check covers.
        File directory = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo");
        File[] files = directory.listFiles();
        if (directory.exists() && files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(name)) {
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                }

            }
        }

        // Playback starts only when a path was passed.
        if (video != null) {
            jcvideoplayer.setUp(video, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, name);
            jcvideoplayer.startVideo();
        }

        iv_download.setOnClickListener(new DownloadClickListener());
        iv_share.setOnClickListener(new ShareClickListener());
        iv_delete.setOnClickListener(new DeleteClickListener());

    }

    /**
     * Asks for confirmation before deleting; "No" just cancels the dialog.
     */
    class DeleteClickListener implements View.OnClickListener {
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActVideoFullScreenWhatsApp_Blueball.this);
            builder.setMessage("Are you sure you want to delete this video.?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new ConfirmDeleteClickListener());

            builder.setNegativeButton("No", new CancelClickListener());

            AlertDialog alert = builder.create();
            alert.show();
        }

        class CancelClickListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        }

        class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                // Deletes the saved copy by name inside DownloadVideo, not the source at the video
                // path. If the file survives a plain delete, it tries the canonical path, then
                // Context.deleteFile with the bare name. Afterwards the icons are reset, the
                // broadcast is sent and the screen closes.
                File file = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo/" + name);
                file.delete();
                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file.exists()) {
                        deleteFile(file.getName());
                    }
                }
                iv_download.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.GONE);
                SendBroadCast("download_videos_whatsapp");
                finish();
            }
        }
    }

    /**
     * actionAfterAd is set before any ad is shown so the close callback knows to save. Order:
     * Facebook ad, then Google ad, else save now and show a StartApp ad when a StartApp id is set.
     */
    class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            actionAfterAd = 1;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                total_video = Constants.total_video + 1;
                Constants.total_video = total_video;
                // The save is done by FileUtils.main, given the name, the source file and the
                // target folder.
                FileUtils.main(name, new File(video), new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo"));
                iv_download.setVisibility(View.GONE);
                iv_delete.setVisibility(View.VISIBLE);

                SendBroadCast("download_videos_whatsapp");

                if (!BlueBall_Const.START_APP_ID.equals("")) {
                    StartAppAd.showAd(ActVideoFullScreenWhatsApp_Blueball.this);
                }
            }
        }
    }

    /**
     * Uses the same ad order as download, with actionAfterAd = 2 so the close callback shares
     * instead of saving.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            actionAfterAd = 2;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                shareFile(video);
                if (!BlueBall_Const.START_APP_ID.equals("")) {
                    StartAppAd.showAd(ActVideoFullScreenWhatsApp_Blueball.this);
                }
            }
        }
    }

    public void shareFile(String filePath) {
        try {
            Uri uri = Uri.parse("file://" + filePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                    .setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, VideoApplictionClass.SHARE_MESSAGE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
        } catch (Exception e) {
            Toast.makeText(this, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    //==== send broadcast to update main activity ui ====
    void SendBroadCast(String action) {
        // LocalBroadcastManager delivers only inside this app's process, to receivers registered
        // for the action string.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees every player instance when the screen goes away, so playback does not
        // outlive it.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player itself handled the press, for example by leaving
        // fullscreen, and then the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
