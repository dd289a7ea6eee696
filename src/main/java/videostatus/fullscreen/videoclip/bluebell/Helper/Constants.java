package videostatus.fullscreen.videoclip.bluebell.Helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import videostatus.fullscreen.videoclip.bluebell.Pojo.DpCategory;
import videostatus.fullscreen.videoclip.bluebell.Pojo.StatusCategory;
import videostatus.fullscreen.videoclip.bluebell.Pojo.VideoCategory;

/**
 * Values shared between screens: the home categories, the last category title and the save
 * counters, plus the saved-file check and the short view-count format.
 */
public class Constants {
    public static ArrayList<VideoCategory> videoCategories = new ArrayList<>();
    public static ArrayList<StatusCategory> statusCategories = new ArrayList<>();
    public static ArrayList<DpCategory> dpCategories = new ArrayList<>();
    public static String video_title;
    public static int total_video, total_image;

    /**
     * 950 gives "950", 1200 "1.2K", 2000 "2K", 3400000 "3.4M"; billions end in "B".
     */
    public static String format(long n) {
        if (n < 1000) return String.valueOf(n);
        String s = null;
        int i = 0;
        // moves to the next unit when rounding reaches 1000 (999950 gives "1M", not "1000K")
        for (; i < 3; i++) {
            s = String.format(Locale.US, "%.1f", n / Math.pow(1000, i + 1));
            if (i == 2 || Double.parseDouble(s) < 1000) break;
        }
        return (s.endsWith(".0") ? s.substring(0, s.length() - 2) : s) + "KMB".charAt(i);
    }

    /**
     * True when VideoStatus/<folder>/<fileName> exists on external storage.
     */
    public static boolean isExist(Context ctx, String fileName, String folder) {
        return fileName != null && new File(Environment.getExternalStorageDirectory() + "/VideoStatus/" + folder + "/" + fileName).exists();
    }
}
