/*
 * Lists downloaded video files, one row each with a thumbnail, name without ".mp4", size in MB and
 * mm:ss duration, plus actions to play, delete and share. Rows are counted and drawn from files,
 * while delete also uses downloadVideoData at the same index, so the two lists must stay in the
 * same order. A confirmed delete removes the file from storage, its database record and its
 * downloadVideoData entry, then sends a local "download_videos" broadcast; it does not change
 * files or call any notify method. The whole bind runs inside one try block, so any exception
 * stops binding that row where it occurred and only logs.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import videostatus.fullscreen.videoclip.bluebell.ActVideoFullScreen_Blueball;
import videostatus.fullscreen.videoclip.bluebell.DataBase.DataBaseHelper;
import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.Pojo.DownloadVideoData;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.VideoApplictionClass;

public class DownloadVideoStatusAdapter extends RecyclerView.Adapter<DownloadVideoStatusAdapter.ViewHolder> {
    Context context;
    /**
     * Source of each row's data and of getItemCount.
     */
    ArrayList<File> files;
    DataBaseHelper db;
    /**
     * Parallel to files; only the delete path reads it, taking the record id at the row's index.
     */
    ArrayList<DownloadVideoData> downloadVideoData;

    public DownloadVideoStatusAdapter(Context context, ArrayList<File> files, ArrayList<DownloadVideoData> downloadVideoData) {
        this.context = context;
        this.files = files;
        this.downloadVideoData = downloadVideoData;
        // One helper per adapter, opened and closed around each delete.
        db = new DataBaseHelper(context);
    }

    @NonNull
    @Override
    public DownloadVideoStatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_video, parent, false));
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {

            // The thumbnail is made only as a test that a frame can be decoded; the bitmap is
            // dropped and Glide loads the image from the file path, with the placeholder used
            // otherwise.
            if (ThumbnailUtils.createVideoThumbnail(files.get(position).getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND) != null) {
                Glide.with(context).load(files.get(position).getAbsolutePath()).asBitmap().
                        into(holder.iv_image);
            } else {
                Glide.with(context).load(R.drawable.place_holder).asBitmap().
                        into(holder.iv_image);
            }
            if (files.get(position).getName() != null && files.get(position).getName().length() > 0) {
                // replace removes every ".mp4" in the name: "clip.mp4" shows as "clip".
                holder.tv_cat.setText(files.get(position).getName().replace(".mp4", ""));
            }
            if (files.get(position).length() != 0) {
                // Integer division truncates: 5,500,000 bytes gives 5371 KB, then 5 MB; any file
                // under 1 MB shows "0 MB". An empty file leaves this text unchanged.
                holder.tv_video_size.setText(files.get(position).length() / 1024 / 1024 + " MB");
            }
            if (files.get(position).getAbsolutePath() != null && files.get(position).getAbsolutePath().length() > 0) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // A path the retriever cannot open throws, which jumps to the outer catch and
                // leaves this row's listeners unset.
                retriever.setDataSource(files.get(position).getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                // Duration is in milliseconds. A file without it shows no time, and the bind goes
                // on to set the row's listeners.
                long timeInMillisec = duration == null ? 0 : Long.parseLong(duration);
                // Formatting in UTC shows the milliseconds as elapsed time with no zone offset:
                // 95,000 ms shows "01:35". Hours are not shown, so 3,725,000 ms shows "02:05".
                DateFormat formatter = new SimpleDateFormat("mm:ss", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateFormatted = formatter.format(new Date(timeInMillisec));
                holder.tv_time_duration.setText(duration == null ? "" : dateFormatted);

            }
            holder.rl_main.setId(position);
            // Final copies of position let the anonymous listeners use it.
            final int rowIndex = position;
            holder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player gets the file path as "video", the file name as "name", and
                    // "downloadvideo" as "activity".
                    Intent intent = new Intent(context, ActVideoFullScreen_Blueball.class);
                    intent.putExtra("video", files.get(rowIndex).getAbsolutePath());
                    intent.putExtra("name", files.get(rowIndex).getName());
                    intent.putExtra("activity", "downloadvideo");
                    context.startActivity(intent);
                }
            });

            holder.iv_delete.setId(position);
            final int deleteIndex = position;
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Are you sure you want to delete this video.?");
                    builder1.setCancelable(true);

                    builder1.setPositiveButton(
                            "Yes",
                            new DeleteConfirmListener());

                    builder1.setNegativeButton(
                            "No",
                            new CancelListener());

                    AlertDialog alert11 = builder1.create();
                    alert11.show();


                }

                class DeleteConfirmListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Deletion tries three ways in turn: the path itself, then the canonical
                        // path if the file still exists, then Context.deleteFile by name, which
                        // acts on the app's private files directory.
                        File file = new File(files.get(deleteIndex).getAbsolutePath());
                        file.delete();
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (file.exists()) {
                                context.deleteFile(file.getName());
                            }
                        }
                        db.open();
                        // The record id is taken from downloadVideoData at the same index as the
                        // file, so this relies on both lists keeping the same order.
                        db.deleteID(downloadVideoData.get(deleteIndex).getId());
                        db.close();

                        downloadVideoData.remove(deleteIndex);

                        // The broadcast carries no extras, only the action string.
                        SendBroadCast("download_videos");
                    }
                }

                class CancelListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
            });
            holder.iv_share.setId(position);
            final int shareIndex = position;
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    try {
                        // Sharing happens only when Constants.isExist reports the file under
                        // "Video"; otherwise the tap does nothing.
                        if (Constants.isExist(context, files.get(shareIndex).getName(), "Video")) {
                            // The URI is built from the fixed VideoStatus/Video folder on external
                            // storage plus the file name, not from the row's own path.
                            Uri uri = Uri.parse("file://" + new File(Environment.getExternalStorageDirectory() + "/VideoStatus/Video/" + files.get(shareIndex).getName()));
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            sharingIntent.setType("video/*");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, VideoApplictionClass.SHARE_MESSAGE);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            context.startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Unable to share please try again.", Toast.LENGTH_SHORT).show();

                    }
                }
            });

        } catch (Exception e) {
            // A failed bind is only logged, with the size of downloadVideoData.
            Log.e("tag", "video___size_____" + downloadVideoData.size());
        }

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, iv_delete, iv_share;
        TextView tv_cat, tv_time_duration, tv_video_size;
        RelativeLayout rl_main;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_share = itemView.findViewById(R.id.iv_share);
            tv_cat = itemView.findViewById(R.id.tv_cat);
            tv_time_duration = itemView.findViewById(R.id.tv_time_duration);
            tv_video_size = itemView.findViewById(R.id.tv_video_size);
            rl_main = itemView.findViewById(R.id.rl_main);
        }
    }

    /**
     * The intent carries action as its action string. LocalBroadcastManager delivers it only to
     * receivers registered in this app process.
     */
    void SendBroadCast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
