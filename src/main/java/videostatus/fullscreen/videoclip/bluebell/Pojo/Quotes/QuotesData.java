/*
 * The data list starts empty, so a reply without the data key gives zero quotes rather than a null
 * list.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_status.php: the quotes of a category.
 */
public class QuotesData {

    @SerializedName("data")
    @Expose
    public List<Quotes> data = new ArrayList<>();

    public List<Quotes> getData() {
        return data;
    }
}
