/*
 * Shows one video's details taken from the launching Intent, fills a list with related videos
 * fetched through Retrofit, and lets the user download, share or delete a local copy. The local
 * file name is video_url with a fixed prefix removed. Whether that file exists in
 * VideoStatus/Video on external storage decides if the download or the delete button is visible.
 * Downloads go through DownloadTasks, whose last argument selects which local broadcast receiver
 * finishes the job: one flips the buttons and records the video in DataBaseHelper, and the other
 * also shares the file. Share taps show an interstitial ad when one is loaded, and closing that ad
 * performs the share.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import videostatus.fullscreen.videoclip.bluebell.Adapter.ReletedVideoAdapter;
import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Helper.DownloadTasks;
import videostatus.fullscreen.videoclip.bluebell.Helper.IntertitialAds;
import videostatus.fullscreen.videoclip.bluebell.Helper.IsNetworkConnection;
import videostatus.fullscreen.videoclip.bluebell.Pojo.ReletedVideo.ReletedVideo;
import videostatus.fullscreen.videoclip.bluebell.Pojo.ReletedVideo.ReletedVideoData;
import videostatus.fullscreen.videoclip.bluebell.Retrofit.ApiUtils;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

@SuppressLint("WrongConstant")
public class ReletedVideoActivity_Blueball extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bundle key used by onSaveInstanceState to store mSeekPosition.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private static final String TAG = ReletedVideoActivity_Blueball.class.getName();
    public RelativeLayout Rl;

    ImageView iv_download, iv_share, iv_delete;
    RecyclerView rv_list;
    View mVideoLayout;
    ReletedVideoAdapter reletedVideoAdapter;
    ArrayList<ReletedVideoData> reletedVideoArrayList = new ArrayList<ReletedVideoData>();
    /**
     * Filled from Intent extras in onCreate. id must parse as an int for callApi, video_view must
     * parse as a long, and video_url must be non-null for the videofile derivation, or onCreate
     * throws.
     */
    String image_url, video_url, video_size, video_duration, title, id, odd_even, video_view;
    ProgressDialog progressDialog;
    TextView tv_title, tv_time_duration, tv_video_size, tv_view;
    DataBaseHelper db;
    /**
     * Both local receivers are registered in onCreate and unregistered in onDestroy. receiver is
     * the system-wide one created in downLoad().
     */
    BroadcastReceiver downloadReceiver = new DownloadVideoReceiver();
    BroadcastReceiver shareDownloadReceiver = new DownloadVideoShareReceiver();
    BroadcastReceiver receiver;

    public ImageView app_video_fullscreen;
    public RelativeLayout relDetails;
    public RelativeLayout relSecond;
    private int cachedHeight;
    private int mSeekPosition;
    /**
     * One-shot guard shared by the download button and share-triggered downloads. It turns false
     * once either starts a download, so later taps do nothing until a confirmed delete resets it.
     */
    private boolean canDownload = true;
    /**
     * File name of this video inside filePath. It is shared by the exists check, shareFile and the
     * delete path.
     */
    String videofile;
    String filePath = "";
    private DownloadManager downloadManager;
    /**
     * Set only by downLoadVideoClick. DownloadCompleteReceiver queries by this id.
     */
    private long queuedDownloadId;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private int admob_id;
    /**
     * Loads a fresh AdMob interstitial. It runs once during setup and again after each close, so
     * the next share tap can find a loaded ad.
     */
    private void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_activity_releted_video1);

        // Constructed even when ads are off, so the isLoaded() check in onClick never sees null.
        // With no ad unit and no load, that check fails and the share happens directly.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if(BlueBall_Const.is_Ads_Active)
        {
            try {
                mInterstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }



                    @Override
                    public void onAdClosed() {
                        // Closing the ad is what carries out the pending share. "other" makes
                        // shareFile open a chooser instead of targeting a package.
                        shareClicked("other");
                        requestNewInterstitial();
                    }

                });
                requestNewInterstitial();
            }catch (Exception ex){}
        }

        // The Facebook ad is created in every case but loaded only when ads are active, so
        // isAdLoaded() in onClick is false otherwise.
        interstitialAd = new com.facebook.ads.InterstitialAd(this,BlueBall_Const.FB_INTRESTITIAL_AD_PUB_ID1);

        if(BlueBall_Const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        shareClicked("other");
                        // Reloads after each dismissal so later share taps can show an ad again.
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
            }
            catch (Exception ex)
            {

            }
        }

        Log.e(TAG,"==ReletedVideoActivity_Blueball==");
        Display display = ((WindowManager) this.getSystemService(this.WINDOW_SERVICE)).getDefaultDisplay(); //get current Rotation
        int currentOrientation = display.getOrientation();


        iv_download = findViewById(R.id.iv_download);
        iv_share = findViewById(R.id.iv_share);
        iv_delete = findViewById(R.id.iv_delete);
        rv_list = findViewById(R.id.rv_list);
        tv_title = findViewById(R.id.tv_title);
        tv_view = findViewById(R.id.tv_view);
        tv_time_duration = findViewById(R.id.tv_time_duration);
        tv_video_size = findViewById(R.id.tv_video_size);
        mVideoLayout = findViewById(R.id.video_layout);
        relDetails = findViewById(R.id.relDetails);
        relSecond = findViewById(R.id.relSecond);
        Rl = findViewById(R.id.Rl);
        app_video_fullscreen = findViewById(R.id.app_video_fullscreen);

        // Fixes the video container at 180sdp high. FullscreenClickListener later stretches it to
        // fill the screen.
        Rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._180sdp)));
        db = new DataBaseHelper(ReletedVideoActivity_Blueball.this);
        // Any extra that is absent stays null.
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
        }


         // Case-insensitive: only "even" shows an extra interstitial on opening. "odd", any other
         // value or null skips it.
         if(odd_even!=null&& odd_even.equalsIgnoreCase("even")) {
            IntertitialAds intertitialAds = new IntertitialAds();
            intertitialAds.loadAndShow(this);
        }


        // For example, a video_url of the prefix followed by "abc.mp4" gives "abc.mp4". A URL
        // without that prefix is used whole as the name.
        videofile = (video_url.replace("http://videos.appmaker.example/videos/", ""));
        filePath = Environment.getExternalStorageDirectory() + "/VideoStatus/Video";
        File directory = new File(filePath);
        // listFiles returns null when the folder is missing or unreadable, which is why files is
        // checked. A name match means the video is already saved, so delete replaces download.
        File[] files = directory.listFiles();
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
        // Long.parseLong throws NumberFormatException when video_view is null or not numeric.
        tv_view.setText(Constants.format(Long.parseLong(video_view)) + " views");
        tv_video_size.setText(video_size);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReletedVideoActivity_Blueball.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setHasFixedSize(true);
        // The adapter holds the same list object that ReletedVideoCallback appends to, so
        // notifyDataSetChanged alone shows the new rows.
        reletedVideoAdapter = new ReletedVideoAdapter(ReletedVideoActivity_Blueball.this, reletedVideoArrayList);
        rv_list.setAdapter(reletedVideoAdapter);

        iv_download.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        // Non-cancelable, so it stays until ReletedVideoCallback or onDestroy dismisses it.
        progressDialog = new ProgressDialog(ReletedVideoActivity_Blueball.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // With no network only a toast appears and the related list stays empty.
        if (IsNetworkConnection.checkNetworkConnection(this)) {
            callApi();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

        // These action names must match the last argument passed to DownloadTasks in download()
        // and downloadForShare().
        SetUpBroadCast();
        SetUpShareBroadCast();
        app_video_fullscreen.setOnClickListener(new FullscreenClickListener());
        // Registers the system download-complete receiver. onDestroy unregisters it
        // unconditionally, so this must run before onDestroy or that call throws
        // IllegalArgumentException.
        downLoad();
    }

    /**
     * id is parsed with Integer.parseInt, which throws on a null or non-numeric extra. The request
     * runs asynchronously and reports back through ReletedVideoCallback.
     */
    private void callApi() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        ApiUtils.getService().getReletedVideoCall(Integer.parseInt(id)).enqueue(new ReletedVideoCallback());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_download:
                // The first tap starts the download and later taps are ignored until a delete, so a
                // second download of the same file is never queued from here.
                if (canDownload) {
                    download();
                    canDownload = false;
                }
                break;
            case R.id.iv_share:
                // Order of attempts: a loaded Facebook ad, then a loaded AdMob ad. The share is
                // then deferred to that ad's close callback. With neither loaded, the share runs
                // immediately, and a StartApp ad follows when START_APP_ID is non-empty.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    else {
                        shareClicked("other");
                        if(!BlueBall_Const.START_APP_ID.equals(""))
                            StartAppAd.showAd(ReletedVideoActivity_Blueball.this);
                    }
                }
                break;
            case R.id.iv_delete:
                deleteVideo();
                break;
        }
    }

    /**
     * Only asks for confirmation. The file and database removal happen in DeleteClickListener on
     * "Yes".
     */
    private void deleteVideo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReletedVideoActivity_Blueball.this);
        //Setting message manually and performing action on button click
        builder.setMessage("Are you sure you want to delete this video.?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DeleteClickListener());
        builder.setNegativeButton("No", new CancelClickListener());
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stores the target package in the application singleton's strShare for shareFile to read,
     * with "other" meaning a chooser. A saved file is shared at once. Otherwise a share download
     * is queued, and DownloadVideoShareReceiver shares the file when it finishes. If a download
     * was already started, this call queues nothing.
     */
    public void shareClicked(String packagename) {

        VideoApplictionClass.getInstance().strShare = packagename;
        if (Constants.isExist(ReletedVideoActivity_Blueball.this, videofile, "Video")) {
                shareFile();

        } else {
            if (canDownload) {
                downloadForShare();
                canDownload = false;
            }
        }
    }

    public void shareFile() {
        try {
            // Checked again because DownloadVideoShareReceiver also calls this method.
            if (Constants.isExist(ReletedVideoActivity_Blueball.this, videofile, "Video")) {
                File localFile = new File(Environment.getExternalStorageDirectory() + "/VideoStatus" + "/" + "Video" + "/" + videofile);
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, "Download More Videos for WhatsApp here" + getPackageName());
                Uri uri = Uri.parse("file://" + localFile.getAbsolutePath());
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // "other" opens a system chooser. Any other value restricts the intent to that
                // package.
                if (VideoApplictionClass.getInstance().strShare.equals("other")) {
                    startActivity(Intent.createChooser(share, "Share Via..."));
                } else {
                    share.setPackage(VideoApplictionClass.getInstance().strShare);
                    startActivity(share);
                }
                // Cleared after each share so a stale target is not reused.
                VideoApplictionClass.getInstance().strShare = "";
            }
        }
        catch (Exception ex)
        {
            // Any exception while building or starting the share shows this toast instead of
            // crashing.
            Toast.makeText(ReletedVideoActivity_Blueball.this, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void download() {
        // Differs from downloadForShare only in the broadcast action, which decides whether
        // DownloadVideoReceiver or DownloadVideoShareReceiver handles completion.
        new DownloadTasks(ReletedVideoActivity_Blueball.this, videofile, video_url, "Video", "download_video");
    }

    private void downloadForShare() {
        new DownloadTasks(ReletedVideoActivity_Blueball.this, videofile, video_url, "Video", "download_video_share");
    }

    /**
     * Queues the URL with the system DownloadManager into the root of public external storage. The
     * returned id is kept in queuedDownloadId for DownloadCompleteReceiver's query.
     */
    void downLoadVideoClick(String name, String videoUrl) {


        this.downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE); //Downloading from the Application using DM

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl)); //Path of File

        // An empty directory type places the file at the root of public external storage under the
        // given name.
        request.setDestinationInExternalPublicDir("", name); //Setting the destination where it will be saved

        queuedDownloadId = downloadManager.enqueue(request); //Starting the download Process

    }

    /**
     * Registers for system ACTION_DOWNLOAD_COMPLETE broadcasts from any app's downloads. onDestroy
     * unregisters the receiver.
     */
    void downLoad() {

        receiver = new DownloadCompleteReceiver();

        registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Posting defers the sizing until mVideoLayout has been laid out and has a real width.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new VideoLayoutSizer());
    }

    /**
     * Does nothing when the theme provides no action bar.
     */
    private void switchTitleBar(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Applies one visibility value, such as View.GONE or View.VISIBLE, to both control panels
     * together.
     */
    public void hideControle(int visibility) {

        relSecond.setVisibility(visibility);
        relDetails.setVisibility(visibility);

    }

    /**
     * Local broadcast only, so only senders inside this app reach downloadReceiver.
     */
    void SetUpBroadCast() {
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("download_video"));
    }

    void SetUpShareBroadCast() {
        LocalBroadcastManager.getInstance(ReletedVideoActivity_Blueball.this).registerReceiver(shareDownloadReceiver, new IntentFilter("download_video_share"));
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Dismissing a showing dialog before destruction avoids a leaked window. All three receivers
     * are released here.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareDownloadReceiver);
        unregisterReceiver(receiver);

        super.onDestroy();
    }

    class VideoLayoutSizer implements Runnable {

        /**
         * For a 1080 px wide layout, cachedHeight = 1080 * 405 / 720 = 607.5, which the int cast
         * truncates to 607.
         */
        @Override
        public void run() {
            // keep a 720x405 aspect ratio for the video area
            cachedHeight = (int) (mVideoLayout.getWidth() * 405f / 720f);
            ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(videoLayoutParams);
        }
    }

    /**
     * Only logs the end of playback.
     */
    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Log.d(TAG, "onCompletion ");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Reapplies the current window attributes unchanged and clears FLAG_LAYOUT_NO_LIMITS, so the
     * layout again respects screen decorations, then shows the details panel.
     */
    private void changeToPortrait() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        Window window = getWindow();
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        relDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Adds FLAG_LAYOUT_NO_LIMITS so the window may extend past screen decorations, and hides the
     * details panel.
     */
    private void changeToLandscape() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        Window window = getWindow();
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        relDetails.setVisibility(View.GONE);
    }

    /**
     * Maps the display rotation to an ActivityInfo orientation, taking the device's natural
     * orientation into account. For example, a portrait-natural phone at ROTATION_90 has width >
     * height and maps to LANDSCAPE. A landscape-natural tablet at ROTATION_90 has height > width
     * and maps to PORTRAIT. A square screen satisfies neither strict comparison and takes the
     * landscape branch.
     */
    private int getScreenOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {

            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

        } else {
            // if the device's natural orientation is landscape or if the device
            // is square:
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    class FullscreenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Stretches Rl to fill the screen and hides the details panel.
            changeToLandscape();
            Rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            relDetails.setVisibility(View.GONE);
        }
    }

    /**
     * This receiver gets every system download completion, not only this screen's. It queries by
     * the stored queuedDownloadId rather than the id carried by the broadcast.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                DownloadManager.Query query = new DownloadManager.Query();

                query.setFilterById(queuedDownloadId);

                // The cursor holds at most the row for queuedDownloadId. When there is no such
                // row, moveToFirst is false and the cursor is just closed.
                Cursor cursor = downloadManager.query(query);

                if (cursor.moveToFirst()) {

                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

                    if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {

                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Runs after callApi's request. Both outcomes dismiss the progress dialog first.
     */
    class ReletedVideoCallback implements retrofit2.Callback<ReletedVideo> {
        @Override
        public void onResponse(Call<ReletedVideo> call, Response<ReletedVideo> response) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response.isSuccessful()) {
                // Each successful response is appended to the existing list rather than replacing
                // it.
                reletedVideoArrayList.addAll(response.body().getData());
            }
            // An empty result leaves the adapter untouched.
            if (reletedVideoArrayList.size() > 0) {
                reletedVideoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Call<ReletedVideo> call, Throwable t) {
            // A failed call only dismisses the dialog. The list and the UI stay as they were, with
            // no message.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Tries a plain delete, then the canonical path, then Context.deleteFile by name. The database
     * row for this id is removed, the buttons are flipped and download is allowed again even if
     * the file still exists.
     */
    class DeleteClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // Same folder and name used by the exists check in onCreate.
            File file = new File(filePath + "/" + videofile);
            file.delete();
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    // Context.deleteFile removes a file with this name from the app's private
                    // files directory, not from filePath.
                    deleteFile(file.getName());
                }
            }
            // The database is opened and closed around each single operation, here removing the
            // row keyed by id.
            db.open();
            db.deleteID(String.valueOf(id));
            db.close();
            iv_delete.setVisibility(View.GONE);
            iv_download.setVisibility(View.VISIBLE);
            // Re-enables both the download button path and share-triggered downloads.
            canDownload = true;
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Handles the "download_video" broadcast. It reads nothing from the intent, so any broadcast
     * with that action is treated as a finished download that flips the buttons and inserts a
     * database row.
     */
    class DownloadVideoReceiver extends BroadcastReceiver {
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
     * Handles "download_video_share". The target package comes from strShare, set earlier by
     * shareClicked, and shareFile shares only if the file now exists.
     */
    class DownloadVideoShareReceiver extends BroadcastReceiver {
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
