/*
 * Stores downloaded quote rows and downloaded video details in a two-table SQLite database, and
 * reads them back as lists of Quotes and DownloadVideoData. Callers create the helper, call open()
 * to set the shared sdb handle, run inserts, queries or deletes through that handle, and then call
 * close(). Every method except ValidateID uses sdb as open() left it, so open() has to come first.
 * ValidateID assigns sdb a readable handle of its own. The schema is version 1, and an upgrade
 * drops both tables and creates them again, which discards every stored row.
 */
package videostatus.fullscreen.videoclip.bluebell.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import videostatus.fullscreen.videoclip.bluebell.Pojo.DownloadVideoData;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.Quotes;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * File name passed to SQLiteOpenHelper; both tables live in this one database.
     */
    static String DATABASE_NAME = "VideoStatus.db";
    Context context;
    /**
     * Handle shared by every query method; it stays null until open() or ValidateID assigns it.
     */
    SQLiteDatabase sdb;
    /**
     * Column 0 is the autoincrement key, so the readers start at index 1 for id, and the column
     * order here fixes every index they use.
     */
    String QUOTES = "CREATE TABLE IF NOT EXISTS insertquotes(quptes_id integer primary key autoincrement,id TEXT,status_text TEXT,status_language TEXT,is_ad TEXT)";
    String VIDEO = "CREATE TABLE IF NOT EXISTS insertvideo(video_id integer primary key autoincrement,id TEXT,video_size TEXT,video_duration TEXT,video_title TEXT,video_file TEXT)";

    public DataBaseHelper(Context context) {
        // Version 1; raising this number makes the framework call onUpgrade, which wipes both
        // tables.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(QUOTES);
        db.execSQL(VIDEO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping before onCreate matters because the CREATE statements use IF NOT EXISTS and
        // would otherwise keep the old table layout.
        db.execSQL("DROP TABLE IF EXISTS insertquotes");
        db.execSQL("DROP TABLE IF EXISTS insertvideo");
        onCreate(db);
    }

    public void open() {
        sdb = this.getWritableDatabase();
    }

    @Override
    public void close() {
        sdb.close();
    }

    public long insertquotes(String id, String status_text, String status_language, String is_ad) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("status_text", status_text);
        values.put("status_language", status_language);
        values.put("is_ad", is_ad);
        // Returns the new row id, or -1 when SQLite rejects the insert; nothing checks for
        // duplicate ids.
        return sdb.insert("insertquotes", null, values);
    }

    public ArrayList<Quotes> GetQuotesData() {

        ArrayList<Quotes> quotesList = new ArrayList<>();
        Cursor cr = sdb.rawQuery("select * from insertquotes", null);
        // An empty table gives getCount() 0, so the loop body never reads from the unpositioned
        // cursor.
        cr.moveToFirst();
        for (int i = 0; i < cr.getCount(); i++) {
            Quotes quote = new Quotes();
            // Indexes follow the CREATE order: 1 id, 2 status_text, 3 status_language, 4 is_ad.
            quote.setId(cr.getString(1));
            quote.setStatusText(cr.getString(2));
            quote.setStatusLanguage(cr.getString(3));
            quote.setIsAd(cr.getString(4));
            quotesList.add(quote);
            cr.moveToNext();
        }
        cr.close();
        return quotesList;
    }

    public long getAllCountMainMenu() {
        // Gives the same row count as getAllCount, but through DatabaseUtils instead of a manual
        // cursor.
        return DatabaseUtils.queryNumEntries(sdb, "insertquotes");
    }

    public boolean deleteTable(String id) {
        // a null id matches no row
        if (id == null) {
            return false;
        }
        return sdb.delete("insertquotes", "id=?", new String[]{id}) > 0;
    }

    public boolean ValidateID(Integer id) {
        Integer did;
        // Replaces sdb, so after this call sdb refers to this readable handle rather than the one
        // open() set.
        sdb = getReadableDatabase();

        Cursor c = sdb.rawQuery("select id from insertquotes WHERE id= '" + id + "'", null);

        if (c.moveToFirst()) {
            // getInt converts the stored TEXT to a number, and equals then compares the two
            // Integers by value; a stored "7" with id 7 returns true.
            did = c.getInt(0);
            Log.d("System out", "cid : " + did);
            if (did.equals(id)) {
                Log.d("System out", "DbAdapter AddtoWishlist WProductId true");
                c.close();
                return true;
            }
            c.close();
        } else {
            c.close();
        }
        return false;
    }

    public int getAllCount() {
        int count = 0;
        String countQuery = "select count(*) from insertquotes";
        Cursor cursor = sdb.rawQuery(countQuery, null);
        // count(*) always yields one row. If it doesn't, count stays 0.
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return count;
    }

    public long insertvideo(String id, String video_size, String video_duration, String title, String video_file) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("video_size", video_size);
        values.put("video_duration", video_duration);
        values.put("video_title", title);
        values.put("video_file", video_file);

        // As with insertquotes, -1 means the insert failed, and the same id can be stored more
        // than once.
        return sdb.insert("insertvideo", null, values);
    }

    public boolean deleteID(String id) {
        // a null id matches no row
        if (id == null) {
            return false;
        }
        // Removes every row with a matching id and returns true if at least one was deleted.
        return sdb.delete("insertvideo", "id=?", new String[]{id}) > 0;
    }

    public ArrayList<DownloadVideoData> GetVideoData() {

        ArrayList<DownloadVideoData> videoList = new ArrayList<>();
        Cursor cr = sdb.rawQuery("select * from insertvideo", null);
        cr.moveToFirst();
        for (int i = 0; i < cr.getCount(); i++) {
            DownloadVideoData video = new DownloadVideoData();
            // Indexes follow the insertvideo layout: 1 id, 2 video_size, 3 video_duration, 4
            // video_title, 5 video_file.
            video.setId(cr.getString(1));
            video.setVideoSize(cr.getString(2));
            video.setVideoDuration(cr.getString(3));
            video.setVideoTitle(cr.getString(4));
            video.setVideoFile(cr.getString(5));
            videoList.add(video);
            cr.moveToNext();
        }
        cr.close();
        return videoList;
    }
}
