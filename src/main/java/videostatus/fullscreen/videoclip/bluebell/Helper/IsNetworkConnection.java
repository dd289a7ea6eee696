/*
 * Asks the ConnectivityManager for the active network: no active network (null) counts as offline,
 * and so does one that is present but not yet connected.
 */
package videostatus.fullscreen.videoclip.bluebell.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * True when the active network is connected.
 */
public class IsNetworkConnection {

    public static boolean checkNetworkConnection(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
