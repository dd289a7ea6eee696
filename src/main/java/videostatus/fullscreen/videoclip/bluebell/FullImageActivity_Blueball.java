/*
 * Displays one local image file at full screen with pinch zoom, and lets the user save a copy into
 * VideoStatus/DownloadVideo on external storage, delete that copy, or share the image. The source
 * path and the copy's file name come from the intent. onCreate looks in the folder for a file of
 * that name to choose between the download and the delete icon. Sharing runs through an
 * interstitial when one is loaded, and the ad's close callback then performs the share. Saving and
 * deleting both send the local broadcast download_videos_whatsapp.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;

import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Helper.ImageUtils;
import videostatus.fullscreen.videoclip.bluebell.Helper.IntertitialAds;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

@SuppressLint("WrongConstant")
public class FullImageActivity_Blueball extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back,
            iv_delete,
            iv_download,
            iv_share,
            image_View;
    TextView tv_title;
    String image;
    String name;
    int total_image=0;
    /**
     * Accumulated zoom applied to image_View; ScaleListener keeps it between 0.1 and 5.0.
     */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleGestureDetector;

    private Banner startAppBanner;
    /**
     * Two interstitials are kept; sharing prefers this one's counterpart below, then falls back to
     * this one.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;
    private int admob_id;

    /**
     * Builds a request and loads it into mInterstitialAd; it runs at setup and again after each
     * close, so a new ad can be ready for the next share.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_activity_image);

        // With ads active, a banner is built in code and added to banner_container, while the
        // StartApp banner stays hidden and is shown only from onAdFailedToLoad.
        if(BlueBall_Const.is_Ads_Active) {
            startAppBanner = findViewById(R.id.startAppBanner);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BlueBall_Const.ADMOB_BANNER_PUB_ID);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adContainer.addView(adView);
            // STARTAPP BANNER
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
                    if(BlueBall_Const.START_APP_ID!="")
                        startAppBanner.showBanner();

                }
            });


        }

        // INTERSTITIAL

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // With ads off no unit is set and no load is requested, so isLoaded stays false and
        // sharing bypasses this ad.
        if(BlueBall_Const.is_Ads_Active){
            try {
                mInterstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad carries out the share the user asked for, then requests a
                        // new ad.
                        shareFile(image);
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) { }
        }
        // Created even when ads are off, but it is loaded only when they are active; sharing
        // checks isAdLoaded before using it.
        interstitialAd = new com.facebook.ads.InterstitialAd(this,BlueBall_Const.FB_INTRESTITIAL_AD_PUB_ID1);
        if(BlueBall_Const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // As with the other interstitial, dismissal performs the pending share and
                        // then loads a new ad.
                        shareFile(image);
                        interstitialAd.loadAd();
                    }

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
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            } catch (Exception e) { }
        }
        image_View = findViewById(R.id.image_View);
        // Touch events reach this detector through onTouchEvent.
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

        iv_download = findViewById(R.id.iv_download);
        iv_delete = findViewById(R.id.iv_delete);
        iv_share = findViewById(R.id.iv_share);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        if (getIntent() != null) {
            image = getIntent().getStringExtra("image");
            // name is the file name used both for the saved copy and for finding it in the folder.
            name=(String)getIntent().getExtras().get("name");
        }
        tv_title.setText("Image");

        Log.e("==FullImageActivity_Blueball==", "==image==" + image);

        Glide.with(FullImageActivity_Blueball.this).load("file://" + new File(image))
                .fitCenter()
                .into(image_View);
        iv_download.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        File folderCreat = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo");
        // listFiles() returns null when the folder is missing or cannot be listed, so the loop runs
        // only when the folder exists and a listing came back.
        File[] files = folderCreat.listFiles();
        if (folderCreat.exists() && files != null) {
            for (File f : files) {
                // A case-insensitive match with name means the image is already saved, so the
                // delete icon replaces the download icon.
                if (f.getName().equalsIgnoreCase(name)) {
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();

                break;
            case R.id.iv_download:
                // Shows an interstitial through IntertitialAds, passes name, the source file and
                // the destination folder to ImageUtils.main, swaps the icons and broadcasts the
                // change.
                new IntertitialAds().loadAndShow(this);
                total_image= total_image+Constants.total_image;
                Constants.total_image = total_image;
                ImageUtils.main(name, new File(image), new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo"));

                iv_download.setVisibility(View.GONE);
                iv_delete.setVisibility(View.VISIBLE);
                SendBroadCast("download_videos_whatsapp");
                break;


            case R.id.iv_delete:
                // Points at the saved copy inside the download folder, not at the source image, so
                // only that copy is removed.
                final File downloadedImage = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo/" + name);

                Log.e("==download image==", "==image path of d==" + downloadedImage.getAbsolutePath());
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FullImageActivity_Blueball.this);
                builder1.setMessage("Are you sure you want to delete this image.?");
                builder1.setCancelable(true);

                builder1.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                        File file = new File(downloadedImage.getAbsolutePath());
                        // Up to three attempts: a direct delete, a delete through the canonical
                        // path if the file still exists, and finally Context.deleteFile with the
                        // bare name, which acts on the app's private files directory.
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
                        // The icons switch back only here, once the file is deleted; No leaves them
                        // as they are.
                        iv_download.setVisibility(View.VISIBLE);
                        iv_delete.setVisibility(View.GONE);
                        // The screen closes right after the broadcast.
                        SendBroadCast("download_videos_whatsapp");
                        finish();
                    }
                });

                builder1.setNegativeButton(
                        "No",
                        new CancelClickListener());

                AlertDialog alert11 = builder1.create();
                alert11.show();


                break;

            case R.id.iv_share:
                // Order: a loaded Facebook interstitial, else a loaded Google one, else share at
                // once and show a StartApp ad when its id is not empty. With an interstitial the
                // share happens only when the ad is closed.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                shareFile(image);
                if(!BlueBall_Const.START_APP_ID.equals("")){
                    StartAppAd.showAd(FullImageActivity_Blueball.this);
                }
                }
                break;
        }
    }

    /**
     * The No button only closes the dialog; the file and the icons stay as they are.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
        }
    }

    public void shareFile(String imagePath) {
        try {
            Log.e("==Whatsapp Status==", "==Share Image Path==" + imagePath);
            Uri uri = Uri.parse(("file://" + imagePath));
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,VideoApplictionClass.SHARE_MESSAGE);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));
        } catch (Exception ignored) {
            Toast.makeText(this, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends through LocalBroadcastManager, so only receivers inside this app registered for the
     * action cat get it.
     */
    void SendBroadCast(String cat) {
        LocalBroadcastManager.getInstance(FullImageActivity_Blueball.this).sendBroadcast(new Intent(cat));
    }

    /**
     * Every touch goes to the scale detector, and returning true consumes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        mScaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            // The gesture's factor multiplies into the running zoom. Example: 4.0 times 1.5 gives
            // 6.0, which the clamp cuts to 5.0; the floor is 0.1.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();

            mScaleFactor = Math.max(0.1f,
                    Math.min(mScaleFactor, 5.0f));

            // Setting both axes to the same factor keeps the image's aspect ratio.
            image_View.setScaleX(mScaleFactor);
            image_View.setScaleY(mScaleFactor);

            return true;
        }
    }
}
