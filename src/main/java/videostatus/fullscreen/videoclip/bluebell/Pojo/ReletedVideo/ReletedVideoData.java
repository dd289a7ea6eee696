/*
 * Gson fills the public fields from one entry of get_video_related.php's data array, matching each
 * by its SerializedName key. Unlike VideoData it has no is_ad field, so related entries carry no
 * ad marker. The getters return the fields unchanged.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo.ReletedVideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A related video.
 */
public class ReletedVideoData {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("video_title")
    @Expose
    public String videoTitle;

    @SerializedName("video_url")
    @Expose
    public String videoUrl;

    @SerializedName("image_url")
    @Expose
    public String imageUrl;

    /**
     * The view count is kept as the server's text; turning it into a short form such as 3.4M
     * happens outside this class.
     */
    @SerializedName("video_view")
    @Expose
    public String videoView;

    /**
     * Size and duration arrive already formatted, as in "2.1 MB" and "0:30", and are shown as they
     * are.
     */
    @SerializedName("video_size")
    @Expose
    public String videoSize;

    @SerializedName("video_duration")
    @Expose
    public String videoDuration;

    public String getId() {
        return id;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoView() {
        return videoView;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
