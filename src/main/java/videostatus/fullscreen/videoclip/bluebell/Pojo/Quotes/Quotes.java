/*
 * Quotes are filled in two ways that end in the same type. Gson sets the public fields from one
 * entry of get_status.php's data array by their SerializedName keys. The setters let code build a
 * Quotes by hand from a saved row instead. The getters read the same fields in either case.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A quote, from the server or from a saved row; is_ad is "yes" or "no".
 */
public class Quotes {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("status_text")
    @Expose
    public String statusText;

    @SerializedName("status_language")
    @Expose
    public String statusLanguage;

    /**
     * A hand-built Quotes keeps null here unless setIsAd is called, so a comparison against "yes"
     * should put the literal on the left.
     */
    @SerializedName("is_ad")
    @Expose
    public String isAd;

    public String getId() {
        return id;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStatusLanguage() {
        return statusLanguage;
    }

    public String getIsAd() {
        return isAd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStatusLanguage(String statusLanguage) {
        this.statusLanguage = statusLanguage;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }
}
