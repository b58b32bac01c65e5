/*
 * Decides when to show a rate-the-app dialog and stores the user's answer in a private preference
 * file. onCreate must run in each process before showRateDialogIfNeeded. The decision reads static
 * copies of the stored install time, launch count and opt-out flag, and onCreate is what loads
 * them. The dialog's buttons update both the file and those static copies, and an optional static
 * Callback is told of each choice.
 */
package com.privovel.vibez.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to rate the app once it has been opened often enough or installed long enough.
 * "Rate now" opens the store page and "No, thanks" stop the prompt for good; "Later" (or
 * dismissing) starts the count again.
 */
public class RateThisApp {

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    // The prompt is due after this many days since install or this many launches.
    private static final int INSTALL_DAYS = 7;
    private static final int LAUNCH_TIMES = 10;

    /**
     * These mirror the stored values. Before onCreate they are 0, 0 and false, and a zero install
     * date makes the elapsed-time test true at once.
     */
    private static long mInstallDate = 0;
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;

    /**
     * Held statically until replaced. Null means no one is told of button presses.
     */
    private static Callback sCallback = null;

    /**
     * Counts one launch; the first call also records the install date.
     */
    public static void onCreate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A missing or zero install date counts as a first launch, including after clearCounts has
        // removed it.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        int launchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0) + 1;
        editor.putInt(KEY_LAUNCH_TIMES, launchTimes);
        // commit applies the edit before the reads below, so they return the new count and date.
        editor.commit();

        // The opt-out flag reaches memory only here and in setOptOut.
        mInstallDate = pref.getLong(KEY_INSTALL_DATE, 0);
        mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = pref.getBoolean(KEY_OPT_OUT, false);
    }

    /**
     * Shows the dialog when it is due; returns whether it did.
     */
    public static boolean showRateDialogIfNeeded(Context context) {
        if (shouldShowRateDialog()) {
            showRateDialog(context);
            return true;
        }
        return false;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    private static boolean shouldShowRateDialog() {
        if (mOptOut) {
            return false;
        }
        // Either condition is enough. The 10th launch on install day shows the dialog, and so does
        // the 2nd launch seven days after install.
        if (mLaunchTimes >= LAUNCH_TIMES) {
            return true;
        }
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The 24L keeps the product in long arithmetic.
        long threshold = INSTALL_DAYS * 24L * 60 * 60 * 1000;
        return System.currentTimeMillis() - mInstallDate >= threshold;
    }

    private static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate Vibez")
                .setMessage("If you enjoy using Vibez, would you mind taking a moment to rate it? Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sCallback != null) {
                            sCallback.onYesClicked();
                        }
                        String appPackage = context.getPackageName();
                        try {
                            // The market: scheme opens the store app. With no activity to handle
                            // it, the web store page opens instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                        }
                        // The dialog never returns after Rate now, whether or not the user
                        // actually rates.
                        setOptOut(context, true);
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sCallback != null) {
                            sCallback.onCancelClicked();
                        }
                        // Clearing restarts both conditions: the next onCreate records a new
                        // install date and counts launches from 1.
                        clearCounts(context);
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sCallback != null) {
                            sCallback.onNoClicked();
                        }
                        setOptOut(context, true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (sCallback != null) {
                            sCallback.onCancelClicked();
                        }
                        // Back or a tap outside the dialog behaves like Later.
                        clearCounts(context);
                    }
                })
                .create()
                .show();
    }

    private static void setOptOut(Context context, boolean optOut) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(KEY_OPT_OUT, optOut).commit();
        mOptOut = optOut;
    }

    /**
     * The opt-out flag is kept; only the date and the count are removed.
     */
    private static void clearCounts(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).commit();
        mInstallDate = 0;
        mLaunchTimes = 0;
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
