package com.privovel.vibez.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's preferences. Vibezmusicapp calls init(Context) when the process
 * starts; code running outside the app's own start-up (the messaging service) calls it too.
 * putValue only stages a value: it is written by the next save().
 */
public class SharedPreferenceUtil {

    private static final String PREFS_NAME = "vibez_prefs";

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Must run before any other method.
     */
    public static void init(Context context) {
        // Application context, so the static field holds no activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // One editor for all callers: save() writes everything anyone staged, and values staged
        // before a later init are lost.
        editor = sharedPreferences.edit();
    }

    public static void putValue(String key, String value) {
        editor.putString(key, value);
    }

    public static void putValue(String key, int value) {
        editor.putInt(key, value);
    }

    public static void putValue(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public static String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void save() {
        // commit writes on the calling thread before returning.
        editor.commit();
    }
}
