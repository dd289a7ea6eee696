/*
 * Lists the files saved under VideoStatus/DownloadVideo on external storage in a two-column grid,
 * newest first. setData reads the folder when the view is created and again on every local
 * broadcast "download_videos_whatsapp". Each run builds a fresh layout manager and adapter over
 * fileArrayList. When the folder cannot be listed, the grid is hidden and the no-data text is
 * shown.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import videostatus.fullscreen.videoclip.bluebell.Adapter.VideoStatusDownloadAdapter;
import videostatus.fullscreen.videoclip.bluebell.R;

public class VideoStatusDownloadFragment extends Fragment {
    View view;
    RecyclerView rv_list;
    TextView tv_no_data;
    VideoStatusDownloadAdapter videoStatusDownloadAdapter;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_status_download_fragment, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        setData();
        SetUpBroadCast();
        return view;
    }

    /**
     * Reused across calls and cleared before each refill, so a file never appears twice after a
     * refresh.
     */
    ArrayList<File> fileArrayList = new ArrayList<>();

    @SuppressLint("WrongConstant")
    private void setData() {
        File path = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/DownloadVideo");
        File[] files = path.listFiles();
        if (files != null) {
            // newest files first
            Arrays.sort(files, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    if (((File) o).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }

            });
            if (path.exists()) {
                // An existing but empty folder yields an empty array, so the grid is shown with no
                // items rather than the no-data text.
                fileArrayList.clear();
                for (File f : files) {
                    fileArrayList.add(f);
                }
                // The layout manager and adapter are recreated on every call, so each broadcast
                // redraws the grid from the fresh list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                rv_list.setLayoutManager(gridLayoutManager);
                rv_list.setHasFixedSize(true);
                videoStatusDownloadAdapter = new VideoStatusDownloadAdapter(getActivity(), fileArrayList);
                rv_list.setAdapter(videoStatusDownloadAdapter);
                rv_list.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
            } else {
                rv_list.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            // listFiles() returns null when the folder does not exist
            rv_list.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    void SetUpBroadCast() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("download_videos_whatsapp"));
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a recreated view does not register the
        // receiver twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }
}
