/*
 * Builds and posts notifications for incoming messages, and reports whether the app is in the
 * foreground. A caller creates an instance with a context and calls showNotificationMessage. That
 * method picks the tap target and makes sure the channel exists on Android 8 and later. It may
 * also download an image on the calling thread, then posts under one of two fixed notification
 * IDs. The static helpers read foreground state from the running-process list and cancel every
 * notification the app has posted.
 */
package com.privovel.vibez.utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * System notifications for push events, and the foreground check the messaging service uses to
 * choose between a local broadcast and a notification.
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();
    private static final String CHANNEL_ID = "vibez_notifications";
    /**
     * With fixed IDs, each new text notification replaces the previous text one and each picture
     * notification replaces the previous picture one, so at most one of each is shown.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        showNotificationMessage(title, message, intent, null);
    }

    /**
     * With an image URL that loads, the notification shows the picture in big-picture style;
     * otherwise it is a text notification. Tapping it starts the intent; an intent that names no
     * screen (a push event's broadcast intent) opens VibezActivity with the event's extras.
     */
    public void showNotificationMessage(String title, String message, Intent intent, String imageUrl) {
        // An intent with no explicit component is pointed at VibezActivity and keeps its action
        // and extras.
        if (intent.getComponent() == null) {
            intent.setClass(mContext, VibezActivity.class);
        }
        // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent and
        // replaces it, so a tap delivers the newest intent's extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from API 26. Creating the same channel ID on every call does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Vibez", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(resultPendingIntent)
                .setWhen(System.currentTimeMillis());

        Bitmap bitmap = null;
        // Only strings starting with "http" are fetched, which includes https. Null or empty URLs
        // skip the download.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            bitmap = getBitmapFromURL(imageUrl);
        }
        // A failed or skipped download falls back to the text style below.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(bitmap);
            builder.setStyle(bigPictureStyle);
            notificationManager.notify(NOTIFICATION_ID_BIG_IMAGE, builder.build());
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Network access: only works off the main thread (the messaging service's thread); gives null
     * when the image cannot be loaded.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        // Blocks the calling thread until the whole image is read. Any exception, such as a
        // malformed URL or a connection error, gives null, and decodeStream also returns null for
        // data it cannot decode.
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.e(TAG, "image load failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Plays the default notification sound once without posting anything; nothing plays when no
     * ringtone is available.
     */
    public void playNotificationSound() {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, alarmSound);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and then the app counts as in the background.
        if (runningProcesses == null) {
            return true;
        }
        // Every process is scanned without stopping early. Any foreground process whose package
        // list holds this package makes the result false.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * Cancels every notification this app has posted, both the text and the picture ones.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
