/*
 * Collects a user's name, email, video title, chosen category and a picked mp4 clip, then sends
 * them to a server as one multipart request through Retrofit. On create it sets up banner and
 * interstitial ads when ads are active, binds the form views and, if a network is present, fetches
 * the category list that later fills a bottom-sheet picker. Form values live in activity fields
 * shared by the picker, the file-result handler, the ad listeners and the upload call. Tapping
 * upload shows a loaded interstitial first and validates only when that ad closes; with no ad
 * loaded it validates at once. Leaving the screen finishes it and sends a local "upload_video"
 * broadcast.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import videostatus.fullscreen.videoclip.bluebell.Helper.EmailValidator;
import videostatus.fullscreen.videoclip.bluebell.Helper.FilePath;
import videostatus.fullscreen.videoclip.bluebell.Helper.IsNetworkConnection;
import videostatus.fullscreen.videoclip.bluebell.Pojo.UploadVideo.CategoryListResponse;
import videostatus.fullscreen.videoclip.bluebell.Pojo.UploadVideo.UploadVideoResponse;
import videostatus.fullscreen.videoclip.bluebell.Pojo.VideoCategory;
import videostatus.fullscreen.videoclip.bluebell.Retrofit.RestApi;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

@SuppressLint("WrongConstant")
public class ActUploadVideo_Blueball extends Activity {

    ImageView iv_back;
    TextView tv_title;
    EditText edtUserName, edtUserEmail, edtVideoTitle;
    TextView tvSelectCategory, tvAddVideo, tvUpload;

    /**
     * Links the chooser started by AddVideoClickListener to the branch in onActivityResult; both
     * must use this same value or the picked file is ignored.
     */
    int PICKFILE_REQUEST_CODE = 201;
    String TAG = "==ActUploadVideo_Blueball==";

    /**
     * Filled by CategoryResponseCallback and read by openSelectCategoryBottomSheet; a
     * non-successful category response sets it to null, which the sheet checks before attaching an
     * adapter.
     */
    ArrayList<VideoCategory> arrayListCate = new ArrayList<>();
    /**
     * Set only when a category row is tapped; while it is empty Validation stops with the category
     * toast.
     */
    String strCateId = "";
    /**
     * Holds an absolute path only after onActivityResult accepts the file; a rejected pick resets
     * it to empty so Validation blocks the upload.
     */
    String strSelectedVideoFile = "";
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Loads a fresh AdMob interstitial; it runs once during setup and again after each close, so a
     * later upload tap can show an ad again.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }


    private Banner startAppBanner;
    private int  admob_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.blueball_act_upload_video);

            // The AdMob banner goes into banner_container and the StartApp banner starts hidden;
            // it is shown only when AdMob fails to load and a StartApp id is configured.
            if (BlueBall_Const.is_Ads_Active) {
                startAppBanner = findViewById(R.id.startAppBanner);

                LinearLayout adContainer;
                adContainer = findViewById(R.id.banner_container);

                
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


            // The AdMob interstitial object is created even with ads off, because
            // UploadClickListener calls isLoaded on it without a null check; only its unit id,
            // listener and loading depend on the flag.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            if (BlueBall_Const.is_Ads_Active) {
                try{
                    mInterstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdClosed() {

                                // The upload tap only showed the ad, so the form is read and
                                // validated here, after the ad closes, and a new ad is requested
                                // for the next tap.
                                strUserName = edtUserName.getText().toString().trim();
                                strUserEmail = edtUserEmail.getText().toString().trim();
                                strVideoTitle = edtVideoTitle.getText().toString().trim();

                                Validation(strUserName, strUserEmail, strVideoTitle, strCateId, strSelectedVideoFile);
                                requestNewInterstitial();

                            }
                        });
                        requestNewInterstitial();
                    }catch (Exception e){}
            }

            // Created in every case but loaded only when ads are active; UploadClickListener
            // checks this ad before the AdMob one.
            interstitialAd = new com.facebook.ads.InterstitialAd(this, BlueBall_Const.FB_INTRESTITIAL_AD_PUB_ID1);
            if (BlueBall_Const.is_Ads_Active) {
                interstitialAd.loadAd();
                try {

                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // Same deferred step as the AdMob close handler: read the trimmed
                            // fields, validate, then load another ad for the next upload tap.
                            strUserName = edtUserName.getText().toString().trim();
                            strUserEmail = edtUserEmail.getText().toString().trim();
                            strVideoTitle = edtVideoTitle.getText().toString().trim();

                            Validation(strUserName, strUserEmail, strVideoTitle, strCateId, strSelectedVideoFile);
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
            // Must run before setClickEvents and the title text below, since both use the views it
            // looks up; any exception in onCreate is caught and only printed.
            initialisation();
            setClickEvents();
            tv_title.setText(getResources().getString(R.string.menu_upload_video));
            // Without a connection no request is made, arrayListCate stays empty and the category
            // sheet opens with no rows.
            if (IsNetworkConnection.checkNetworkConnection(this)) {
                asyncLoadCategory();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialisation() {
        try {
            iv_back = findViewById(R.id.iv_back);
            tv_title = findViewById(R.id.tv_title);
            edtUserName = findViewById(R.id.edtUserName);
            edtUserEmail = findViewById(R.id.edtUserEmail);
            edtVideoTitle = findViewById(R.id.edtVideoTitle);
            tvSelectCategory = findViewById(R.id.tvSelectCategory);
            tvAddVideo = findViewById(R.id.tvAddVideo);
            tvUpload = findViewById(R.id.tvUpload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickEvents() {
        try {
            iv_back.setOnClickListener(new BackClickListener());
            tvSelectCategory.setOnClickListener(new SelectCategoryClickListener());
            tvAddVideo.setOnClickListener(new AddVideoClickListener());
            tvUpload.setOnClickListener(new UploadClickListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Log.e(TAG, "==onActivityResult==");
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == PICKFILE_REQUEST_CODE) {
                Log.e(TAG, "==onActivityResult==PICKFILE_REQUEST_CODE==" + PICKFILE_REQUEST_CODE);
                if (data != null && data.getData() != null) {

                    // FilePath turns the returned URI into a file path so MediaMetadataRetriever
                    // can read the clip's duration, reported in milliseconds as text.
                    String selectedFilePath = FilePath.getPath(getApplicationContext(), data.getData());
                    File selectedFile = new File(selectedFilePath);
                    Log.e(TAG, "==Selete File Path==" + selectedFilePath);
                    Log.e(TAG, "==Selete File Size in MB==" + selectedFile.length() / 1024 / 1024);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(this, Uri.fromFile(selectedFile));
                    String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                    // Example: 95000 ms gives minutes 1 and seconds 95 % 60 = 35, stored later as
                    // "1:35"; seconds are not zero-padded, so 62000 ms gives "1:2".
                    long duration = Long.parseLong(durationText);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
                    Log.e(TAG, "==Video Length==" + minutes + ":" + seconds);

                    // Accepts only when the whole-minute count is below 2 and ".mp4" appears
                    // anywhere in the path: 119999 ms gives minutes 1 and passes, 120000 ms gives
                    // 2 and is rejected.
                    if (minutes < 2 && selectedFile.getAbsolutePath().contains(".mp4")) {
                        tvAddVideo.setText(selectedFile.getName());
                        strVideoDuration = minutes + ":" + seconds;
                        strSelectedVideoFile = selectedFile.getAbsolutePath();
                        Toast.makeText(this, "Video selected.", Toast.LENGTH_LONG).show();
                    } else {
                        // Rejection also clears any earlier accepted file and duration, so the
                        // form never keeps a path whose label has been reset.
                        tvAddVideo.setText("Add Video");
                        strSelectedVideoFile = "";
                        strVideoDuration = "";
                        Toast.makeText(this, "Please select Vidoe below 1 minute or only mp4 file.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog that CategoryResponseCallback dismisses on both response and
     * failure; only Resources.NotFoundException is caught here.
     */
    private void asyncLoadCategory() {
        try {
            progressDialog = new ProgressDialog(ActUploadVideo_Blueball.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://upload-service.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RestApi api_service = retrofit.create(RestApi.class);
            Call<CategoryListResponse> serverCom = api_service.CategoryForUploadVideo();

            serverCom.enqueue(new CategoryResponseCallback());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sheet is shown first and the adapter attached afterwards; the dialog is handed to the
     * adapter so a row tap can close it.
     */
    private void openSelectCategoryBottomSheet() {
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.bottom_sheet_recycler_view, null, false);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            TextView header = view.findViewById(R.id.header);
            header.setText("Select Categories");
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            recyclerView.setHasFixedSize(true);
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
            mBottomSheetDialog.show();

            // Null covers the failed-response case and size zero covers no network or an empty
            // list; either way the sheet stays open with nothing to pick.
            if (arrayListCate != null && arrayListCate.size() > 0) {
                RVAdapter categoryAdapter = new RVAdapter(ActUploadVideo_Blueball.this, arrayListCate, mBottomSheetDialog);
                recyclerView.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a toast and focusing the
     * field where one exists; only when every check passes and a network is present does the
     * upload start.
     */
    void Validation(String user_name, String user_email, String video_title, String category_id, String video_path) {
        try {
            // Computed before the empty checks, so EmailValidator also sees an empty string; its
            // result is used only when the email is non-empty.
            boolean isValid = new EmailValidator().validate(user_email);
            if (user_name == null || user_name.length() == 0) {
                Toast.makeText(this, "Please enter your name.", Toast.LENGTH_LONG).show();
                edtUserName.requestFocus();
            } else if (user_email == null || user_email.length() == 0) {
                Toast.makeText(this, "Please enter your email address.", Toast.LENGTH_LONG).show();
                edtUserEmail.requestFocus();
            } else if (!user_email.equals("") && user_email.length() != 0 && !isValid) {
                Toast.makeText(this, "Please enter valid email address.", Toast.LENGTH_LONG).show();
                edtUserEmail.requestFocus();
            } else if (video_title == null || video_title.length() == 0) {
                Toast.makeText(this, "Please enter your title name for video.", Toast.LENGTH_LONG).show();
                edtVideoTitle.requestFocus();
            } else if (video_title != null && video_title.length() != 0 && video_title.length() < 3) {
                Toast.makeText(this, "Please enter proper title for video.", Toast.LENGTH_LONG).show();
                edtVideoTitle.requestFocus();
            } else if (category_id == null || category_id.length() == 0) {
                Toast.makeText(this, "Please select video category.", Toast.LENGTH_LONG).show();
            } else if (video_path == null || video_path.length() == 0) {
                Toast.makeText(this, "Please select video file to uplaod.", Toast.LENGTH_LONG).show();
            } else {
                if (IsNetworkConnection.checkNetworkConnection(ActUploadVideo_Blueball.this)) {
                    asyncUploadVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the activity fields, not from Validation's parameters; callers set
     * those fields just before validating, so both hold the same values.
     */
    private void asyncUploadVideo() {
        try {
            progressDialog = new ProgressDialog(ActUploadVideo_Blueball.this);
            progressDialog.setMessage("Uploading Video...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://upload-service.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestApi api_service = retrofit.create(RestApi.class);
            // Five plain form parts go first, then the file part named "video_url", using the
            // title as its filename and video/mp4 as its type.
            Call<UploadVideoResponse> serverCom = api_service.SendMessageWithVideo(
                    get_RequestBody(strVideoTitle),
                    get_RequestBody(strCateId),
                    get_RequestBody(strVideoDuration),
                    get_RequestBody(strUserName),
                    get_RequestBody(strUserEmail),
                    MultipartBody.Part.createFormData("video_url", strVideoTitle, RequestBody.create(MediaType.parse("video/mp4"), new File(strSelectedVideoFile))));

            Log.e(TAG, "--Upload VIdeo--&video_title=" + strVideoTitle + "&category_id=" + strCateId + "&video_duration="
                    + strVideoDuration + "&user_name=" + strUserName + "&user_email=" + strUserEmail + "&video_url=" + strSelectedVideoFile);


            // The progress dialog shown above is dismissed by UploadResponseCallback on both
            // success and failure.
            serverCom.enqueue(new UploadResponseCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-2xx response has no body, so it is reported as a failed upload.
     */
    class UploadResponseCallback implements Callback<UploadVideoResponse> {

        @Override
        public void onResponse(Call<UploadVideoResponse> call, Response<UploadVideoResponse> response) {
            try {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body().success.equalsIgnoreCase("yes")) {
                    onBackPressed();
                    Toast.makeText(ActUploadVideo_Blueball.this, "Your video is uploaded.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ActUploadVideo_Blueball.this, "Your video could not uploaded. Please try again.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<UploadVideoResponse> call, Throwable t) {
            Log.d(TAG, "Error message " + t.getMessage());
            progressDialog.dismiss();
        }
    }

    /**
     * Filled from the trimmed EditText text right before each Validation call; strVideoDuration
     * comes from onActivityResult when a file is accepted.
     */
    String strVideoDuration = "", strVideoTitle = "";
    String strUserName = "", strUserEmail = "";

    /**
     * LocalBroadcastManager delivers the "upload_video" action only to receivers registered in
     * this app's process.
     */
    private void sendBroadcast() {
        try {
            LocalBroadcastManager.getInstance(ActUploadVideo_Blueball.this).sendBroadcast(new Intent("upload_video"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each string becomes a multipart/form-data part; createPartFromString does the work and this
     * method just forwards to it.
     */
    public static RequestBody get_RequestBody(String value) {
        return createPartFromString(value);
    }

    public static RequestBody createPartFromString(String partString) {
        return RequestBody.create(MultipartBody.FORM, partString);
    }

// adapter

    public class RVAdapter extends RecyclerView.Adapter<RVAdapter.VersionViewHolder> {

        /**
         * Shares the list instance passed in, so it shows whatever arrayListCate held when the
         * sheet was opened.
         */
        Context mContext;
        ArrayList<VideoCategory> arrayList;
        BottomSheetDialog mBottomSheetDialog;

        public RVAdapter(Context context, ArrayList<VideoCategory> data, BottomSheetDialog mBottomSheetDialog) {
            mContext = context;
            arrayList = data;
            this.mBottomSheetDialog = mBottomSheetDialog;
        }


        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VersionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_upload_video_category_name_items, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(VersionViewHolder versionViewHolder, int position) {
            try {
                if (arrayList != null && arrayList.size() > 0) {

                    VideoCategory model = arrayList.get(position);
                    if (model.getCategoryName() != null && model.getCategoryName().length() > 0) {
                        versionViewHolder.tvName.setText(model.getCategoryName());
                    }
                    if (model.getCategoryImage() != null && model.getCategoryImage().length() > 0) {
                        Picasso.get().load(model.getCategoryImage()).into(versionViewHolder.ivImage);
                    }
                    versionViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap closes the sheet, writes the row's id into the activity's
                            // strCateId and shows its name as the picker label; that id is what
                            // Validation and the upload later read.
                            mBottomSheetDialog.dismiss();
                            strCateId = model.getId();
                            tvSelectCategory.setText(model.getCategoryName());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        class VersionViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rlMain;
            TextView tvName;
            ImageView ivImage;

            public VersionViewHolder(View itemView) {
                super(itemView);
                rlMain = itemView.findViewById(R.id.rlMain);
                tvName = itemView.findViewById(R.id.tvName);
                ivImage = itemView.findViewById(R.id.ivImage);

            }
        }
    }

// click listeners

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    class CategoryResponseCallback implements Callback<CategoryListResponse> {
        /**
         * On success the server's list replaces arrayListCate; on a non-success code it becomes
         * null, which the sheet treats as no categories.
         */
        @Override
        public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
            progressDialog.dismiss();
            CategoryListResponse model = response.body();
            Log.e(TAG, "==response.isSuccessful()==" + response.isSuccessful());
            if (response.isSuccessful()) {
                arrayListCate = model.videoCategory;
                Log.e(TAG, "==arrayListCate==" + arrayListCate.size());
            } else {
                arrayListCate = null;
            }
        }

        @Override
        public void onFailure(Call<CategoryListResponse> call, Throwable t) {
            progressDialog.dismiss();
            t.printStackTrace();
        }
    }

    class SelectCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openSelectCategoryBottomSheet();
        }
    }

    class AddVideoClickListener implements View.OnClickListener {
        /**
         * Opens a chooser limited to video types; the result arrives in onActivityResult under
         * PICKFILE_REQUEST_CODE.
         */
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), PICKFILE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class UploadClickListener implements View.OnClickListener {
        /**
         * Order of preference: a loaded Facebook interstitial, then a loaded AdMob one, and only
         * then direct validation; when an ad is shown, its close listener does the validation.
         */
        @Override
        public void onClick(View v) {

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {

                strUserName = edtUserName.getText().toString().trim();
                strUserEmail = edtUserEmail.getText().toString().trim();
                strVideoTitle = edtVideoTitle.getText().toString().trim();

                Validation(strUserName, strUserEmail, strVideoTitle, strCateId, strSelectedVideoFile);

                // With no interstitial ready, a StartApp ad follows the validation whenever a
                // StartApp id is set, whatever the validation result.
                if (!BlueBall_Const.START_APP_ID.equals("")) {
                    StartAppAd.showAd(ActUploadVideo_Blueball.this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
            sendBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
