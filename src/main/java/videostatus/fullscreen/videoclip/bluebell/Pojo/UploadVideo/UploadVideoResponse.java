/*
 * Gson model holding the success value of an upload reply as a string.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo.UploadVideo;

import com.google.gson.annotations.SerializedName;

public class UploadVideoResponse {
    @SerializedName("success")
    public String success;
}
