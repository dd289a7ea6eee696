/*
 * Builds the RestApi client on the fixed base URL that every endpoint path below is resolved
 * against.
 */
package videostatus.fullscreen.videoclip.bluebell.Retrofit;

public class ApiUtils {
    public static RestApi getService() {
        return RetrofitClient.getClient("https://app-host.example/api_android/").create(RestApi.class);
    }
}
