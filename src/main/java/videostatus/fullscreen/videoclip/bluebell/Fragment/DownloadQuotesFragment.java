/*
 * Shows the quotes stored in the insertquotes table in a vertical RecyclerView, in the reverse of
 * the order the query returns them, or shows the empty-state layout when the table is empty. The
 * helper is opened, read once and closed, all inside onCreateView. So the list reflects the table
 * only as it was when the view was created; no receiver refreshes it.
 */
package videostatus.fullscreen.videoclip.bluebell.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import videostatus.fullscreen.videoclip.bluebell.Adapter.DownloadQuotesAdapter;
import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.Quotes;
import videostatus.fullscreen.videoclip.bluebell.R;

public class DownloadQuotesFragment extends Fragment {

    View view;
    RecyclerView rv_list;
    LinearLayout ll_no_data;
    DownloadQuotesAdapter downloadQuotesAdapter;
    ArrayList<Quotes> quotesArrayList = new ArrayList<>();
    DataBaseHelper db;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        ll_no_data = view.findViewById(R.id.ll_no_data);

        db = new DataBaseHelper(getActivity());
        // open() has to come before GetQuotesData, which queries through the handle open() sets;
        // closing right after is fine because the returned ArrayList no longer depends on the
        // database.
        db.open();
        quotesArrayList = db.GetQuotesData();
        db.close();
        if (quotesArrayList.size() > 0) {
            // Reverses the query order, so rows r1, r2, r3 are shown as r3, r2, r1.
            Collections.reverse(quotesArrayList);
            if (quotesArrayList.size() > 0) {
                rv_list.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_list.setLayoutManager(linearLayoutManager);
                rv_list.setHasFixedSize(true);
                // The adapter receives the same list object that was just reversed.
                downloadQuotesAdapter = new DownloadQuotesAdapter(getActivity(), quotesArrayList);
                rv_list.setAdapter(downloadQuotesAdapter);
            } else {
                rv_list.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            rv_list.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
