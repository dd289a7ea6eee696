/*
 * Gson fills data from the reply's data array; the initializer means a reply without that key
 * still gives an empty, non-null list.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo.Memes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_memes.php: a page of memes.
 */
public class Data {

    @SerializedName("data")
    @Expose
    public List<Memes> data = new ArrayList<>();

    public List<Memes> getData() {
        return data;
    }
}
