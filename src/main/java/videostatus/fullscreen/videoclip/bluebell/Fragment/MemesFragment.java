/*
 * Shows a vertical list of memes that it fetches page by page from a web service, using count as
 * the offset of the next page. A local broadcast "memes" starts a load if the network check
 * passes, and "download_memes" only redraws the rows. Each successful response appends its items
 * to shownMemes, the list the adapter reads, and advances count. The adapter's load-more listener
 * then asks for the next page after a loading row has shown for three seconds. Both receivers are
 * registered in onCreateView and unregistered in onDestroyView, so broadcasts only reach the
 * fragment while its view exists.
 */
package videostatus.fullscreen.videoclip.bluebell.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import videostatus.fullscreen.videoclip.bluebell.Adapter.MemesAdapter;
import videostatus.fullscreen.videoclip.bluebell.Helper.IsNetworkConnection;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Memes.Data;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Memes.Memes;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.Retrofit.ApiUtils;
import videostatus.fullscreen.videoclip.bluebell.listener.OnLoadMoreListener;

@SuppressLint("WrongConstant")
public class MemesFragment extends Fragment {
    View view;
    RecyclerView rv_list;
    LinearLayout ll_no_data;
    int width, height;
    MemesAdapter memesAdapter;
    /**
     * Runs on a local broadcast with action "memes". onCreateView starts no request itself, so
     * rows appear only after some other component sends this action.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (IsNetworkConnection.checkNetworkConnection(getActivity())) {
                callApi();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Redraws all rows without a new request. memesAdapter is assigned in onCreateView before this
     * receiver is registered.
     */
    BroadcastReceiver downloadMemesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            memesAdapter.notifyDataSetChanged();
        }
    };
    ProgressDialog progressDialog;
    /**
     * Starts at 0 and grows by one for each meme received, so it equals the number of memes loaded
     * so far. It stays 0 only until the first non-empty page arrives.
     */
    int count = 0;
    /**
     * Stays true until a successful response brings an empty page. While it is false,
     * EnableLoadListener sets no listener and an already set listener's onLoad does nothing.
     */
    private boolean isDataAvilable = true;
    /**
     * Holds only the last page received, because it is cleared at the start of every response.
     */
    ArrayList<Memes> memesArrayList = new ArrayList<>();
    boolean onLoadCalled = false;
    /**
     * Rows read by the adapter, oldest page first. It may briefly end in a null entry that serves
     * as the loading row.
     */
    ArrayList<Memes> shownMemes = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen size in pixels, handed to the adapter together with count.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setHasFixedSize(true);
        // the adapter is given shownMemes itself, so every add, remove or clear on that list
        // needs a matching notify call
        memesAdapter = new MemesAdapter(getActivity(), shownMemes, rv_list, count, width, height);
        rv_list.setAdapter(memesAdapter);
        // It cannot be cancelled, so it stays on screen until onResponse or onFailure dismisses
        // it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // The "memes" receiver is registered first, then the "download_memes" one.
        SetUpBroadCast();
        SetUpBroadCastes();
        return view;
    }

    private void callApi() {
        progressDialog.show();
        // Retrofit calls back on the main thread, so the lists and the adapter are changed
        // directly in the callback. Example: with 10 memes shown, count is 10, so offset 10 is
        // requested, and a page of 10 more moves count to 20.
        ApiUtils.getService().getMemes(count).enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                progressDialog.dismiss();
                // Only a response that arrives while nothing has been counted yet replaces the
                // shown rows. Later pages append.
                if (count == 0) {
                    shownMemes.clear();
                }
                memesArrayList.clear();
                if (response.isSuccessful()) {
                    memesArrayList.addAll(response.body().getData());
                }
                // an empty page adds no rows and marks the end of the data
                if (response.isSuccessful()) {
                    for (int i = 0; i < memesArrayList.size(); i++) {
                        shownMemes.add(memesArrayList.get(i));
                        count++;
                    }
                    Log.e("Tag", "data______" + count);
                    // An empty first page sets the flag without a toast. An empty later page also
                    // shows the "No more Data" toast.
                    if (response.body().getData().size() == 0) {
                        if (shownMemes.size() != 0) {
                            Toast.makeText(getActivity(), "No more Data Avilable", Toast.LENGTH_LONG).show();
                        }
                        isDataAvilable = false;
                    } else {
                        isDataAvilable = true;
                    }
                    // the listener is set again after each page, but only while isDataAvilable
                    // is true
                    EnableLoadListener();
                    // The adapter is refreshed and its loading state released only when there are
                    // rows. With an empty list, neither call runs.
                    if (shownMemes.size() != 0) {
                        memesAdapter.notifyDataSetChanged();
                        memesAdapter.setLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // on failure the dialog is closed and the loading state released, so the next load
                // asks for the same offset again
                progressDialog.dismiss();
                memesAdapter.setLoaded();
            }
        });
    }

    void SetUpBroadCast() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("memes"));
    }

    public void EnableLoadListener() {
        if (isDataAvilable) {
            // A new listener object is passed each time a page arrives.
            memesAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoad() {
                    if (isDataAvilable) {
                        // Paging needs at least one row already shown, so the first page must come
                        // through the broadcast.
                        if (shownMemes.size() != 0) {
                            // null entry acts as the loading row at the end of the list
                            shownMemes.add(null);
                            memesAdapter.notifyItemInserted(shownMemes.size() - 1);
                            Handler handler = new Handler();
                            // The three-second delay keeps the loading row visible before the
                            // request starts.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Example: with 10 memes, the null row sits at index 10.
                                        // After it is removed the size is 10 again, which is the
                                        // index reported to the adapter as removed.
                                        shownMemes.remove(shownMemes.size() - 1);
                                        memesAdapter.notifyItemRemoved(shownMemes.size());
                                        // no next page once the screen has been left
                                        if (isAdded()) {
                                            callApi();
                                            onLoadCalled = true;
                                        }
                                    } catch (ArrayIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getActivity(), "ArrayIndexOutOfBoundsException" + e.toString(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, 3000);
                        }
                    }

                }
            });
        }
    }

    void SetUpBroadCastes() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadMemesReceiver, new IntentFilter("download_memes"));
    }

    @Override
    public void onDestroyView() {
        // These calls pair with the registrations in onCreateView, so a recreated view does not
        // leave a second copy of either receiver registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadMemesReceiver);
        memesAdapter.RemoveBroadCastes();
        super.onDestroyView();
    }

}
