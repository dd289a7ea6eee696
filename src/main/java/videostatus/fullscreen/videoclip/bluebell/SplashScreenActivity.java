/*
 * Splash screen that seeds two preference defaults on first launch, then after 700 ms opens
 * MainActivity_Blueball and finishes itself.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_activity_splash_screen);

        // A key counts as set when it is non-null and non-empty. Only missing keys get a default,
        // "0" and "false", so saved values survive later launches.
        if (VideoApplictionClass.sharePrefrences.getStringPref(VideoApplictionClass.popup_show) != null && VideoApplictionClass.sharePrefrences.getStringPref(VideoApplictionClass.popup_show).length() > 0) {

        } else {
            VideoApplictionClass.sharePrefrences.setPref(VideoApplictionClass.popup_show, "0");
        }
        if (VideoApplictionClass.sharePrefrences.getStringPref("isRateNowPopupRateDone") != null && VideoApplictionClass.sharePrefrences.getStringPref("isRateNowPopupRateDone").length() > 0) {

        } else {
            VideoApplictionClass.sharePrefrences.setPref("isRateNowPopupRateDone", "false");
        }

        // The Handler posts to the main thread. finish() in OpenMainRunnable removes the splash
        // from the back stack, so Back does not return to it.
        new Handler().postDelayed(new OpenMainRunnable(), 700);
    }

    class OpenMainRunnable implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(SplashScreenActivity.this, MainActivity_Blueball.class));
            finish();
        }
    }


}
