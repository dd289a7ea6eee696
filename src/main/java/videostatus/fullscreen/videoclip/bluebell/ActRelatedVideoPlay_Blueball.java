/*
 * Plays one video passed in by Intent extras, lists related videos fetched by its id, and lets the
 * user download, share or delete a local copy in VideoStatus/Video on external storage. A download
 * or share tap first tries to show an interstitial ad, Facebook first and then AdMob.
 * actionAfterAd records which button was tapped, so the ad's dismiss callback can run the deferred
 * action; when no ad is loaded the action runs at once. DownloadTasks reports a finished download
 * by local broadcast, and the two receivers registered in onCreate swap the download/delete
 * buttons, record the video in DataBaseHelper and, on the share path, call shareFile. A confirmed
 * delete reverses this and reopens the canDownload guard.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import videostatus.fullscreen.videoclip.bluebell.Adapter.ReletedVideoAdapter;
import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Helper.DownloadTasks;
import videostatus.fullscreen.videoclip.bluebell.Helper.IsNetworkConnection;
import videostatus.fullscreen.videoclip.bluebell.Pojo.ReletedVideo.ReletedVideo;
import videostatus.fullscreen.videoclip.bluebell.Pojo.ReletedVideo.ReletedVideoData;
import videostatus.fullscreen.videoclip.bluebell.Retrofit.ApiUtils;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

/**
 * Expects String extras id, image_url, video_url, video_view, video_size, video_duration, title
 * and odd_even. id must parse as an int for the related-video request, and video_view must parse
 * as a long for the view count.
 */
@SuppressLint("WrongConstant")
public class ActRelatedVideoPlay_Blueball extends AppCompatActivity {

        /**
         * Only used once, as the message of a log entry with an empty tag in onCreate.
         */
        String TAG = "==ActRelatedVideoPlay_Blueball==";

        /**
         * Set up with video_url in onCreate and released in onDestroy. download() also hands it to
         * DownloadTasks; downloadForShare() does not.
         */
        JCVideoPlayerStandard jcvideoplayer;

        RelativeLayout rlPlayer;

        /**
         * The download and delete icons act as alternatives. When a local copy is found in
         * onCreate, or a receiver reports a finished download, download is set GONE and delete
         * VISIBLE; a confirmed delete swaps them back.
         */
        ImageView iv_download;

        ImageView iv_delete;

        ImageView iv_share;

        /**
         * Vertical list drawn by reletedVideoAdapter over reletedVideoArrayList.
         */
        RecyclerView rv_list;

        TextView tv_title;

        TextView tv_view;

        TextView tv_time_duration;

        TextView tv_video_size;

        /**
         * Non-cancelable "please wait" dialog shown by callApi. It is dismissed in both Retrofit
         * callbacks and again in onDestroy if still showing.
         */
        ProgressDialog progressDialog;
        /**
         * Video id from the Intent. It is sent to the related-video API and is the database key
         * for the insert after a download and the delete on confirm.
         */
        String id;
        String image_url;
        String video_url;
        String video_view;
        String video_size;
        String video_duration;
        String title;
        /**
         * Overwritten from the Intent in onCreate, so it can become null; it is only logged.
         */
        String odd_even = "";
        /**
         * Local file name derived from title in onCreate. It is matched against the folder
         * listing, passed to DownloadTasks, and used to build the share and delete paths.
         */
        String videofile;
        ReletedVideoAdapter reletedVideoAdapter;
        /**
         * The adapter is given this same list instance, so appending to it and notifying the
         * adapter is enough to refresh the screen.
         */
        ArrayList<ReletedVideoData> reletedVideoArrayList = new ArrayList<>();
        DataBaseHelper db;
        /**
         * Both receivers are created with the activity, so the instances registered in onCreate
         * are the ones unregistered in onDestroy.
         */
        BroadcastReceiver downloadReceiver = new DownloadReceiver();
        BroadcastReceiver shareDownloadReceiver = new ShareDownloadReceiver();
        /**
         * Folder set in onCreate; the delete path is built from it. shareFile rebuilds the same
         * folder path on its own.
         */
        String filePath = "";
        /**
         * One-shot guard shared by download() and downloadForShare(). Once it is false, later taps
         * on this screen start no new download until a confirmed delete sets it back to true.
         */
        private boolean canDownload = true;

