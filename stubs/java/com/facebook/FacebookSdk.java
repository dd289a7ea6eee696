// Stand-in for the Facebook core SDK's FacebookSdk: hands out the running application's context.
package com.facebook;

import android.content.Context;

import videostatus.fullscreen.videoclip.bluebell.VideoApplictionClass;

public class FacebookSdk {
    /** The application object, which VideoApplictionClass records in its onCreate. */
    public static Context getApplicationContext() {
        return VideoApplictionClass.getInstance();
    }
}
