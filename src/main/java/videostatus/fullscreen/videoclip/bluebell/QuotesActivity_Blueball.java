/*
 * Shows a vertical list of quotes that a remote service returns for a numeric id and a title, both
 * passed in the launching intent, and can add a banner ad. onCreate binds the views, sets up ads
 * when they are enabled, and attaches an adapter to an initially empty list. When a network is
 * available, it shows a blocking progress dialog and starts the request. The callback closes the
 * dialog, appends the returned quotes, copies them into the adapter's list and refreshes it. The
 * back icon closes the screen.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import videostatus.fullscreen.videoclip.bluebell.Adapter.QuotesAdapter;
import videostatus.fullscreen.videoclip.bluebell.Helper.IsNetworkConnection;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.Quotes;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.QuotesData;
import videostatus.fullscreen.videoclip.bluebell.Retrofit.ApiUtils;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

public class QuotesActivity_Blueball extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back;
    RecyclerView rv_list;
    TextView tv_title;
    ProgressDialog progressDialog;
    String id;
    String titelName;
    /**
     * quotesDataArrayList gathers the response data, while teampQuotesDataArrayList is the list
     * the adapter reads, so the adapter only sees quotes after they are copied across in
     * onResponse.
     */
    ArrayList<Quotes> quotesDataArrayList=new ArrayList<>();
    ArrayList<Quotes> teampQuotesDataArrayList=new ArrayList<>();
    QuotesAdapter quotesAdapter;
    private Banner startAppBanner;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_recycle_activity);
        iv_back = findViewById(R.id.iv_back);
        rv_list=findViewById(R.id.rv_list);
        tv_title=findViewById(R.id.tv_title);
        // The AdMob banner is added to the container and the StartApp banner is hidden right away,
        // so the StartApp banner only appears if AdMob reports a load failure.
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

            // Fall back to the StartApp banner when the AdMob banner fails to load
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    startAppBanner.hideBanner();
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (BlueBall_Const.START_APP_ID != "") {
                        startAppBanner.showBanner();
                    }
                }
            });
        }
        // If the extras are missing, id and titelName stay null; callApi would then throw a
        // NumberFormatException from Integer.parseInt, as it would for any non-numeric id.
        if(getIntent()!=null) {
            id = getIntent().getStringExtra("id");
            titelName = getIntent().getStringExtra("titelName");

        }
        tv_title.setText(titelName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
         rv_list.setHasFixedSize(true);
        // The adapter keeps this list instance, so later additions must go into this same list for
        // notifyDataSetChanged to show them.
        quotesAdapter=new QuotesAdapter(this,teampQuotesDataArrayList);
        rv_list.setAdapter(quotesAdapter);
        iv_back.setOnClickListener(this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The dialog cannot be dismissed by the user and stays open until QuotesCallback closes it
        // in onResponse or onFailure.
        progressDialog.setCancelable(false);
        // With no connection, no request is made and the list stays empty.
        if(IsNetworkConnection.checkNetworkConnection(this)){
            callApi();
        }else{
            Toast.makeText(this,getResources().getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }

    }

    private void callApi() {
        progressDialog.show();
        // enqueue runs the request asynchronously, and the result arrives later in QuotesCallback.
        ApiUtils.getService().getStatus(Integer.parseInt(id)).enqueue(new QuotesCallback());
    }

    @Override
    public void onClick(View view) {
        // Only iv_back is registered with this listener.
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * It is an inner class, so the callback can reach the activity's dialog, lists and adapter.
     */
    class QuotesCallback implements Callback<QuotesData> {
        @Override
        public void onResponse(Call<QuotesData> call, Response<QuotesData> response) {
            progressDialog.dismiss();
            if(response.isSuccessful()){
                // Quotes are appended rather than replacing existing ones, and an unsuccessful
                // response adds nothing.
                quotesDataArrayList.addAll(response.body().getData());
            }
            if(quotesDataArrayList.size()>0)
            teampQuotesDataArrayList.addAll(quotesDataArrayList);
            // The adapter is refreshed only when there is something to show.
            if(teampQuotesDataArrayList.size()>0)
                quotesAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFailure(Call<QuotesData> call, Throwable t) {
            // On a network or parsing failure, only the dialog is closed: no message is shown and
            // the list stays as it was.
            progressDialog.dismiss();

        }
    }
}
