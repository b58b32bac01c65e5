/*
 * Abstract hooks that a subclass fills in to build a SQLite database and later upgrade it.
 */
package com.privovel.vibez.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * Manages database creation and upgrade.
 */
public abstract class DatabaseConfig {

    public abstract void onCreate(SQLiteDatabase db) throws Exception;

    public abstract void onUpgrade(SQLiteDatabase db) throws Exception;
}
