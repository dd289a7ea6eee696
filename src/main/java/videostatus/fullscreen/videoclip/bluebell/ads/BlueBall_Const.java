package videostatus.fullscreen.videoclip.bluebell.ads;

/**
 * Ad switches and ids, the exit-screen switch and the more-apps host. The ids are placeholders.
 */
public class BlueBall_Const {
    public static boolean is_Ads_Active = true;
    public static String ADMOB_BANNER_PUB_ID = "ADMOB_BANNER_ID";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID1 = "ADMOB_INTERSTITIAL_ID";
    public static String FB_BANNER_PUB_ID = "FB_BANNER_ID";
    public static String FB_INTRESTITIAL_AD_PUB_ID1 = "FB_INTERSTITIAL_ID";
    // a literal: callers compare it both with != "" and with equals("")
    public static final String START_APP_ID = "";
    // "YES" makes Back on the main screen open AdActivityFirst
    public static String AD_SCREEN_VISIBLE = "YES";
    public static String HOST_URL = "http://moreapps.example/";
}
