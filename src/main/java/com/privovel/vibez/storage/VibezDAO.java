/*
 * Static helpers over the app's SQLite database that store and read three kinds of rows: favourite
 * entries kept as raw JSON, cached homepage JSON keyed by type, and download records copied from
 * MediaMetaData. Most methods get the database from DatabaseUtil.getDatabaseInstance and pass it
 * to DatabaseUtil.closeResource in a finally block, so each call stands alone. Favourite and
 * download inserts stamp the current "vibez_id" preference, and most reads and deletes filter on
 * it, while homepage rows carry no such column. Exceptions are caught and logged, so failures
 * reach callers as "", an empty or partial list, false or 0.
 */
package com.privovel.vibez.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privovel.vibez.audiostreamer.MediaMetaData;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class VibezDAO {
    /**
     * Set by isExits for the "downloadsongs" table to the matched row's percentage, or "" when no
     * row matched; left unchanged for other tables or when the query throws.
     */
    public static String percentage="";
    /**
     * Set by isExits to the matched download row's mediaTempName column, not its mediaTitle, or ""
     * when no row matched.
     */
    public static String title="";
    /**
     * Stores one favourite as its id plus raw JSON in the given table, tagged with the current
     * user's vibez_id; nothing is returned, so isExits is the way to confirm the row afterwards.
     */
    public static void insertFav(String favId,String json,String table) throws DbException {
        SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
        ContentValues values = null;
        try {
                values = new ContentValues();
                values.put("favId", favId);
                values.put("json", json);
                // An unset preference yields "", so rows written before a user id is saved all
                // share the empty id and are read back together.
                values.put("vibez_id", SharedPreferenceUtil.getString("vibez_id",""));
                db.insert(table, null, values);
        } catch (Exception e) {
            Log.v("error:", e.toString());
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, null);
        }
    }
    /**
     * Caches a JSON payload under a homepage type, creating the homepage table lazily when the
     * first insert fails.
     */
    public static void insertHomepage(String type,String json) throws DbException {
        SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
        ContentValues values = null;
        try {
            values = insertData(type, json);
                try {
                    // insert returns the new rowid, or -1 on failure; a missing table is one such
                    // failure. Example: on first launch status is -1, the table is created, and
                    // the recursive call inserts, getting a rowid such as 1.
                    long status=db.insert("homepage", null, values);
                        // Insert failed: create the table and retry
                        if (status==-1) {
                            String table = "create table homepage (id integer primary key, json text,type text)";
                            db.execSQL(table);
                            // The recursive call opens and closes its own handle before this
                            // frame's finally runs. If its insert fails too, its CREATE TABLE
                            // throws because the table now exists, and its inner catch logs that,
                            // ending the recursion.
                            insertHomepage(type, json);
                        }
                } catch (Exception e) {
                    Log.e("insert", "insert error");
                    e.printStackTrace();
                }
        } catch (Exception e) {
            Log.v("error:", e.toString());
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, null);
        }
    }
    /**
     * Builds the type/json pair for homepage inserts; no id is set, so SQLite assigns the integer
     * primary key.
     */
    private static ContentValues insertData(String type, String json) {
        ContentValues values = null;
        values = new ContentValues();
        values.put("type", type);
        values.put("json", json);
        return values;
    }
    /**
     * Returns the json of the first row whose type matches, or "" when none matches or the query
     * throws. The table name is placed inside quotes in the SQL, while the type is a bound
     * argument.
     */
    public static String getHomepage(String type,String table){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseUtil.getDatabaseInstance();
            cursor=db.rawQuery("SELECT * FROM '"+table+"' WHERE type = ?",
                    new String[] { String.valueOf(type)});
            // The loop returns on its first row, so it acts as an if; with duplicate types, which
            // row comes first is up to SQLite. The finally still closes cursor and database after
            // that return.
            while (cursor.moveToNext()){
                return cursor.getString(cursor.getColumnIndex("json"));
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, cursor);
        }
        return "";
    }

    /**
     * Copies each MediaMetaData field into a new downloadsongs row under the current vibez_id;
     * this method does no existence check of its own.
     */
    public static void insertDownload(MediaMetaData mediaMetaData) throws DbException {
        SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
        ContentValues values = null;
        try {
            values = new ContentValues();
            values.put("mediaId",mediaMetaData.getId());
            values.put("mediaTempName",mediaMetaData.getMediaTempName());
            values.put("percentage",mediaMetaData.getPercentage());
            values.put("mediaTitle",mediaMetaData.getMediaTitle());
            values.put("mediaArtist",mediaMetaData.getMediaArtist());
            values.put("mediaAlbum",mediaMetaData.getMediaAlbum());
            values.put("mediaComposer",mediaMetaData.getMediaComposer());
            values.put("mediaDuration",mediaMetaData.getMediaDuration());
            values.put("mediaArt",mediaMetaData.getMediaArt());
            values.put("toptitle",mediaMetaData.getToptitle());
            // Android stores a Boolean in ContentValues as 1 or 0, which the read methods fetch
            // back as text and compare with "0".
            values.put("islike",mediaMetaData.isIslike());
            values.put("playState",mediaMetaData.getPlayState());
            values.put("vibez_id", SharedPreferenceUtil.getString("vibez_id",""));
            db.insert("downloadsongs", null, values);
            Log.e("insert Download:", "insert Download:");
        } catch (Exception e) {
            Log.v("error:", e.toString());
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, null);
        }
    }

    /**
     * Reports whether any homepage row has the given type, asking SQLite for at most one row
     * through the "1" limit. Any exception, such as the table not existing yet, yields false.
     */
    public static boolean isExistHomePageData(String type)
    {
        try{
            SQLiteDatabase db = DatabaseUtil.getDatabaseInstance();
            Cursor cursor = db.query("homepage",new String[] {"type"},"type =?",new String[] {type},null,null,null,"1");
            if(cursor.getCount() > 0)  {
                cursor.close();
                return  true;
            }
            cursor.close();
        }catch (Exception e){}
        return false;
    }
    /**
     * Checks whether an id is stored for the current user. For "downloadsongs" it matches mediaId
     * and fills the static title and percentage fields as a side effect; for any other table it
     * matches favId.
     */
    public static boolean isExits(String id,String table) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseUtil.getDatabaseInstance();
            // The check ignores case, so "DownloadSongs" also takes this branch.
            if (table.equalsIgnoreCase("downloadsongs")) {
                cursor = db.rawQuery("select mediaTitle , mediaTempName , percentage from " + table + " where mediaId  = ? AND  vibez_id = ? ", new String[]{id,  SharedPreferenceUtil.getString("vibez_id","")});
                if (cursor.moveToNext()) {
                    title=cursor.getString(cursor.getColumnIndex("mediaTempName"));
                    percentage=cursor.getString(cursor.getColumnIndex("percentage"));
                    return true;
                }else {
                    // Clearing here keeps values from an earlier lookup from being read for an id
                    // that is absent; control then falls through to return false.
                    title="";
                    percentage="";
                }
            } else {

                cursor = db.rawQuery("SELECT json FROM '" + table + "' WHERE favId = ? AND vibez_id = ?",
                        new String[]{String.valueOf(id), SharedPreferenceUtil.getString("vibez_id","")});

                if (cursor.moveToNext()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, cursor);
        }
        return false;
    }
    /**
     * Rebuilds one MediaMetaData per row of the named table for the current vibez_id, in the order
     * SQLite returns them. If a row throws part-way, the rows read before it are still returned.
     */
    public static List<MediaMetaData> getDownloadedSongs(String tableName){
        List<MediaMetaData> list=new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseUtil.getDatabaseInstance();
            cursor=db.rawQuery("SELECT * FROM '"+tableName+"' WHERE vibez_id = ?",
                    new String[] { String.valueOf(SharedPreferenceUtil.getString("vibez_id",""))});
            while (cursor.moveToNext()) {
                MediaMetaData mediaMetaData=new MediaMetaData();
                mediaMetaData.setId(cursor.getInt(cursor.getColumnIndex("mediaId")));
                mediaMetaData.setMediaTempName(cursor.getString(cursor.getColumnIndex("mediaTempName")));
                mediaMetaData.setPercentage(cursor.getString(cursor.getColumnIndex("percentage")));
                mediaMetaData.setMediaTitle(cursor.getString(cursor.getColumnIndex("mediaTitle")));
                mediaMetaData.setMediaArtist(cursor.getString(cursor.getColumnIndex("mediaArtist")));
                mediaMetaData.setMediaAlbum(cursor.getString(cursor.getColumnIndex("mediaAlbum")));
                mediaMetaData.setMediaComposer(cursor.getString(cursor.getColumnIndex("mediaComposer")));
                mediaMetaData.setMediaDuration(cursor.getString(cursor.getColumnIndex("mediaDuration")));
                mediaMetaData.setMediaArt(cursor.getString(cursor.getColumnIndex("mediaArt")));
                mediaMetaData.setToptitle(cursor.getString(cursor.getColumnIndex("toptitle")));
                String sqlislike=cursor.getString(cursor.getColumnIndex("islike"));
                Log.e("DB islike : " , ""+sqlislike);
                // islike is read as text: "0" means false and anything else true. Example: a row
                // saved from true holds 1, read as "1", so setIslike(true). A NULL islike gives a
                // null string, the call throws, and the catch ends the loop.
                if(sqlislike.equalsIgnoreCase("0"))
                    mediaMetaData.setIslike(false);
                else
                    mediaMetaData.setIslike(true);
                mediaMetaData.setPlayState(cursor.getInt(cursor.getColumnIndex("playState")));
                mediaMetaData.setVibezid(cursor.getString(cursor.getColumnIndex("vibez_id")));
                list.add(mediaMetaData);
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, cursor);
        }
        return list;
    }
    /**
     * Returns the json column of every row of the table for the current user, or an empty list
     * when there are none or the query throws.
     */
    public static List<String> getFavList(String tableName){
        List<String> list=new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseUtil.getDatabaseInstance();
            cursor=db.rawQuery("SELECT * FROM '"+tableName+"' WHERE vibez_id = ?",
                    new String[] { String.valueOf(SharedPreferenceUtil.getString("vibez_id",""))});
            while (cursor.moveToNext()){
                list.add(cursor.getString(cursor.getColumnIndex("json")));
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, cursor);
        }
        return list;
    }
    /**
     * Lists download rows whose percentage is not 100, with the same column mapping as
     * getDownloadedSongs but without a vibez_id filter, so rows of every user are included.
     */
    public static List<MediaMetaData> getSongsPercentage(String tableName){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<MediaMetaData>list=new ArrayList<>();
        try {
            db = DatabaseUtil.getDatabaseInstance();
            // Rows with a NULL percentage are left out, since comparing NULL with 100 is never
            // true in SQL.
            cursor=db.rawQuery("SELECT * FROM '"+tableName+"' WHERE percentage!=100",null);
            while (cursor.moveToNext()) {
                MediaMetaData mediaMetaData=new MediaMetaData();
                mediaMetaData.setId(cursor.getInt(cursor.getColumnIndex("mediaId")));
                mediaMetaData.setMediaTempName(cursor.getString(cursor.getColumnIndex("mediaTempName")));
                mediaMetaData.setPercentage(cursor.getString(cursor.getColumnIndex("percentage")));
                mediaMetaData.setMediaTitle(cursor.getString(cursor.getColumnIndex("mediaTitle")));
                mediaMetaData.setMediaArtist(cursor.getString(cursor.getColumnIndex("mediaArtist")));
                mediaMetaData.setMediaAlbum(cursor.getString(cursor.getColumnIndex("mediaAlbum")));
                mediaMetaData.setMediaComposer(cursor.getString(cursor.getColumnIndex("mediaComposer")));
                mediaMetaData.setMediaDuration(cursor.getString(cursor.getColumnIndex("mediaDuration")));
                mediaMetaData.setMediaArt(cursor.getString(cursor.getColumnIndex("mediaArt")));
                mediaMetaData.setToptitle(cursor.getString(cursor.getColumnIndex("toptitle")));
                String sqlislike=cursor.getString(cursor.getColumnIndex("islike"));
                Log.e("DB islike : " , ""+sqlislike);
                if(sqlislike.equalsIgnoreCase("0"))
                    mediaMetaData.setIslike(false);
                else
                    mediaMetaData.setIslike(true);
                mediaMetaData.setPlayState(cursor.getInt(cursor.getColumnIndex("playState")));
                mediaMetaData.setVibezid(cursor.getString(cursor.getColumnIndex("vibez_id")));
                list.add(mediaMetaData);
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, cursor);
        }
        return list;
    }
    /**
     * Overwrites the json of every homepage row with this type using bound arguments; when no row
     * has the type, nothing changes and no error is raised.
     */
    public static void updateHomePage(String type,String json){
        SQLiteDatabase db = null;
        try {
            db = DatabaseUtil.getDatabaseInstance();
            db.execSQL("UPDATE homepage SET json=? WHERE type=?", new Object[]{json, type});
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, null);
        }
    }
    /**
     * Sets a download's progress by mediaId across all users, with both numbers formatted into the
     * SQL as quoted text. Example: mediaId 42 and percentage 57 give SET percentage='57' WHERE
     * mediaId='42'.
     */
    public static void updateDownload(int mediaId,long percentage){
        SQLiteDatabase db = null;
        try {
            db = DatabaseUtil.getDatabaseInstance();
            db.execSQL("UPDATE downloadsongs SET percentage='"+percentage+"' WHERE mediaId='"+mediaId+"'");
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, null);
        }
    }
    /**
     * Deletes the current user's rows for an id and returns how many were removed, or 0 when none
     * matched or an error occurred. Download rows are keyed on mediaId, all other tables on favId.
     */
    public static int deletFav(int id,String table) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseUtil.getDatabaseInstance();
            if (table.equalsIgnoreCase("downloadsongs")){
                int i = db.delete(table, "mediaId=? AND vibez_id=? ",
                        new String[]{id+"", String.valueOf(SharedPreferenceUtil.getString("vibez_id", ""))});
                Log.e("Delete : ", "" + i);
                return i;
            }
            else {

                int i = db.delete(table, "favId=? AND vibez_id=? ",
                        new String[]{id+"", String.valueOf(SharedPreferenceUtil.getString("vibez_id",""))});
                Log.e("Delete : ", "" + i);
                return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, null);
        }
        return 0;
    }
    /**
     * Removes every row of downloadsongs, for all users, since no vibez_id condition is applied.
     */
    public static void clearDownload() {
        SQLiteDatabase db = null;
        try {
            db = DatabaseUtil.getDatabaseInstance();
                db.execSQL("delete from downloadsongs");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseUtil.closeResource(db, null, null);
        }
    }
}
