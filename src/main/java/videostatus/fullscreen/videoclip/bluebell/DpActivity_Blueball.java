/*
 * Shows a paged, vertically scrolling list of DpData items for the category id passed in the
 * intent, fetching each page over the network by offset. callApi sends the request with the
 * running item count as offset. DpCallback appends the returned items to tempdpArrayList, which
 * the adapter displays, and advances count. After a page with data, EnableLoadListener hooks a
 * LoadMoreListener into the adapter. At the end of the list it shows a placeholder row, waits
 * three seconds and calls callApi for the next page. A local broadcast with action download_dps
 * makes the whole list redraw.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import retrofit2.Response;

import videostatus.fullscreen.videoclip.bluebell.Adapter.DpDetailAdapter;
import videostatus.fullscreen.videoclip.bluebell.Helper.IsNetworkConnection;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Dp.Dp;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Dp.DpData;
import videostatus.fullscreen.videoclip.bluebell.Retrofit.ApiUtils;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;
import videostatus.fullscreen.videoclip.bluebell.listener.OnLoadMoreListener;

@SuppressLint("WrongConstant")
public class DpActivity_Blueball extends AppCompatActivity implements View.OnClickListener {

    /**
     * Screen size in pixels, read in onCreate and handed to the adapter.
     */
    int height;
    int width;
    RecyclerView rv_list;
    String id;
    ImageView iv_back;
    TextView tv_title;
    String title;
    DpDetailAdapter dpDetailAdapter;
    /**
     * Number of real items appended so far; it is also the offset of the next page request, so 0
     * means the first page.
     */
    int count=0;
    /**
     * Holds only the items of the latest response; it is cleared at each response before its items
     * are copied into tempdpArrayList.
     */
    ArrayList<DpData>dpArrayList=new ArrayList<>();
    /**
     * Set to false when a page comes back empty, which stops onLoad from asking for more.
     */
    private  boolean isDataAvilable = true;
    ProgressDialog progressDialog;
    boolean onLoadCalled=false;
    /**
     * The list the adapter renders; besides real items it may briefly end with a null entry that
     * stands for the loading row.
     */
    ArrayList<DpData>tempdpArrayList=new ArrayList<>();
    /**
     * Registered in onCreate through SetUpBroadCastes and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiveres=new DownloadReceiver();
    private Banner startAppBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_recycle_activity);
        if (getIntent()!=null)
        {
            id=getIntent().getStringExtra("id");
            title=getIntent().getStringExtra("titelName");
        }
        // With ads active, a banner is built in code and added to banner_container, while the
        // StartApp banner stays hidden and is shown only from onAdFailedToLoad.
        if (BlueBall_Const.is_Ads_Active) {
            startAppBanner = findViewById(R.id.startAppBanner);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            final AdView adView = new AdView(this);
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
                    if (BlueBall_Const.START_APP_ID != "")
                        startAppBanner.showBanner();

                }
            });


        }
        // Screen size is read before the adapter is created because the adapter takes it as
        // constructor arguments.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        rv_list=findViewById(R.id.rv_list);
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(title);
        iv_back.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setHasFixedSize(true);
        // The adapter gets tempdpArrayList itself, so later changes to that list show up after a
        // notify call; count is passed as its int value at this moment, 0.
        dpDetailAdapter=new DpDetailAdapter(this,tempdpArrayList,rv_list,count,width,height);
        rv_list.setAdapter(dpDetailAdapter);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // Without a network only a toast appears and no page is requested, so EnableLoadListener
        // is never reached and no load-more listener is set.
        if (IsNetworkConnection.checkNetworkConnection(this)) {
            callApi();
        }
        else {
            Toast.makeText(this,getResources().getString(R.string.no_internet),Toast.LENGTH_LONG).show();

        }
        SetUpBroadCastes();
    }

    @Override
    protected void onDestroy() {
        try
        {
            super.onDestroy();
            // Unregistering stops redraws on download_dps; any exception raised in this block is
            // caught and only printed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiveres);
            progressDialog.dismiss();
            progressDialog.cancel();
        }catch (Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the non-cancelable progress dialog unless the activity is finishing, then asks for the
     * page of this id starting at count; the reply arrives in DpCallback. If id does not parse as
     * an int, the exception is caught and no request goes out.
     */
    private void callApi() {
        try
        {
            if (!DpActivity_Blueball.this.isFinishing())
                if (progressDialog!=null && !progressDialog.isShowing()){
                    progressDialog.show();
                }
            // Example: after a first page of 10 items count is 10, so the second request asks for
            // offset 10.
            ApiUtils.getService().getDpCall(Integer.parseInt(id),count).enqueue(new DpCallback());
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();

        }




    }



    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * Receives one page and merges it into the displayed list.
     */
    class DpCallback implements retrofit2.Callback<Dp> {

        @Override
        public void onResponse(Call<Dp> call, Response<Dp> response) {
            try {
                if (progressDialog != null && !DpActivity_Blueball.this.isFinishing())
                    progressDialog.dismiss();
                // Only a request at offset 0 clears the displayed list, so it replaces the content
                // while later pages append to it.
                if (count == 0)
                    tempdpArrayList.clear();
                dpArrayList.clear();
                if (response.isSuccessful())

                    dpArrayList.addAll(response.body().getData());
                if (dpArrayList.size() > 0) {
                    // Each copied item advances count by one. Example: count 10 and a page of 5
                    // items leave count at 15 and 15 items listed.
                    for (int i = 0; i < dpArrayList.size(); i++) {
                        tempdpArrayList.add(dpArrayList.get(i));
                        count++;
                    }
                }
                // An empty page marks the end of the data; the toast shows only when something is
                // already listed, so an empty first page ends silently.
                if (response.body().getData().size() == 0) {
                    if (tempdpArrayList.size() != 0)
                        Toast.makeText(DpActivity_Blueball.this, "No more Data Avilable", Toast.LENGTH_LONG).show();
                    isDataAvilable = false;
                } else
                    isDataAvilable = true;
                // Runs after each response; once data has arrived a listener is in place, and
                // after an empty page onLoad does nothing because isDataAvilable is false.
                EnableLoadListener();
                if (tempdpArrayList.size() != 0) {
                    dpDetailAdapter.notifyDataSetChanged();
                    // setLoaded lets the adapter fire onLoad again the next time the end of the
                    // list is reached.
                    dpDetailAdapter.setLoaded();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<Dp> call, Throwable t) {
            progressDialog.dismiss();
            // Lets the end of the list ask for the failed page again.
            dpDetailAdapter.setLoaded();
        }
    }
    /**
     * Installs a fresh LoadMoreListener each time a response leaves isDataAvilable true.
     */
    public void EnableLoadListener() {
        if (isDataAvilable) {
            dpDetailAdapter.setOnLoadMoreListener(new LoadMoreListener());
        }
    }
    /**
     * Called by the adapter when scrolling reaches the end of the list.
     */
    class LoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoad() {
            if (isDataAvilable && tempdpArrayList.size()!=0) {
                // A null entry is the loading row; notifying the last index makes it appear below
                // the real items.
                tempdpArrayList.add(null);
                dpDetailAdapter.notifyItemInserted(tempdpArrayList.size() - 1);
                // The next request is delayed 3000 ms; RemoveLoadingTask then takes the loading
                // row off and fetches.
                new Handler().postDelayed(new RemoveLoadingTask(), 3000);
            }
        }

        class RemoveLoadingTask implements Runnable {
            @Override
            public void run() {
                try {
                    // Removes the last entry, the null loading row; after removal the size equals
                    // that row's former index, which is what notifyItemRemoved needs.
                    tempdpArrayList.remove(tempdpArrayList.size() - 1);
                    dpDetailAdapter.notifyItemRemoved(tempdpArrayList.size());
                    // The request goes out only after the loading row is gone, so the new items
                    // append directly after the real ones.
                    callApi();
                    onLoadCalled=true;
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                    Toast.makeText(DpActivity_Blueball.this,"ArrayIndexOutOfBoundsException"+e.toString(),Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    void SetUpBroadCastes()
    {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiveres, new IntentFilter("download_dps"));
    }
    /**
     * Redraws every row when a download_dps broadcast arrives.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dpDetailAdapter.notifyDataSetChanged();
        }
    }
}
