package videostatus.fullscreen.videoclip.bluebell.Pojo.ReletedVideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_video_related.php: the videos related to one video.
 */
public class ReletedVideo {

    @SerializedName("data")
    @Expose
    public List<ReletedVideoData> data = new ArrayList<>();

    public List<ReletedVideoData> getData() {
        return data;
    }
}
