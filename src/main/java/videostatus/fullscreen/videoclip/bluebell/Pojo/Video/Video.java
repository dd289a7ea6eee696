package videostatus.fullscreen.videoclip.bluebell.Pojo.Video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_video.php and search_video.php: a page of videos.
 */
public class Video {

    @SerializedName("data")
    @Expose
    public List<VideoData> data = new ArrayList<>();

    public List<VideoData> getData() {
        return data;
    }
}
