package videostatus.fullscreen.videoclip.bluebell.Helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked file's Uri to a path on the device: file Uris directly, media documents
 * through their id, and content Uris through the MediaStore data column. Null when not found.
 */
public class FilePath {

    public static String getPath(Context ctx, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(ctx, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // the document id is "<type>:<row id>"; videos are the only files picked
            args = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
            selection = MediaStore.Video.Media._ID + "=?";
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) return null;
        try (Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
