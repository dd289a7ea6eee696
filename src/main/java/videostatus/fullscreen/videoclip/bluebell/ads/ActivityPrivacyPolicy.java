/*
 * Only sets the privacy policy layout as its content; the screen has no click handling or data
 * loading of its own.
 */
package videostatus.fullscreen.videoclip.bluebell.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import videostatus.fullscreen.videoclip.bluebell.R;

/**
 * Shows the privacy policy text.
 */
public class ActivityPrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_privacy_policy);
    }
}
