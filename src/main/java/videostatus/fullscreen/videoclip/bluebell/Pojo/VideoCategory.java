/*
 * One entry of the video_category array, filled by Gson through the SerializedName keys; fields
 * whose key is absent stay null.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video category.
 */
public class VideoCategory {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("category_name")
    @Expose
    public String categoryName;

    @SerializedName("category_image")
    @Expose
    public String categoryImage;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
