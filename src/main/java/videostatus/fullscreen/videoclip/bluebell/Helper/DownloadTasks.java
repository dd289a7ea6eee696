package videostatus.fullscreen.videoclip.bluebell.Helper;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Building the task starts the download of url to VideoStatus/<folder>/<fileName> on external
 * storage on a background thread. Only a complete file is put in place, and only then is the
 * local broadcast doneAction sent; a failed download leaves no file and sends nothing.
 */
public class DownloadTasks {

    public DownloadTasks(Context ctx, String fileName, String url, String folder, String doneAction, JCVideoPlayerStandard player) {
        this(ctx, fileName, url, folder, doneAction);
    }

    public DownloadTasks(final Context ctx, final String fileName, final String url, final String folder, final String doneAction) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File root = new File(Environment.getExternalStorageDirectory() + "/VideoStatus");
                File dir = new File(root, folder);
                // the part file sits outside the listed folders and is renamed once complete
                File tmp = new File(root, ".tmp/" + folder + "_" + fileName);
                try {
                    dir.mkdirs();
                    tmp.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
                    } finally {
                        connection.disconnect();
                    }
                    if (!tmp.renameTo(new File(dir, fileName))) throw new IOException("rename failed");
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(doneAction));
                } catch (IOException e) {
                    e.printStackTrace();
                    tmp.delete();
                }
            }
        }).start();
    }
}
