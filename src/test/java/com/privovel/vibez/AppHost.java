package com.privovel.vibez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.VideoView;

import com.privovel.vibez.server.VibezServer;

import java.io.IOException;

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

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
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

    /** Lets the main looper and the backend's answers (on OkHttp/Volley threads) run. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** From the Welcome screen: opens Login, types the Vibez ID and password, taps log in; returns the next screen. */
    public static Activity logIn(Activity welcome, String vibezId, String password) {
        welcome.findViewById(R.id.btnLogin).performClick();
        Activity login = next(welcome);
        ((EditText) login.findViewById(R.id.edVid)).setText(vibezId);
        ((EditText) login.findViewById(R.id.edPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        return next(login);
    }

    /** Tells ShadowMediaPlayer that a media URL of the stand-in plays for the given time. */
    public static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
