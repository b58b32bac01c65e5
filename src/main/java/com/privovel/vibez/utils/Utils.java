/*
 * Static helpers and shared state for the app's screens: screen codes, theme switching, keyboard
 * hiding, one progress dialog, one offline alert, toolbar visibility on the host activity and
 * cache size reporting. The dialog and the alert live in static fields, so every caller works on
 * the same one. The toolbar helpers cast their context to VibezActivity and need it as the host.
 */
package com.privovel.vibez.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.receiver.ConnectivityReceiver;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Shared constants and helpers of the screens.
 */
public class Utils {

    // Screen codes passed to VibezActivity.playMusic / kept in VibezActivity.screen. They choose how
    // an item is mapped into the player. Adapters also pass their own literal screens
    // (0, 1, 2, 3, 6, 7, 9, 11, 12, 13, 21), so the codes that VibezActivity tests for stay apart
    // from those.
    public static final int FROM_TrendingFragment = 5;
    public static final int FROM_CuratedPlaylistfragment = 7;
    public static final int NEW_MUSIC = 8;
    // The play-queue adapters build their rows only for screen 9.
    public static final int SHOW_PLAYLIST = 9;
    // CustomNewPagerAdapter also sets it as VibezActivity.screen before playing a banner.
    public static final int FROM_CustomNewPagerAdapter = 10;
    public static final int FROM_SingleAlbumsFragment = 14;
    public static final int FROM_RecentlyPlayedVibezlist = 15;
    public static final int FROM_RecentMoreFragment = 16;

    // The offline alert of the screen that went offline last; the screens dismiss it when the
    // connection comes back.
    public static AlertDialog alertDialog;

    /**
     * At most one exists at a time. showProgressDialog and closeProgressDialog are its only
     * writers.
     */
    private static ProgressDialog progressDialog;

    /**
     * Playback and most content need a subscription. The flag is the one HomeFragment and
     * LauncherActivity store after the server or the store confirmed it.
     */
    public static boolean checkForSubscription(Context context) {
        // A missing key reads as not subscribed.
        return SharedPreferenceUtil.getBoolean(context.getResources().getString(R.string.isSubscribed), false);
    }

    /**
     * The app runs in portrait; full-screen video rotates its own view instead.
     */
    public static void setOrientation(Context context) {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Must run before setContentView. theme 1 is the dark theme, anything else the light one.
     */
    public static void onActivityCreateSetTheme(Activity activity, int theme) {
        if (theme == 1) {
            activity.setTheme(R.style.AppThemeDark);
        } else {
            activity.setTheme(R.style.AppThemeLight);
        }
    }

    /**
     * Applies the theme that goes with the given background colour (black: dark, otherwise light)
     * and paints the window background with that colour.
     */
    public static void setTheme(Context context, int colorRes) {
        // Compares resource ids, so only R.color.black itself chooses the dark theme, not another
        // colour resource with the same value.
        if (colorRes == R.color.black) {
            context.setTheme(R.style.AppThemeDark);
        } else {
            context.setTheme(R.style.AppThemeLight);
        }
        // Only an activity has a window to paint. For any other context only the theme is set.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setBackgroundDrawableResource(colorRes);
        }
    }

    /**
     * Restarts the activity so it is built again in the theme now stored under "theme". The extras
     * it was started with are kept.
     */
    public static void changeToTheme(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        // The activity finishes before the restart, and the fade replaces the default transition.
        activity.finish();
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void hideKeyboard(Context context) {
        // The context must be an Activity, or the cast fails; ChatFragment wraps its call in a try
        // for this reason.
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new unattached view is used so there is still a view to pass.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * One progress dialog at a time: a new one replaces the one still showing.
     */
    public static void showProgressDialog(Context context) {
        // Closing first keeps the static field from losing track of a dialog that is still on
        // screen.
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later close does nothing.
        progressDialog = null;
    }

    /**
     * Shown while the device is offline. Retry checks the connection again: still offline shows
     * the alert anew, online closes it. Only one alert is shown at a time.
     */
    public static void setNetworkAlert(final Activity activity) {
        // An alert that is already showing is kept, so repeated offline events do not stack
        // dialogs.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle("No internet connection")
                .setMessage("Vibez is offline. Check your connection and try again.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the device is still offline after the dismiss, a new alert is shown.
                        // The guard lets it through because the old alert is no longer showing.
                        dialog.dismiss();
                        if (!ConnectivityReceiver.isConnected()) {
                            setNetworkAlert(activity);
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * For screens with a header of their own: the host's toolbar is hidden while they show;
     * VibezActivity.remove / removeFragment bring it back on the root screen.
     */
    public static void setHeaderIcon(Context context) {
        ((VibezActivity) context).getSupportActionBar().hide();
    }

    /**
     * Back to the home toolbar: logo and the inbox, profile and search icons, no title.
     */
    public static void setLogoVisibleIconTitle(Context context) {
        VibezActivity activity = (VibezActivity) context;
        activity.getLogo().setVisibility(View.VISIBLE);
        activity.getInbox().setVisibility(View.VISIBLE);
        activity.getUserProfile().setVisibility(View.VISIBLE);
        activity.getSearchIcon().setVisibility(View.VISIBLE);
        activity.getToolbarTitle().setVisibility(View.GONE);
    }

    /**
     * Total bytes of the files under dir, subfolders included; 0 for a missing folder.
     */
    public static long getDirSize(File dir) {
        // Recurses into subfolders. A folder that cannot be listed counts as 0.
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a folder or cannot be read.
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += getDirSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Bytes held in the cache folder.
     */
    public static long getCache(File cacheDir) {
        return getDirSize(cacheDir);
    }

    /**
     * 1536 gives "1.5 KB", 3145728 gives "3 MB".
     */
    public static String readableFileSize(long size) {
        // Zero and negative sizes give "0 B" before any division happens.
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 while the value allows it and a larger unit exists. For example, 3145728
        // becomes 3072 and then 3, giving MB. Sizes past 1024 TB stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Shows at most one decimal, with grouping. For example, 1000 bytes stays below 1024 and
        // prints as "1,000 B".
        return new DecimalFormat("#,##0.#").format(value) + " " + units[unit];
    }
}
