package videostatus.fullscreen.videoclip.bluebell.Helper;

import java.io.File;

/**
 * Saves an image the same way FileUtils saves a video: a copy of source at destDir/name.
 */
public class ImageUtils {

    public static void main(String name, File source, File destDir) {
        FileUtils.main(name, source, destDir);
    }
}
