package videostatus.fullscreen.videoclip.bluebell.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies source to destDir/name before returning, creating destDir. Copying a file onto itself
 * leaves it as it is.
 */
public class FileUtils {

    public static void main(String name, File source, File destDir) {
        File dest = new File(destDir, name);
        try {
            if (source.getCanonicalPath().equals(dest.getCanonicalPath())) return;
            destDir.mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
