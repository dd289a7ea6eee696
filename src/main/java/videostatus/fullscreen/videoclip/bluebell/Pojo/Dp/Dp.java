package videostatus.fullscreen.videoclip.bluebell.Pojo.Dp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_dp.php: a page of profile pictures.
 */
public class Dp {

    @SerializedName("data")
    @Expose
    public List<DpData> data = new ArrayList<>();

    public List<DpData> getData() {
        return data;
    }
}
