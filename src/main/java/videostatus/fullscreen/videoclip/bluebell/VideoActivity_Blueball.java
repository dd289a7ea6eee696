/*
 * Shows a paged, vertically scrolling list of videos, either for one category or for a search
 * term, picked by the intent extra "form", with a banner ad on top when ads are on. onCreate reads
 * the extras, builds the adapter over tempvideoDataArrayList and calls checkInterNet, which sends
 * the category or search request. Each non-empty response is appended to that shared list,
 * advances the offset count and registers a load-more listener through EnableLoadListener. At the
 * end of the list the listener adds a null entry, waits three seconds, removes it and calls
 * checkInterNet again, so pages chain one after another.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import videostatus.fullscreen.videoclip.bluebell.Adapter.CatVideoAdapter;
import videostatus.fullscreen.videoclip.bluebell.Helper.IsNetworkConnection;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Video.Video;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Video.VideoData;
import videostatus.fullscreen.videoclip.bluebell.Retrofit.ApiUtils;
import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;
import videostatus.fullscreen.videoclip.bluebell.listener.OnLoadMoreListener;

@SuppressLint("WrongConstant")

public class VideoActivity_Blueball extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rv_list;
    ImageView iv_back;
    TextView tv_title;
    CatVideoAdapter catVideoAdapter;
    /**
     * Paging offset sent with each request: the number of non-ad items received so far. It is 0
     * until the first page arrives, and a 0 here also tells the response handlers to clear the
     * displayed list.
     */
    int count=0;
    /**
     * Size of the latest page received by callApi; search responses do not update it.
     */
    int countMoreData=0;
    /**
     * EnableLoadListener and its listener ask for more pages only while this is true.
     */
    private boolean isDataAvilable=true;
    boolean onLoadCalled=false;
    /**
     * The list the adapter displays; pages are appended here, and a null entry is added for a
     * while as the next page is awaited.
     */
    ArrayList<VideoData> tempvideoDataArrayList = new ArrayList<>();
    /**
     * from picks the mode, id is the category sent as an int, and titelName is both the heading
     * and, in search mode, the query.
     */
    String id,from,titelName;
    ProgressDialog progressDialog;
    /**
     * Holds only the latest response's items and is cleared before each response is copied in.
     */
    ArrayList<VideoData> videoDataArrayList = new ArrayList<>();
    LinearLayout ll_no_data;
    private Banner startAppBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_video);
        // The Facebook banner is tried first; its error callback adds an AdMob banner, and only if
        // that also fails is the StartApp banner shown. startAppBanner is looked up only inside
        // this block.
        if (BlueBall_Const.is_Ads_Active) {
            //Facebook Ads*************************************************************************************************
            AdView adView = new AdView(this, BlueBall_Const.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();

            startAppBanner = findViewById(R.id.startAppBanner);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    //   Failed to Load Banner Then Load admob banner ad*************************************************************************************************
                    LinearLayout adContainer = findViewById(R.id.banner_container);
                    // Added to the same container as the failed Facebook view, after it.
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(VideoActivity_Blueball.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(BlueBall_Const.ADMOB_BANNER_PUB_ID);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adContainer.addView(adView);

                    startAppBanner.hideBanner();

                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                            startAppBanner.hideBanner();

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            // The StartApp banner is the last fallback, shown only when
                            // START_APP_ID is not the empty literal.
                            if (BlueBall_Const.START_APP_ID != "") {
                                startAppBanner.showBanner();

                            }
                        }

                    });

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A loaded Facebook banner keeps the StartApp banner hidden.
                    startAppBanner.hideBanner();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }


            });

        }


        iv_back=findViewById(R.id.iv_back);
        rv_list=findViewById(R.id.rv_list);
        tv_title=findViewById(R.id.tv_title);
        ll_no_data=findViewById(R.id.ll_no_data);


        // The value "VideoActivity_Blueball" means a category list that reads "id" and
        // "titelName"; any other value means search, with the "text" extra used as both heading
        // and query. from is dereferenced here and in checkInterNet, so the "form" extra must be
        // present.
        if(getIntent()!=null)
        {
            from=getIntent().getStringExtra("form");
            if(from.equals("VideoActivity_Blueball"))
            {
                id=getIntent().getStringExtra("id");
                titelName=getIntent().getStringExtra("titelName");
            }
            else
            {
                titelName=getIntent().getStringExtra("text");
            }

        }
        tv_title.setText(titelName+" Videos");




        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setHasFixedSize(true);
        // count and countMoreData are ints, so the adapter receives their current values (both 0),
        // and later changes to the fields do not reach it through these arguments. The adapter
        // holds tempvideoDataArrayList itself, so new pages appear by appending to that list and
        // notifying.
        catVideoAdapter = new CatVideoAdapter( this, tempvideoDataArrayList,rv_list,count,countMoreData);

        rv_list.setAdapter(catVideoAdapter);
        iv_back.setOnClickListener(this);



        // Created before checkInterNet so the first request can show it. It is not cancelable, so
        // it stays up until a response or failure dismisses it.
        progressDialog = new ProgressDialog(VideoActivity_Blueball.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        checkInterNet();

    }

    private void checkInterNet()
    {
        // Without a connection only a toast is shown and no request is sent. The adapter is told the
        // load ended, so the next load-more trigger calls this again.
        if (!IsNetworkConnection.checkNetworkConnection(VideoActivity_Blueball.this))
        {
            Toast.makeText(VideoActivity_Blueball.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            catVideoAdapter.setLoaded();
        }
        else
        {
            // Both branches request the page that starts at the current count offset.
            if(from.equals("VideoActivity_Blueball"))
            {
                callApi();
            }
            else
            {
                callApiSerach();
            }


        }
    }
    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to a destroyed window; any exception
        // here is only logged.
        try {
            super.onDestroy();
            progressDialog.dismiss();
            progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void callApi()
    {
        try {
            // Shown only when not already visible, so a load-more request never opens a second
            // dialog.
            if (progressDialog != null && !isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            // A non-numeric id throws NumberFormatException here, which is caught below, so no
            // request is sent.
            ApiUtils.getService().getVideoCall(Integer.parseInt(id),count).enqueue(new Callback<Video>() {
                @Override
                public void onResponse(Call<Video> call, Response<Video> response)
                {
                    try {
                        if (progressDialog != null && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        // A first page replaces what was shown; later pages append.
                        if(count==0)
                        {
                            tempvideoDataArrayList.clear();
                        }

                        videoDataArrayList.clear();

                        if (response.isSuccessful()) {
                            videoDataArrayList.addAll(response.body().getData());
                        }
                        // An empty or unsuccessful response skips everything below, so
                        // isDataAvilable, the listener and the adapter's loading state stay as
                        // they were.
                        if (videoDataArrayList.size() > 0)
                        {
                            countMoreData=0;
                            countMoreData=videoDataArrayList.size();
                            // Every item, ads included, is appended for display, but only items
                            // whose isAd is "no" advance count. Example: a page of 10 with 2 ads
                            // adds 10 rows and moves count from 0 to 8, so the next request starts
                            // at offset 8.
                            tempvideoDataArrayList.addAll(videoDataArrayList);
                            for(int i=0;i<videoDataArrayList.size();i++)
                            {
                                if(videoDataArrayList.get(i).getIsAd().equals("no"))
                                {

                                    count++;
                                }
                            }
                            Log.e("Tag","data______"+count);
                            if(response.body().getData().size()==0)
                            {
                                if(tempvideoDataArrayList.size()!=0)
                                {
                                    Toast toast=Toast.makeText(VideoActivity_Blueball.this,"No more Data Avilable",Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                isDataAvilable=false;

                            }
                            else
                            {
                                isDataAvilable=true;

                            }
                            // A load-more listener is set again after each non-empty page while
                            // more data is expected.
                            EnableLoadListener();
                            if (tempvideoDataArrayList.size() != 0)
                            {

                                // setLoaded after the notify lets the adapter fire load-more again
                                // for the next page.
                                catVideoAdapter.notifyDataSetChanged();
                                catVideoAdapter.setLoaded();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<Video> call, Throwable t)
                {

                    progressDialog.dismiss();
                    // Lets the end of the list ask for the failed page again.
                    catVideoAdapter.setLoaded();

                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
    /**
     * Same flow as callApi, but queries by titelName and keeps only items whose isAd is "no",
     * adding each to the display and to count. Example: 10 items with 2 ads add 8 rows and move
     * count from 0 to 8.
     */
    private void callApiSerach()
    {

        if (progressDialog != null && !isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        ApiUtils.getService().getVideoSerachCall(titelName,count).enqueue(new Callback<Video>() {
            @Override
            public void onResponse(Call<Video> call, Response<Video> response)
            {
                progressDialog.dismiss();

                if(count==0)
                {
                    tempvideoDataArrayList.clear();
                }

                videoDataArrayList.clear();

                if (response.isSuccessful()) {
                    videoDataArrayList.addAll(response.body().getData());
                }
                if (videoDataArrayList.size() > 0)
                {

                    for(int i=0;i<videoDataArrayList.size();i++)
                    {
                        if(videoDataArrayList.get(i).getIsAd().equals("no"))
                        {
                            tempvideoDataArrayList.add(videoDataArrayList.get(i));
                            count++;
                        }
                    }
                    Log.e("Tag","data______"+count);
                    if(response.body().getData().size()==0)
                    {
                        if(tempvideoDataArrayList.size()!=0)
                        {
                            Toast toast=Toast.makeText(VideoActivity_Blueball.this,"No more Data Avilable",Toast.LENGTH_LONG);
                            toast.show();
                        }
                        isDataAvilable=false;

                    }
                    else
                    {
                        isDataAvilable=true;

                    }
                    EnableLoadListener();
                    if (tempvideoDataArrayList.size() != 0)
                    {

                        catVideoAdapter.notifyDataSetChanged();
                        catVideoAdapter.setLoaded();
                    }

                }
            }

            @Override
            public void onFailure(Call<Video> call, Throwable t)
            {

                progressDialog.dismiss();
                catVideoAdapter.setLoaded();

            }
        });
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;


        }
    }

    /**
     * Runs after every non-empty page and sets a new listener each time, but only while
     * isDataAvilable is true.
     */
    public void EnableLoadListener()
    {
        if(isDataAvilable)
        {
            catVideoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoad() {

                    // Checked again when the trigger fires, because the flag may have changed
                    // since the listener was set.
                    if (isDataAvilable) {


                        // With an empty list no placeholder is added and no request is made.
                        if (tempvideoDataArrayList.size() != 0) {
                            // The null entry is an extra last row while waiting, and it is removed
                            // before the next request is sent.
                            tempvideoDataArrayList.add(null);
                            catVideoAdapter.notifyItemInserted(tempvideoDataArrayList.size() - 1);
                            //Load more data for reyclerview

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Runs three seconds later on the looper of the thread that
                                    // created the Handler, here the main thread. The null is
                                    // removed from the last index, and notifyItemRemoved gets the
                                    // new size, which equals that old index. Then checkInterNet
                                    // fetches the next page at the current count.
                                    try {

                                        //Remove loading item
                                        tempvideoDataArrayList.remove(tempvideoDataArrayList.size() - 1);
                                        catVideoAdapter.notifyItemRemoved(tempvideoDataArrayList.size());

                                        checkInterNet();
                                        onLoadCalled=true;

                                    } catch (ArrayIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                        Toast.makeText(VideoActivity_Blueball.this, "ArrayIndexOutOfBoundsException" + e.toString(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, 3000);


                        }
                    }

                }
            });

        }

    }
}
