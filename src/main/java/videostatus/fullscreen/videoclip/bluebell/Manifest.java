/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package videostatus.fullscreen.videoclip.bluebell;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "videostatus.fullscreen.videoclip.bluebell.permission.C2D_MESSAGE";
    }
}
