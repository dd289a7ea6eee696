/*
 * Declares the Retrofit HTTP endpoints as methods. Each annotation path is resolved against the
 * base URL set in ApiUtils. Each method returns an unexecuted Call, which the caller must run with
 * execute or enqueue. GET methods add their int or String arguments as URL query parameters, and
 * the upload method posts a multipart form. Replies are converted into the Pojo type named in each
 * Call.
 */
package videostatus.fullscreen.videoclip.bluebell.Retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import videostatus.fullscreen.videoclip.bluebell.Pojo.CatListPojo;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Dp.Dp;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Memes.Data;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.QuotesData;
import videostatus.fullscreen.videoclip.bluebell.Pojo.ReletedVideo.ReletedVideo;
import videostatus.fullscreen.videoclip.bluebell.Pojo.UploadVideo.CategoryListResponse;
import videostatus.fullscreen.videoclip.bluebell.Pojo.UploadVideo.UploadVideoResponse;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Video.Video;

public interface RestApi {
    @GET("get_category_user.php")
    public Call<CategoryListResponse> CategoryForUploadVideo();

    /**
     * The five text fields are sent as named form parts. The video part has no name in its
     * annotation, so its form name and filename come from the MultipartBody.Part that the caller
     * builds.
     */
    @Multipart

    @POST("add_video_user.php")
    public Call<UploadVideoResponse> SendMessageWithVideo(
            @Part("video_title") RequestBody video_title,
            @Part("category_id") RequestBody category_id,
            @Part("video_duration") RequestBody video_duration,
            @Part("user_name") RequestBody user_name,
            @Part("user_email") RequestBody user_email,
            @Part MultipartBody.Part video);

    @GET("get_memes.php")
    public Call<Data> getMemes(@Query("count") int counttag);

    @GET("get_video.php")
    public Call<Video> getVideoCall(@Query("id") int id, @Query("count") int counttag);

    @GET("get_video_related.php")
    public Call<ReletedVideo> getReletedVideoCall(@Query("id") int id);

    @GET("search_video.php")
    public Call<Video> getVideoSerachCall(@Query("text") String text, @Query("count") int counttag);

    @GET("get_status.php")
    public Call<QuotesData> getStatus(@Query("id") int id);

    @GET("get_dp.php")
    public Call<Dp> getDpCall(@Query("id") int id, @Query("count") int counttag);

    @GET("get_category.php")
    public Call<CatListPojo> getHomeCat();

}
