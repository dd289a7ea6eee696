/*
 * Shows downloaded videos by combining the files in VideoStatus/Video on external storage with the
 * rows stored in the insertvideo table. onCreateView reads the table once, sets a vertical layout
 * manager, and calls setdata, which scans the folder and builds a DownloadVideoStatusAdapter from
 * both lists. A "download_videos" local broadcast runs setdata again. That rescans the folder but
 * reuses the table rows read when the view was created. The receiver is registered in onCreateView
 * and unregistered in onDestroyView.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import videostatus.fullscreen.videoclip.bluebell.Adapter.DownloadVideoStatusAdapter;
import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;
import videostatus.fullscreen.videoclip.bluebell.Pojo.DownloadVideoData;
import videostatus.fullscreen.videoclip.bluebell.R;

public class DownloadVideoStatus extends Fragment {

    RecyclerView rv_list;
    LinearLayout ll_no_data;
    DownloadVideoStatusAdapter downloadVideoStatusAdapter;
    String TAG = "==DownloadVideoStatus==";
    View view;
    DataBaseHelper db;
    /**
     * Filled only in onCreateView; setdata and the receiver do not reload it.
     */
    ArrayList<DownloadVideoData> downloadVideoData = new ArrayList<>();
    ArrayList<File> fileArrayList = new ArrayList<>();
    BroadcastReceiver broadcastReceiver = new DownloadVideoReceiver();
    private Banner startAppBanner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.download_video_status_fragment, container, false);

        Log.e("", TAG);

        rv_list = view.findViewById(R.id.rv_list);
        ll_no_data = view.findViewById(R.id.ll_no_data);

        db = new DataBaseHelper(getActivity());
        // open() sets the handle that GetVideoData reads through; the returned list no longer
        // depends on the database, so closing right after is fine.
        db.open();
        downloadVideoData = db.GetVideoData();
        db.close();

        // The layout manager is set only once, here, because setdata only swaps the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setHasFixedSize(true);
        setdata();

        SetUpBroadCast();

        return view;
    }

    @SuppressLint("WrongConstant")
    private void setdata() {

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoStatus/Video");
        // Null when the folder is missing or is not a directory, which the null check below
        // covers.
        File[] files = folder.listFiles();
        // When the folder does not exist, neither branch below runs and both views keep their
        // current visibility.
        if (folder.exists()) {
            fileArrayList.clear();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    fileArrayList.add(files[i]);
                    // Logs each file path found, at error level, under this fragment's tag.
                    Log.e(TAG, "==download files path==" + files[i]);
                }
            }

            // Reverses the listFiles order, so [v1, v2] is shown as v2, v1.
            Collections.reverse(fileArrayList);

            // Both lists must be non-empty; for example, 3 files with 0 table rows leads to the
            // no-data layout.
            if (fileArrayList.size() > 0 && downloadVideoData.size() > 0) {

                downloadVideoStatusAdapter = new DownloadVideoStatusAdapter(getActivity(), fileArrayList, downloadVideoData);
                rv_list.setAdapter(downloadVideoStatusAdapter);
                rv_list.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);

            } else {
                rv_list.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
            }


        }
    }

    void SetUpBroadCast() {
        // Each "download_videos" local broadcast makes the fragment rescan the video folder.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("download_videos"));
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops setdata from touching views that have been torn down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    class DownloadVideoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Rescans files only; downloadVideoData keeps the contents loaded in onCreateView.
            setdata();

        }

    }

}
