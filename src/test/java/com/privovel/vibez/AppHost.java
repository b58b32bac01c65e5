package com.privovel.vibez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.internal.FacebookInitProvider;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.audiostreamer.AudioStreamingManager;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, for the start command and the tests: the backend stand-in with the base-URL setting
 * pointed at it, the manifest's launcher intent, the splash video finished, and each next screen started.
 */
public final class AppHost {
    private static VibezServer server;

    private AppHost() {
    }

    /** Starts the backend stand-in once per class loader and points vibez.base_url at it. */
    public static synchronized VibezServer backend() throws IOException {
        if (server == null) {
            server = new VibezServer();
            System.setProperty("vibez.base_url", server.start());
        }
        return server;
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, after the process start's part (the manifest's providers). */
    public static Activity launch() {
        startProcess();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** The device's part and the process start's: an Android ID, and the providers the manifest declares. */
    public static void startProcess() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1e0d3c9b7f2e41");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.privovel.vibez.FacebookInitProvider");
        newProcessState();
    }

    /**
     * Tests share one JVM, so the app's static state may be a test's before: a new process has no
     * music player yet (the playback engine's instance is stopped and dropped) and no progress
     * dialog up.
     */
    private static void newProcessState() {
        try {
            Field instance = AudioStreamingManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            AudioStreamingManager old = (AudioStreamingManager) instance.get(null);
            if (old != null) {
                old.unSubscribeCallBack();
                old.cleanupPlayer(true, true);
                instance.set(null, null);
            }
            Field progressDialog = Utils.class.getDeclaredField("progressDialog");
            progressDialog.setAccessible(true);
            progressDialog.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Bundle as the system gives it back after the process ended: written to a Parcel and read from it. */
    public static Bundle parcelled(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            parcel.setDataPosition(0);
            return parcel.readBundle(AppHost.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /** The text of a TextView inside a screen or a row. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the main looper and the backend's answers (on OkHttp/Volley threads) run. */
    public static void idle() {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers come back on other threads), 10 s at most. */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
        }
        return true;
    }

    /** Plays the splash clip to its end, as the device would. */
    public static void finishSplashVideo(Activity splash) {
        VideoView video = splash.findViewById(R.id.videoview);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
    }

    /** Starts the activity that the given one asked for last, or returns null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** The start, logged in as the given user through the Welcome and Login screens: the main screen (Home). */
    public static VibezActivity loggedIn(String vibezId, String password) {
        Activity splash = launch();
        finishSplashVideo(splash);
        return (VibezActivity) logIn(next(splash), vibezId, password);
    }

    /** From the Welcome screen: opens Login, types the Vibez ID and password, taps log in; returns the next screen. */
    public static Activity logIn(Activity welcome, String vibezId, String password) {
        welcome.findViewById(R.id.btnLogin).performClick();
        Activity login = next(welcome);
        ((EditText) login.findViewById(R.id.edVid)).setText(vibezId);
        ((EditText) login.findViewById(R.id.edPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Tells ShadowMediaPlayer that a media URL of the stand-in plays for the given time. */
    public static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
