/*
 * Each instance holds one app's name, package name and icon strings. A static list holds the last
 * fetched set of apps. Readers get the list reference straight from getArrAdDataExit, and
 * setArrAdDataExit replaces it.
 */
package videostatus.fullscreen.videoclip.bluebell.ads;

import java.util.ArrayList;

/**
 * One app of the more-apps list, and the last fetched list (empty until a fetch succeeds).
 */
public class Ads_MoreApps {
    /**
     * The static list is shared by every screen; a setter call swaps the reference, so a list
     * handed out earlier still points to the old contents.
     */
    private static ArrayList<Ads_MoreApps> arrAdDataExit = new ArrayList<>();
    private String app_name, package_name, app_icon, icon_uri;

    public static ArrayList<Ads_MoreApps> getArrAdDataExit() {
        return arrAdDataExit;
    }

    public static void setArrAdDataExit(ArrayList<Ads_MoreApps> arrAdDataExit) {
        Ads_MoreApps.arrAdDataExit = arrAdDataExit;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    /**
     * This class has no setter for icon_uri, so code here never fills it.
     */
    public String getIcon_uri() {
        return icon_uri;
    }
}
