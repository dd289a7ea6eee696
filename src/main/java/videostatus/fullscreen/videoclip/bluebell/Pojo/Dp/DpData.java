/*
 * Gson fills the public fields from one entry of get_dp.php's data array, matching each field by
 * its SerializedName key. Width and height are kept as the strings the server sends, and each
 * getter returns its field unchanged.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo.Dp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A profile picture with its size; is_ad is "yes" or "no".
 */
public class DpData {

    @SerializedName("image_url")
    @Expose
    public String imageUrl;

    @SerializedName("width")
    @Expose
    public String width;

    @SerializedName("height")
    @Expose
    public String height;

    /**
     * Null when the entry has no is_ad key.
     */
    @SerializedName("is_ad")
    @Expose
    public String isAd;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getIsAd() {
        return isAd;
    }
}
