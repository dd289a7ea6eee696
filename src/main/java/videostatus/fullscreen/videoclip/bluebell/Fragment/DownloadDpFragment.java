/*
 * Lists the files saved under VideoStatus/DP on external storage in a vertical RecyclerView, in
 * the reverse of the order listFiles returns them, and shows the empty-state layout when there are
 * none. onCreateView reads the screen size, fills the list through setData, and then registers a
 * local broadcast receiver for "download_dp". Each such broadcast rescans the folder and builds a
 * new adapter. onDestroyView unregisters the receiver that onCreateView registered.
 */
package videostatus.fullscreen.videoclip.bluebell.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import videostatus.fullscreen.videoclip.bluebell.Adapter.DownloadDpAdapter;
import videostatus.fullscreen.videoclip.bluebell.R;

public class DownloadDpFragment extends Fragment {

    /**
     * A single instance, so the object that is registered is the same one that is later
     * unregistered.
     */
    BroadcastReceiver broadcastReceiver = new DownloadDpReceiver();
    /**
     * Screen size in pixels, handed to the adapter each time it is rebuilt.
     */
    int width, height;
    View view;
    RecyclerView rv_list;
    LinearLayout ll_no_data;
    DownloadDpAdapter downloadDpAdapter;
    /**
     * Reused across rescans; setData clears it before refilling so entries are not listed twice.
     */
    ArrayList<File> fileArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        ll_no_data = view.findViewById(R.id.ll_no_data);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the pixel size of the default display before setData runs, because setData passes
        // width and height on to the adapter.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        setData();
        SetUpBroadCast();

        return view;
    }


    @SuppressLint("WrongConstant")
    private void setData() {

        File folder = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DP");
        // listFiles returns null when the folder is missing or is not a directory, hence the null
        // check below.
        File[] files = folder.listFiles();
        if (folder.exists()) {
            fileArrayList.clear();
            if (files != null) {
                for (File file : files) {
                    fileArrayList.add(file);
                }
            }
            // Reverses the listFiles order, so [a, b, c] is shown as c, b, a.
            Collections.reverse(fileArrayList);

            if (fileArrayList.size() > 0) {
                rv_list.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_list.setLayoutManager(linearLayoutManager);
                // Each call creates a new layout manager and adapter instead of updating the old
                // adapter.
                rv_list.setHasFixedSize(true);
                downloadDpAdapter = new DownloadDpAdapter(getActivity(), fileArrayList, width, height);
                rv_list.setAdapter(downloadDpAdapter);
            } else {
                rv_list.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
            }

        } else {
            rv_list.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    void SetUpBroadCast() {
        // Any "download_dp" broadcast sent through LocalBroadcastManager makes the fragment rescan
        // the folder.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("download_dp"));
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; without it the receiver would keep calling
        // setData against a destroyed view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    class DownloadDpReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so setData may change views here.
            setData();
        }

    }

    ;
}
