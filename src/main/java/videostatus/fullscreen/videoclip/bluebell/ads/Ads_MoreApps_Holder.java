/*
 * Holds one more-apps grid row. The constructor finds the icon and name views once, so the adapter
 * can fill recycled rows without looking them up again.
 */
package videostatus.fullscreen.videoclip.bluebell.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import videostatus.fullscreen.videoclip.bluebell.R;

/**
 * Row of the more-apps grid: the app's icon and name.
 */
public class Ads_MoreApps_Holder extends RecyclerView.ViewHolder {
    ImageView appicon;
    TextView appname;

    /**
     * The layout bound to this holder has to contain the appicon and appname ids, or the fields
     * stay null.
     */
    public Ads_MoreApps_Holder(View itemView) {
        super(itemView);
        appicon = itemView.findViewById(R.id.appicon);
        appname = itemView.findViewById(R.id.appname);
    }
}
