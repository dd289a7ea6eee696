/*
 * Application class that installs MultiDex and keeps a process-wide reference to itself plus a
 * shared SharePrefrences instance, along with static share text and preference keys for other
 * classes.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.support.multidex.MultiDex;

import videostatus.fullscreen.videoclip.bluebell.Helper.SharePrefrences;

public class VideoApplictionClass extends Application {
    /**
     * Returned by getInstance and replaced by the running application in onCreate, so calls before
     * then get the object created here.
     */
    private static VideoApplictionClass ourInstance = new VideoApplictionClass();
    public static SharePrefrences sharePrefrences;
    public DownloadManager dm;
    public long enqueue;
    public String strShare="";


    public static int VIDEO_SHOWED=0;
    static String APP_LINK="https://play.google.com/store/apps/details?id=videostatus.fullscreen.videoclip.bluebell";
    /**
     * Share text with APP_LINK appended when the class loads.
     */
    public static String SHARE_MESSAGE="Check out this amazing cool video status,quotes,dp and memes from video status app for your social media: "+APP_LINK;


    public static String popup_show="popup_show";
    public static String PREF_NAME="video_status";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate.
        MultiDex.install(this);
    }

    public static VideoApplictionClass getInstance() {
        return ourInstance;
    }

    @Override public void onCreate()
    {
        super.onCreate();
       try {
           ourInstance = this;
           MultiDex.install(this);
           sharePrefrences = new SharePrefrences(this);
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
    }
}
