/*
 * Launch screen with a start button, a privacy policy link and a grid of promoted apps fetched
 * from a server. onCreate binds the views, prepares an interstitial ad when ads are enabled, and
 * starts AdDataExitFetch. That task posts the package name in the background, parses the JSON
 * reply into Ads_MoreApps entries, then calls showAd on the main thread. showAd fills the grid
 * and, when there are at least twelve entries, three featured slots; tapping any entry opens its
 * store page. Start opens MainActivity_Blueball, through the interstitial's close handler if an ad
 * is loaded, and back leads to AdActivityLast.
 */
package videostatus.fullscreen.videoclip.bluebell.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import videostatus.fullscreen.videoclip.bluebell.MainActivity_Blueball;
import videostatus.fullscreen.videoclip.bluebell.R;

public class AdActivityFirst extends AppCompatActivity  {
    RecyclerView ad_exit_recycle_view;
    /**
     * Promoted apps in server order. getAdDataExit fills this list on the worker thread, and
     * showAd replaces it with the list read back from Ads_MoreApps.
     */
    ArrayList<Ads_MoreApps> arrAdData = new ArrayList<>();
    /**
     * Assigned in onCreate whether or not ads are enabled, so the start button can call isLoaded
     * on it; that stays false while no ad has loaded.
     */
    private InterstitialAd mInterstitialAd;
    private Context mContext;
    /**
     * Container for the promoted grid; showAd makes it visible when entries arrived and gone when
     * none did.
     */
    private LinearLayout mNativelayout;
    /**
     * Success flag from the last ad server reply; the data array is read only when it is 1.
     */
    int success = 0;
     private ImageView ad1_id,ad2_id,ad3_id;
    private TextView text1_id,text2_id,text3_id;

