/*
 * Shows image files as RecyclerView rows, each with the picture loaded by Glide, a delete button
 * and a share button. Delete asks for confirmation, then tries to remove the file in up to three
 * ways and sends the local broadcast downloadmemes; the list held here is not changed. Share looks
 * the file up by name in VideoStatus/Memes on external storage and offers it through a chooser
 * together with the app's share message.
 */
package videostatus.fullscreen.videoclip.bluebell.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.Helper.Constants;
import videostatus.fullscreen.videoclip.bluebell.R;
import videostatus.fullscreen.videoclip.bluebell.VideoApplictionClass;

public class DownloadMemesAdapter extends RecyclerView.Adapter<DownloadMemesAdapter.ViewHolder> {

    Context context;
    ArrayList<File> files;
    /**
     * deviceWidth sets the scale in onBindViewHolder.
     */
    int deviceWidth,deviceHeight;
    public DownloadMemesAdapter(Context mContext, ArrayList<File> files,int deviceWidth,int deviceHeight) {

        this.context = mContext;
        this.files=files;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.download_dp, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        // Reads only the image bounds, the pixels are not decoded.
        BitmapFactory.decodeFile(new File(files.get(position).getPath()).getAbsolutePath() , o);
        int imageHeight = o.outHeight;
        String imageHeightText = String.valueOf(imageHeight);
        float imageHeightValue = Float.parseFloat(imageHeightText);
        // Height divided by the device width less 10; for example a 1200-high image on a 610-wide
        // device gives 2.0. With deviceWidth 10, float division by zero yields Infinity or NaN
        // rather than an exception.
        float scale = (imageHeightValue) / (deviceWidth-10);

        // Continuing that example, a 900-wide image gives 450.
        float new_width = o.outWidth/ scale;

        Glide.with(context).load("file://"+files.get(position).getAbsolutePath()).into(holder.iv_image);

        holder.iv_download.setId(position);
        // Although named iv_download, this button opens the delete confirmation.
        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(context);
                builder1.setMessage("Are you sure you want to delete this memes.?");
                builder1.setCancelable(true);
                // The two answers are handled by local classes of this listener, which share its
                // captured position and the adapter's files list.
                builder1.setPositiveButton("Yes", new DeleteListener());
                builder1.setNegativeButton("No", new CancelListener());
                final android.support.v7.app.AlertDialog alert = builder1.create();
                alert.show();

            }
            class CancelListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }
            class DeleteListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();


                    // Uses the position fixed when the row was bound to choose the file.
                    File fdelete = new File(files.get(position).getAbsolutePath());
                    // The result of delete is ignored and existence is checked instead. A second
                    // try deletes through the canonical path, and a third calls Context.deleteFile
                    // with just the name, which targets the app's private files directory.
                    fdelete.delete();
                    if (fdelete.exists()) {
                        try {
                            fdelete.getCanonicalFile().delete();
                        } catch (IOException e) {
                            // A failure to resolve the canonical path is printed, then the
                            // private-file attempt still runs.
                            e.printStackTrace();
                        }
                        if (fdelete.exists()) {
                            context.deleteFile(fdelete.getName());
                        }
                    }
                    // Broadcast without extras, sent even if all attempts left the file in place.
                    SendBroadCast("downloadmemes");

                }
            }

        });

        holder.iv_share.setId(position);
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the name travels, so the file must live in the VideoStatus/Memes folder to
                // be shared.
                shareFile(files.get(position).getName());
            }
        });


    }

    @Override
    public int getItemCount() {

        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image,iv_download,iv_share,iv_copy;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_share = itemView.findViewById(R.id.iv_share);
            iv_copy = itemView.findViewById(R.id.iv_copy);

        }
    }

    @SuppressLint("WrongConstant")
    public void shareFile(String name) {

        try {
            // If Constants.isExist returns false for this name in the Memes folder, the method
            // does nothing.
            if (Constants.isExist(context, name, "Memes")) {

                File file = new File(Environment.getExternalStorageDirectory() + "/VideoStatus/Memes/" + name);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sharingIntent.setType("image/*");
                String shareBody = VideoApplictionClass.SHARE_MESSAGE;
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                context.startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));

            }
        } catch (Exception e) {
            // Any exception in building or launching the chooser ends here with a toast.
            Toast.makeText(context, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * LocalBroadcastManager delivers the intent only inside this app, with action as its action
     * string.
     */
    void SendBroadCast(String action) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(action);
        broadcastManager.sendBroadcast(intent);

    }


}
