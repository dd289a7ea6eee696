/*
 * Gson model that binds the video_category JSON array to videoCategory, which stays null if the
 * key is missing.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo.UploadVideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.Pojo.VideoCategory;

public class CategoryListResponse {

    @SerializedName("video_category")
    @Expose
    public ArrayList<VideoCategory> videoCategory = null;

}