        /**
         * StartApp banner, hidden at first and shown only when the AdMob banner fails to load and
         * a StartApp id is configured.
         */
        private Banner startAppBanner;

        /**
         * Two interstitials are kept: interstitialAd from com.facebook.ads and mInterstitialAd
         * from Google Mobile Ads. The click listeners try them in that order.
         */
        private InterstitialAd interstitialAd;
        private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
        /**
         * 1 means download and 2 means share. The click listeners set it before showing an ad, and
         * both dismiss callbacks read it. The default 0 makes a dismissal only reload the ad.
         */
        private int actionAfterAd;

        /**
         * Loads the next AdMob interstitial. It is called once at setup and again after each one
         * closes, so isLoaded() can be true on the next tap.
         */
        private void requestNewInterstitial() {
                final AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
                mInterstitialAd.loadAd(adRequest);
        }

        /**
         * Extras are read before videofile is built, because the name comes from title. The
         * broadcast receivers are registered before the click listeners, which are attached last,
         * so a download cannot finish unheard.
         */
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.blueball_act_related_video_play);

            // Banner Ads
                if (BlueBall_Const.is_Ads_Active) {
                        // The AdMob banner goes into banner_container. The StartApp banner stays
                        // hidden unless the AdMob request fails.
                        startAppBanner = findViewById(R.id.startAppBanner);

                        LinearLayout adContainer = findViewById(R.id.banner_container);
                        final AdView adView = new AdView(this);
                        adView.setAdSize(AdSize.BANNER);
                        adView.setAdUnitId(BlueBall_Const.ADMOB_BANNER_PUB_ID);
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        adContainer.addView(adView);
                        // Hidden before any result arrives, so both banners never show at once
                        // while the AdMob request is pending.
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
                                        // Falls back to the StartApp banner only when a StartApp
                                        // id is set.
                                        if (BlueBall_Const.START_APP_ID != "")
                                                startAppBanner.showBanner();
                                }
                        });
                }

                // Created even when ads are off, because both click listeners call
                // mInterstitialAd.isLoaded() unconditionally. With ads off it gets no unit id and
                // no request, so isLoaded() stays false and taps fall through to the direct
                // action.
                mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

            // Interstitial Full Screen Ads (Admob)
                if (BlueBall_Const.is_Ads_Active) {
                        // Any exception while configuring the AdMob interstitial is swallowed,
                        // leaving the screen usable without that ad.
                        try {
                                mInterstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                                mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                                // Runs the deferred action once an AdMob
                                                // interstitial closes. A download runs only while
                                                // the guard is open, and the guard is then closed. A
                                                // share goes through shareClicked, which has its own
                                                // guard.
                                                if (actionAfterAd == 1) {
                                                        if (canDownload) {
                                                                download();
                                                                canDownload = false;
                                                        }
                                                } else if (actionAfterAd == 2) {
                                                        shareClicked("other");
                                                }
                                                // Queues the next ad, so a later tap can show one
                                                // again.
                                                requestNewInterstitial();
                                        }
                                });
                                requestNewInterstitial();
                        } catch (Exception e) {

                        }
                }

            // Interstitial Full Screen Ads (Facebook)
                interstitialAd = new InterstitialAd(this, BlueBall_Const.FB_INTRESTITIAL_AD_PUB_ID1);
                // The Facebook ad object exists even with ads off, but it only loads, and gets its
                // listener, when ads are active.
                if (BlueBall_Const.is_Ads_Active) {
                        interstitialAd.loadAd();
                        try {
                                interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                                // Same deferred-action dispatch as the AdMob
                                                // onAdClosed, then the Facebook ad is reloaded for
                                                // the next tap.
                                                if (actionAfterAd == 1) {
                                                        if (canDownload) {
                                                                download();
                                                                canDownload = false;
                                                        }
                                                } else if (actionAfterAd == 2) {
                                                        shareClicked("other");
                                                }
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
                        } catch (Exception e) {

                        }
                }

                Log.e("", TAG);

                jcvideoplayer = findViewById(R.id.jcvideoplayer);
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getOrientation();

                iv_download = findViewById(R.id.iv_download);
                iv_share = findViewById(R.id.iv_share);
                iv_delete = findViewById(R.id.iv_delete);
                rv_list = findViewById(R.id.rv_list);
                tv_title = findViewById(R.id.tv_title);
                tv_view = findViewById(R.id.tv_view);
                tv_time_duration = findViewById(R.id.tv_time_duration);
                tv_video_size = findViewById(R.id.tv_video_size);
                db = new DataBaseHelper(this);

                // Without an Intent every extra-backed field stays null; odd_even keeps its empty
                // default.
                if (getIntent() != null) {
                        id = getIntent().getStringExtra("id");
                        image_url = getIntent().getStringExtra("image_url");
                        video_url = getIntent().getStringExtra("video_url");
                        video_view = getIntent().getStringExtra("video_view");
                        video_size = getIntent().getStringExtra("video_size");
                        video_duration = getIntent().getStringExtra("video_duration");
                        title = getIntent().getStringExtra("title");
                        odd_even = getIntent().getStringExtra("odd_even");
                        Log.e("==image_url==", "**" + image_url);
                        Log.e("==video_url==", "**" + video_url);
                        Log.e("==video_size==", "**" + video_size);
                        Log.e("==video_duration==", "**" + video_duration);
                        Log.e("==title==", "**" + title);
                        Log.e("==odd_even==", "**" + odd_even);
                }

                // Separator characters in the title become underscores, so the name stays a single
                // path segment. Example: title "My/Clip" on a '/' separator gives "My_Clip.mp4". A
                // null title gives "null.mp4".
                videofile = (title + ".mp4").replace(File.separatorChar, '_');

                filePath = Environment.getExternalStorageDirectory() + "/VideoStatus/Video";
                File directory = new File(filePath);
                // listFiles() returns null for a missing or unreadable folder, so the loop is
                // guarded. An exact name match means the video was saved before, so the delete
                // icon replaces the download icon.
                File files[] = directory.listFiles();
                if (directory.exists() && files != null) {
                        for (File file : files) {
                                if (file.getName().equals(videofile)) {
                                        iv_download.setVisibility(View.GONE);
                                        iv_delete.setVisibility(View.VISIBLE);
                                }
                        }
                }

                tv_title.setText(title);
                tv_time_duration.setText(video_duration);
                // Constants.format turns the parsed count into display text. A null or non-numeric
                // video_view makes parseLong throw NumberFormatException here.
                tv_view.setText(Constants.format(Long.parseLong(video_view)) + " views");
                tv_video_size.setText(video_size);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_list.setLayoutManager(linearLayoutManager);
                // Declares that item changes do not alter the list's own size, so RecyclerView can
                // skip re-measuring it.
                rv_list.setHasFixedSize(true);

                reletedVideoAdapter = new ReletedVideoAdapter(this, reletedVideoArrayList);
                rv_list.setAdapter(reletedVideoAdapter);

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.setCancelable(false);

                // Related videos are requested only with a connection. Otherwise a toast is shown
                // and the list stays empty, because nothing retries later.
                if (IsNetworkConnection.checkNetworkConnection(this)) {
                        callApi();
                } else
                        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                // Registers for "download_video" and "download_video_share", the action strings
                // that download() and downloadForShare() pass to DownloadTasks.
                SetUpBroadCast();
                SetUpShareBroadCast();

                // setProgressTintList exists from API 21, so older devices keep the player's
                // default bar colours.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        jcvideoplayer.bottomProgressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                        jcvideoplayer.progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                }

                // Playback starts immediately when a URL was passed; without one the player is
                // left unconfigured.
                if (video_url != null) {
                        jcvideoplayer.setUp(video_url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
                        jcvideoplayer.startVideo();
                }

                iv_download.setOnClickListener(new DownloadClickListener());

                iv_share.setOnClickListener(new ShareClickListener());

                iv_delete.setOnClickListener(new DeleteClickListener());
        }

        /**
         * Prefers a loaded Facebook interstitial, then an AdMob one; in those cases the download
         * happens in the dismiss callback through actionAfterAd. Only when neither is loaded does
         * it download at once, then show a StartApp ad if an id is configured.
         */
        class DownloadClickListener implements View.OnClickListener {
                @Override
                public void onClick(View view) {
                    actionAfterAd = 1;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                        } else if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                        } else {
                                if (canDownload) {
                                        download();
                                        canDownload = false;
                                }
                                if (!BlueBall_Const.START_APP_ID.equals(""))
                                        StartAppAd.showAd(ActRelatedVideoPlay_Blueball.this);
                        }
                }
        }

        /**
         * Same ad-first order as the download button. "other" tells shareFile to open the system
         * chooser rather than target one app.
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
                                shareClicked("other");
                                if (!BlueBall_Const.START_APP_ID.equals("")) {
                                        StartAppAd.showAd(ActRelatedVideoPlay_Blueball.this);
                                }
                        }
                }
        }

        class DeleteClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                        deleteVideo();
                }
        }

        /**
         * The package name is stored on the application object because the share may happen later,
         * after an asynchronous download, when ShareDownloadReceiver calls shareFile. If the file
         * exists it is shared at once. Otherwise one download is started with the guard closed.
         * When the guard is already closed and the file is missing, the tap does nothing.
         */
        public void shareClicked(String packagename) {

                VideoApplictionClass.getInstance().strShare = packagename;

                if (Constants.isExist(ActRelatedVideoPlay_Blueball.this, videofile, "Video")) {
                        shareFile();
                } else {
                        if (canDownload) {
                                downloadForShare();
                                canDownload = false;
                        }
                }
        }

        private void downloadForShare() {
                // The last argument is the broadcast action for ShareDownloadReceiver, which
                // SetUpShareBroadCast registers.
                new DownloadTasks(ActRelatedVideoPlay_Blueball.this, videofile, video_url, "Video", "download_video_share");
        }

        /**
         * Only asks for confirmation; DeleteConfirmListener removes the file and the record.
         */
        private void deleteVideo() {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to delete this video.?");
                builder.setCancelable(true);

                builder.setPositiveButton("Yes", new DeleteConfirmListener());

                builder.setNegativeButton("No", new CancelClickListener());
                AlertDialog alert = builder.create();
                alert.show();

        }

        /**
         * Cancelling leaves the file, the record, the icons and the guard unchanged.
         */
        class CancelClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                }
        }

        class DeleteConfirmListener implements DialogInterface.OnClickListener {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Three attempts are made in turn: a plain delete, a delete through the
                        // canonical path, then Context.deleteFile by bare name. The database row
                        // is removed, the buttons swapped and download allowed again whatever the
                        // outcome.
                        File file = new File(filePath + "/" + videofile);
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
                        db.open();
                        db.deleteID(id);
                        db.close();
                        iv_delete.setVisibility(View.GONE);
                        iv_download.setVisibility(View.VISIBLE);
                        canDownload = true;
                }
        }

        /**
         * JCVideoPlayer.backPress() returns true when the player handled the press itself. Only
         * otherwise does the activity get default back handling.
         */
        @Override
        public void onBackPressed() {
                if (!fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.backPress())
                        super.onBackPressed();
        }

        @Override
        protected void onPause() {
                super.onPause();
        }

        /**
         * The dialog is shown only if it is not already up. The request is then enqueued, so
         * results arrive in ReletedVideoCallback. Integer.parseInt throws if id is null or not a
         * decimal int.
         */
        private void callApi() {
                if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                Call<ReletedVideo> call = ApiUtils.getService().getReletedVideoCall(Integer.parseInt(id));
                call.enqueue(new ReletedVideoCallback());
        }

        class ReletedVideoCallback implements Callback<ReletedVideo> {
                @Override
                public void onResponse(Call<ReletedVideo> call, Response<ReletedVideo> response) {
                        if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                        // Only successful responses add items, and the body's data is appended to
                        // whatever the list already holds.
                        if (response.isSuccessful()) {
                                reletedVideoArrayList.addAll(response.body().getData());
                        }

                        // The adapter is notified only when the list has items, so an empty result
                        // changes nothing on screen.
                        if (reletedVideoArrayList.size() > 0) {
                                reletedVideoAdapter.notifyDataSetChanged();
                        }

                        // Application-wide counter cycling 0, 1, 2, 3, 0. Example: at 3 it resets
                        // to 0, at 1 it becomes 2. It advances on every onResponse, including
                        // unsuccessful HTTP statuses, but not in onFailure.
                        if (VideoApplictionClass.VIDEO_SHOWED == 3) {
                                VideoApplictionClass.VIDEO_SHOWED = 0;
                        } else {
                                VideoApplictionClass.VIDEO_SHOWED++;
                        }

                        Log.e("==MainActivity_Blueball==", "==VIDEO_SHOWED==" + VideoApplictionClass.VIDEO_SHOWED);
                }

                @Override
                public void onFailure(Call<ReletedVideo> call, Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                }
        }

        public void shareFile() {
                try {

                        if (Constants.isExist(ActRelatedVideoPlay_Blueball.this, videofile, "Video")) {
                                File file = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/Video/" + videofile);
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download More Videos for WhatsApp here" + getPackageName());
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));

                                if (VideoApplictionClass.getInstance().strShare.equals("other")) {
                                        startActivity(Intent.createChooser(shareIntent, "Share Via..."));
                                } else {
                                        shareIntent.setPackage(VideoApplictionClass.getInstance().strShare);
                                        startActivity(shareIntent);
                                }
                                VideoApplictionClass.getInstance().strShare = "";
                        }
                } catch (Exception e) {
                        Toast.makeText(this, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
                }
        }

        /**
         * Broadcasts "download_video" when finished, which DownloadReceiver handles. Unlike
         * downloadForShare, it also passes the player.
         */
        public void download() {
                new DownloadTasks(ActRelatedVideoPlay_Blueball.this, videofile, video_url, "Video", "download_video",
                    jcvideoplayer);
        }

        /**
         * The dialog is dismissed before the activity goes, so its window is not leaked. Then all
         * player instances are released and the download receivers unregistered.
         */
        @Override
        protected void onDestroy() {
                if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
                LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
                LocalBroadcastManager.getInstance(this).unregisterReceiver(shareDownloadReceiver);
                super.onDestroy();
        }

        /**
         * Registered through LocalBroadcastManager, so only broadcasts sent within this app's
         * process reach the receiver.
         */
        void SetUpBroadCast() {
                LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,
                        new IntentFilter("download_video"));
        }

        void SetUpShareBroadCast() {
                LocalBroadcastManager.getInstance(this).registerReceiver(shareDownloadReceiver,
                        new IntentFilter("download_video_share"));
        }

        /**
         * Handles a finished plain download: swaps the icons and inserts a row keyed by id with
         * the video's size, duration, title and file name. It leaves canDownload false, so no new
         * download starts until a delete.
         */
        class DownloadReceiver extends BroadcastReceiver {
                @Override
                public void onReceive(Context context, Intent intent) {
                        iv_download.setVisibility(View.GONE);
                        iv_delete.setVisibility(View.VISIBLE);
                        db.open();
                        db.insertvideo(id, video_size, video_duration, title, videofile);
                        db.close();
                }
        }

        /**
         * Same as DownloadReceiver, but shares first through shareFile, which relies on the
         * strShare value that shareClicked stored before the download started.
         */
        class ShareDownloadReceiver extends BroadcastReceiver {
                @Override
                public void onReceive(Context context, Intent intent) {
                        iv_download.setVisibility(View.GONE);
                        iv_delete.setVisibility(View.VISIBLE);
                        shareFile();
                        db.open();
                        db.insertvideo(id, video_size, video_duration, title, videofile);
                        db.close();
                }
        }
}
