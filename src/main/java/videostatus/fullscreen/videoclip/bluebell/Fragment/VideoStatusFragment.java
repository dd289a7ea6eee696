/*
 * Fills the status-list screen. onCreateView inflates the layout, looks up the list and the
 * empty-state text, then calls setData once. setData reads the statuses folder on external
 * storage, orders it by modification time and keeps only plain files other than .nomedia. It then
 * either hands those files to VideoStatusAdapter in a two-column grid or hides the list and shows
 * the no-data text.
 */
package videostatus.fullscreen.videoclip.bluebell.Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import videostatus.fullscreen.videoclip.bluebell.Adapter.VideoStatusAdapter;
import videostatus.fullscreen.videoclip.bluebell.R;

/**
 * lists the WhatsApp statuses (WhatsApp/Media/.Statuses on external storage) in a two-column
 * grid, newest first; the no-data text shows when the folder is missing or empty
 */
public class VideoStatusFragment extends Fragment {
    View view;
    RecyclerView rv_list;
    TextView tv_no_data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_status_download_fragment, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        // setData writes to rv_list and tv_no_data, so it has to run after both lookups above.
        setData();
        return view;
    }

    private void setData() {
        // listFiles gives null when the folder is missing or is not a directory; the null check
        // below skips it and the empty list leads to the no-data branch.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses").listFiles();
        ArrayList<File> list = new ArrayList<>();
        if (files != null) {
            // newest files first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o, File o2) {
                    // The arguments are swapped against natural order, so the larger (newer)
                    // lastModified sorts first; Long.compare gives the sign without subtracting
                    // two longs.
                    return Long.compare(o2.lastModified(), o.lastModified());
                }
            });
            for (File f : files) {
                // Filtering after sorting keeps the newest-first order; a folder that holds only
                // .nomedia still ends up showing no data.
                if (!f.isDirectory() && !f.getName().equals(".nomedia")) list.add(f);
            }
        }
        if (list.isEmpty()) {
            // Only this branch sets visibility; the non-empty branch leaves both views as the
            // layout inflated them.
            rv_list.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            rv_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rv_list.setAdapter(new VideoStatusAdapter(list, getActivity()));
        }
    }
}
