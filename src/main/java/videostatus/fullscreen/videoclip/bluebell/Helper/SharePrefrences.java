package videostatus.fullscreen.videoclip.bluebell.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import videostatus.fullscreen.videoclip.bluebell.VideoApplictionClass;

/**
 * String values kept in the app's private preferences file; a missing key reads as null.
 */
public class SharePrefrences {
    private SharedPreferences preferences;

    public SharePrefrences(Context context) {
        preferences = context.getSharedPreferences(VideoApplictionClass.PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getStringPref(String key) {
        return preferences.getString(key, null);
    }

    public void setPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
