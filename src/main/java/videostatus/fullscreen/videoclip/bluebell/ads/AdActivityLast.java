/*
 * Wires the two buttons of the exit layout in onCreate; Back is left to the default, which
 * finishes this screen.
 */
package videostatus.fullscreen.videoclip.bluebell.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import videostatus.fullscreen.videoclip.bluebell.R;

/**
 * Exit question: yes closes the app, no (or Back) returns to the more-apps screen.
 */
public class AdActivityLast extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_last);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, which ends the app's screens.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this screen, so the screen below it on the back stack shows
                // again.
                finish();
            }
        });
    }
}
