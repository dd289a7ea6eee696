/*
 * Shows one video full screen and lets the user play, share, save or delete it. onCreate reads the
 * video, name and activity extras from the starting intent into fields that every click handler
 * later uses. Saving copies the file into VideoStatus/DownloadVideo under external storage, and
 * deleting removes it from there. Both actions swap the download and delete icons and send the
 * local broadcast "download_videos_whatsapp". Playback starts only after the play icon is tapped
 * and the player reports it is prepared.
 */
package videostatus.fullscreen.videoclip.bluebell;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;

import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Helper.FileUtils;
import videostatus.fullscreen.videoclip.bluebell.Helper.IntertitialAds;

public class FullVideoActivity_Blueball extends AppCompatActivity implements View.OnClickListener {
    VideoView video_View;
    String video, name, activity;
    ImageView iv_download, iv_share, iv_play, iv_delete, iv_back;
    TextView tv_title;
    LinearLayout ll_bottom;
    boolean pausing = false;
    MediaController mediaController;
    /**
     * Mirrors Constants.total_video after each save; the shared counter in Constants is the value
     * that persists across screens.
     */
    int total_video = 0;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueball_video_activity);
        video_View = findViewById(R.id.video_View);
        iv_download = findViewById(R.id.iv_download);
        iv_share = findViewById(R.id.iv_share);
        iv_play = findViewById(R.id.iv_play);
        iv_delete = findViewById(R.id.iv_delete);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        ll_bottom = findViewById(R.id.ll_bottom);

        // All three extras are read once here; video and name are used by every handler below, and
        // activity only by the check that follows.
        if (getIntent() != null) {
            video = (String) getIntent().getExtras().get("video");
            name = (String) getIntent().getExtras().get("name");
            activity = (String) getIntent().getExtras().get("activity");
        }
        Log.e("==FullVideoActivity_Blueball==","==video path=="+video);
        mediaController = new MediaController(this);
        iv_play.setOnClickListener(new PlayClickListener());
        tv_title.setText("Video");
        // Coming from the "downloadvideo" screen hides the bottom bar; any other activity value
        // shows it.
        if (activity.equals("downloadvideo")) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
        iv_download.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // If a file with the same name, compared ignoring case, is already in the download folder,
        // the delete icon replaces the download icon. listFiles returns null when the folder is
        // missing or unreadable, so the icons stay as laid out then.
        File directory = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/" + "DownloadVideo");
        File[] files = directory.listFiles();
        if (directory.exists() && files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(name)) {
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The video URI is set only on tap, so nothing loads until the user asks for it.
     */
    class PlayClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            iv_play.setVisibility(View.VISIBLE);
            video_View.setVideoURI(Uri.parse(video));
            video_View.setMediaController(mediaController);
            // Playback begins in PreparedListener once the player is ready; it cannot start before
            // then.
            video_View.setOnPreparedListener(new PreparedListener());
        }

        class PreparedListener implements MediaPlayer.OnPreparedListener {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download:
                new IntertitialAds().loadAndShow(this);
                // Bumps the shared counter: with Constants.total_video at 4, both this field and
                // the constant become 5.
                total_video = Constants.total_video + 1;
                Constants.total_video = total_video;
                // Copies the file at the video URI's path into the download folder under name; the
                // icons swap and the broadcast is sent after this call returns.
                FileUtils.main(name, new File(Uri.parse(video).getPath()), new File(Environment.getExternalStorageDirectory() + "/VideoStatus/" + "DownloadVideo"));
                iv_download.setVisibility(View.GONE);
                iv_delete.setVisibility(View.VISIBLE);
                SendBroadCast("download_videos_whatsapp");
                break;

            case R.id.iv_share:
                shareFile(video);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Deletion waits for the Yes button: DeleteConfirmListener removes the file, and
                // DeleteCancelListener only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(FullVideoActivity_Blueball.this);
                builder.setMessage("Are you sure you want to delete this video.?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DeleteConfirmListener());
                builder.setNegativeButton("No", new DeleteCancelListener());
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    public void shareFile(String filePath) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sharingIntent.setType("video/*");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, VideoApplictionClass.SHARE_MESSAGE);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
            startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));
        } catch (Exception e) {
            Toast.makeText(this, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this app's process get
     * the action.
     */
    void SendBroadCast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(FullVideoActivity_Blueball.this).sendBroadcast(intent);
    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // The downloaded copy is stored under its name in the download folder
            File file = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/" + "DownloadVideo/" + name);
            // Deletion is tried in up to three ways: the plain path, then the canonical path if
            // the file still exists, then Context.deleteFile with just the name, which works on
            // the app's private files folder.
            file.delete();
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    deleteFile(file.getName());
                }
            }
            // The icons swap back and the broadcast is sent whether or not any of the attempts
            // removed the file.
            iv_download.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.GONE);
            SendBroadCast("download_videos_whatsapp");
        }
    }

    class DeleteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
}