    private RelativeLayout privacypolicy,startButton;
    TextView tvprivacyandpolicy;

LinearLayout llprivacy;

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Loads a fresh interstitial into mInterstitialAd. It is called once at setup and again after
     * each close, so a later start press has an ad to show.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Binds the three featured slots, the privacy link and the start button. It must run after
     * setContentView, because findViewById searches the inflated layout.
     */
    public void initview()
    {
        ad1_id = findViewById(R.id.ad1_id);
        ad2_id = findViewById(R.id.ad2_id);
        ad3_id = findViewById(R.id.ad3_id);
        text1_id = findViewById(R.id.text1_id);
        text2_id = findViewById(R.id.text2_id);
        text3_id = findViewById(R.id.text3_id);
        privacypolicy = findViewById(R.id.privacypolicy);
        tvprivacyandpolicy = findViewById(R.id.tvprivacyandpolicy);
        startButton = findViewById(R.id.startbutton);

        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(AdActivityFirst.this, ActivityPrivacyPolicy.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
            }

        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded interstitial is shown first; its close handler then opens the main screen.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return;
                }
                // No ad is ready, for example because ads are disabled or still loading, so the
                // main screen opens at once.
                Intent intent = new Intent(AdActivityFirst.this, MainActivity_Blueball.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initview and the later findViewById calls.
        setContentView(R.layout.ads_activity_launch);
        mContext = this;

        //hide statusBar of Phone

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // OneSignal initialisation
        OneSignal.startInit(this).init();

        mNativelayout = findViewById(R.id.ll_nativead_container);

        initview();
        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // With the ads flag off, no unit id or listener is set and no ad is requested, so isLoaded
        // stays false and start goes straight to the main screen.
        if (BlueBall_Const.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {

                        // When the ad was shown, closing it is what moves the user on from this
                        // screen.
                        Intent intent =new Intent(AdActivityFirst.this,MainActivity_Blueball.class);
                        startActivity(intent);

                        requestNewInterstitial();

                    }
                });
                // First request; the ad is shown only after it loads and the user presses start.
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }

        tvprivacyandpolicy = findViewById(R.id.tvprivacyandpolicy);
        TextView mLetest = findViewById(R.id.letest_apps);
        // The title font comes from assets and is applied to the privacy label and the latest-apps
        // heading.
        Typeface titleFont = Typeface.createFromAsset(getAssets(), "titlefont.ttf");
        tvprivacyandpolicy.setTypeface(titleFont);
        mLetest.setTypeface(titleFont);

        ad_exit_recycle_view = findViewById(R.id.fragment_app_inter_recycle_view);

        // A fixed size lets the grid skip remeasuring itself when its adapter contents change.
        ad_exit_recycle_view.setHasFixedSize(true);
        ad_exit_recycle_view.setLayoutFrozen(true);

        // Three-column vertical grid, so twelve entries fill four rows.
        GridLayoutManager llm = new GridLayoutManager(this,3);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        ad_exit_recycle_view.setLayoutManager(llm);
        // Entries already held are shown at once. Otherwise they are fetched first on a background
        // task, because the HTTP call blocks.
        if(arrAdData.size()>0) {
            showAd();
        } else {
            new AdDataExitFetch().execute();
        }

    }


    /**
     * Runs on the AsyncTask worker thread. It posts this app's package name as the form field
     * packagename and appends one Ads_MoreApps per element of the data array. A reply whose
     * success is not 1 adds nothing. A JSON error stops parsing but keeps entries already added,
     * and the connection manager is shut down after a caught error as well as after success.
     */
    private void getAdDataExit() {
        String adurl = BlueBall_Const.HOST_URL + "getalladswithadid.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());

            Log.e("Response AdPopup: ", "" + result);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws JSONException when success is missing, and that is handled by the
                // JSON catch below.
                success = jsonObject.getInt("success");
                if (success == 1) {
                    JSONArray jsonArray_top = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray_top.length(); i++) {
                        JSONObject jsonObject_top = jsonArray_top.getJSONObject(i);
                        String app_name = jsonObject_top.getString("app_name");
                        // Removes every tab-plus-space pair, so a name like "Photo\t Editor"
                        // becomes "PhotoEditor".
                        String cleanedName = app_name.replace("\t ", "");
                        String package_name = jsonObject_top.getString("package_name");
                        String app_icon = jsonObject_top.getString("app_icon");

                        Ads_MoreApps adData = new Ads_MoreApps();
                        adData.setApp_name(cleanedName);
                        adData.setPackage_name(package_name);
                        adData.setApp_icon(app_icon);
                            arrAdData.add(adData);
                            // The list is handed to Ads_MoreApps after each add, so showAd can
                            // read it back through getArrAdDataExit.
                            Ads_MoreApps.setArrAdDataExit(arrAdData);
                    }
                }
            }

        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        } catch (JSONException e) {
            Log.e("Error", e.toString());
        }
        httpclient.getConnectionManager().shutdown();
    }

    /**
     * Called on the main thread once the fetch ends. It reads the list back, shows or hides the
     * container, then wires the grid and, when there are enough entries, the featured slots.
     */
    private void showAd() {
        arrAdData = Ads_MoreApps.getArrAdDataExit();
        boolean isAdVisible;

            if (arrAdData.size() > 0) {
                isAdVisible = true;
                mNativelayout.setVisibility(View.VISIBLE);
            } else {
                isAdVisible = false;
                mNativelayout.setVisibility(View.GONE);
            }

        if (isAdVisible) {
            final AdViewAdapter adViewAdapter = new AdViewAdapter(AdActivityFirst.this, arrAdData);
            ad_exit_recycle_view.setAdapter(adViewAdapter);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // After three seconds the grid scrolls to its last cell, for example position
                    // 11 when there are 12 entries.
                    ad_exit_recycle_view.smoothScrollToPosition(adViewAdapter.getItemCount() - 1);
                }
            }, 3000);
            // A tap opens the store page for the entry at the same position in arrAdData.
            Ads_ClickManager.addTo(ad_exit_recycle_view).setOnItemClickListener(new Ads_ClickManager.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                    arrAdData.get(position).getIcon_uri();
                }
            });
        } else {
            callWhenAdNotVisible();
        }

        // The featured slots use entries 2, 8 and 11, so they are filled only when the list holds
        // at least 12 entries. With fewer, they keep their layout defaults and get no click
        // handlers.
        if (arrAdData.size() > 11) {
            Glide.with(AdActivityFirst.this).load(arrAdData.get(2).getApp_icon()).into(ad1_id);
            Glide.with(AdActivityFirst.this).load(arrAdData.get(8).getApp_icon()).into(ad2_id);
            Glide.with(AdActivityFirst.this).load(arrAdData.get(11).getApp_icon()).into(ad3_id);
            text1_id.setText(arrAdData.get(2).getApp_name());
            text2_id.setText(arrAdData.get(8).getApp_name());
            text3_id.setText(arrAdData.get(11).getApp_name());
           final LinearLayout mAppone = findViewById(R.id.appid1);
            mAppone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The Play Store app is tried first. ActivityNotFoundException means
                        // nothing handles market links, so the web page opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + arrAdData.get(2).getPackage_name())));
                    }catch (ActivityNotFoundException e){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + arrAdData.get(2).getPackage_name())));

                    }
                }
            });

            LinearLayout mApptwo = findViewById(R.id.appid2);
            mApptwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + arrAdData.get(8).getPackage_name())));
                    }catch (ActivityNotFoundException e){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +  arrAdData.get(8).getPackage_name())));
                    }
                }
            });

            LinearLayout mAppthree = findViewById(R.id.appid3);
            mAppthree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + arrAdData.get(11).getPackage_name())));
                    }catch (ActivityNotFoundException e){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +  arrAdData.get(11).getPackage_name())));
                    }
                }
            });

        }
    }

    private void callWhenAdNotVisible() {

    }

    /**
     * Opens the store page for packagename, falling back from the market scheme to the web URL
     * when no activity handles it.
     */
    private void gotoAppStore(String appname,String packagename) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        }catch (ActivityNotFoundException e){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }
    }

    /**
     * super is not called, so back does not close this screen. It opens AdActivityLast instead,
     * and CLEAR_TOP removes activities above an existing AdActivityLast in the task.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(AdActivityFirst.this, AdActivityLast.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
    }

    /**
     * Grid adapter in which each cell shows one app's icon and name. It is an inner class because
     * onBindViewHolder calls the activity's getAssets.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<Ads_MoreApps_Holder> {

        ArrayList<Ads_MoreApps> data = new ArrayList<>();
        Context context;
        /**
         * Leaves context null; only the two-argument constructor gives onBindViewHolder the
         * context that Glide needs.
         */
        public AdViewAdapter() {}
        public AdViewAdapter(Context context, ArrayList<Ads_MoreApps> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public Ads_MoreApps_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell is inflated unattached, because RecyclerView adds it to the parent itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_adview_listitem, parent, false);
            return new Ads_MoreApps_Holder(v);
        }

        @Override
        public void onBindViewHolder(Ads_MoreApps_Holder holder, int position) {
            Ads_MoreApps adData = data.get(position);
            Glide.with(context).load(adData.getApp_icon()).into(holder.appicon);
            // The description font is loaded from assets on every bind.
            Typeface descFont = Typeface.createFromAsset(getAssets(), "descfont.ttf");
            holder.appname.setTypeface(descFont);
            holder.appname.setText(adData.getApp_name());

        }

        @Override
        public int getItemCount() {
            // The cell count follows the list size, so an empty list shows no cells.
            return data.size();
        }
    }

    /**
     * Moves the blocking fetch off the main thread. doInBackground fills arrAdData, then
     * onPostExecute displays it back on the main thread.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skipped once the activity is destroyed (e.g. by a rotation): its views are gone and
            // Glide refuses to load into them.
            if (!isDestroyed()) showAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
