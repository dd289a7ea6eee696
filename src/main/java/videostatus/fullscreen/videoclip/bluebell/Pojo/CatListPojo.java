/*
 * Gson fills the three lists from the get_category.php reply by their SerializedName keys. Each
 * list starts empty through its initializer, so a key missing from the reply leaves an empty list
 * rather than null. A key sent with an explicit null still overwrites the list with null.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_category.php: the video, status and DP categories.
 */
public class CatListPojo {

    @SerializedName("video_category")
    @Expose
    public List<VideoCategory> videoCategory = new ArrayList<>();

    @SerializedName("status_category")
    @Expose
    public List<StatusCategory> statusCategory = new ArrayList<>();

    @SerializedName("dp_category")
    @Expose
    public List<DpCategory> dpCategory = new ArrayList<>();

    public List<VideoCategory> getVideoCategory() {
        return videoCategory;
    }

    public List<StatusCategory> getStatusCategory() {
        return statusCategory;
    }

    public List<DpCategory> getDpCategory() {
        return dpCategory;
    }
}
