package com.privovel.vibez.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.privovel.vibez.application.Vibezmusicapp;

/**
 * Opens the app's one local database for VibezDAO and creates its tables through a DatabaseConfig.
 */
public class DatabaseUtil {
    private static final String DB_NAME = "vibez.db";
    private static final int DB_VERSION = 1;
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private static final DatabaseConfig CONFIG = new DatabaseConfig() {
        @Override
        public void onCreate(SQLiteDatabase db) {
            // This runs only when the database file does not exist yet. A schema change here
            // reaches existing installs only through a higher DB_VERSION and onUpgrade.
            db.execSQL("create table downloadsongs (id integer primary key, mediaId integer, mediaTempName text,"
                    + " percentage text, mediaTitle text, mediaArtist text, mediaAlbum text, mediaComposer text,"
                    + " mediaDuration text, mediaArt text, toptitle text, islike integer, playState integer, vibez_id text)");
            // The four favourite tables share one layout. Their names are fixed literals, never
            // input.
            for (String table : new String[]{"favSongs", "favNews", "favVideos", "favPlayLists"}) {
                db.execSQL("create table " + table + " (id integer primary key, favId text, json text, vibez_id text)");
            }
            db.execSQL("create table homepage (id integer primary key, json text,type text)");
        }

        // This does nothing, so a version bump keeps the old tables as they are.
        @Override
        public void onUpgrade(SQLiteDatabase db) {
        }
    };

    public static synchronized SQLiteDatabase getDatabaseInstance() {
        Context context = Vibezmusicapp.getInstance().getApplicationContext();
        // a new Application (a new process) opens its own database
        if (helper == null || helperContext != context) {
            helperContext = context;
            helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    try {
                        CONFIG.onCreate(db);
                    } catch (Exception e) {
                        // The error is logged and not rethrown, so getWritableDatabase still
                        // returns the database.
                        Log.e("DatabaseUtil", "create error", e);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    try {
                        CONFIG.onUpgrade(db);
                    } catch (Exception e) {
                        Log.e("DatabaseUtil", "upgrade error", e);
                    }
                }
            };
        }
        // The helper keeps the opened database, so every caller gets the same instance.
        return helper.getWritableDatabase();
    }

    /**
     * Closes the statement and the cursor. The database itself is shared by every caller (the UI and
     * the download service) and stays open for the life of the process.
     */
    public static void closeResource(SQLiteDatabase db, SQLiteStatement statement, Cursor cursor) {
        // The db argument is left open. A null statement or cursor is allowed.
        if (statement != null) {
            statement.close();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
