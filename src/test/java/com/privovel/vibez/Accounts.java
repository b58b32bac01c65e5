package com.privovel.vibez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's and the outside world's part in the paywall, subscription and onboarding tests: the app's
 * preferences, the screen the app asked for next, another device logging in, and the backend's answers
 * as any client gets them.
 */
public final class Accounts {
    private Accounts() {
    }

    /** The app's preferences (SharedPreferenceUtil's file). */
    public static SharedPreferences prefs() {
        // The same file name SharedPreferenceUtil uses, so the test reads and writes the app's own
        // preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("vibez_prefs", Context.MODE_PRIVATE);
    }

    /** Waits until the activity asked for another one (the backend's answer came), then starts it. */
    public static Activity nextAfterAnswer(Activity from) {
        // AppHost.until gives up after 10 s without throwing. If nothing was started by then,
        // AppHost.next returns null, and so does this method.
        AppHost.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.next(from);
    }

    /** Home's subscription check has answered (it stores isSubscribed either way). */
    public static void homeChecked() {
        // The signal is that the key exists, not what it holds, so an answer of false counts as
        // checked.
        AppHost.until(() -> prefs().contains("isSubscribed"));
    }

    /** The same user logs in on another device, whose token it returns: the app's is then answered with 403. */
    public static String logInElsewhere(String vibezId, String password) throws IOException {
        // Values go in unencoded, so an ID or password holding & or = would break the form.
        // force_login=1 takes the session over from the app's device.
        String form = "vibez_id=" + vibezId + "&password=" + password + "&device_id=another-device&force_login=1";
        JsonObject reply = new JsonParser().parse(call("POST", "api/login", null, form)).getAsJsonObject();
        // The token comes back as "Bearer <token>". The prefix and spaces are cut off, because
        // logout takes the bare token as a query parameter.
        return reply.getAsJsonObject("data").get("token").getAsString().replace("Bearer", "").trim();
    }

    /** The other device logs out again, so the app's next log-in is not refused. */
    public static void logOutElsewhere(String token) throws IOException {
        call("GET", "api/logout?token=" + token, null, null);
    }

    /** The backend's subscription check for the app's saved token, as any client sees it. */
    public static JsonObject checkSubscription() throws IOException {
        // With no saved token, an empty Authorization header is still sent.
        return new JsonParser().parse(call("GET", "api/checkSubscription", prefs().getString("token", ""), null)).getAsJsonObject();
    }

    /** A page of the backend stand-in (e.g. the PayStack checkout page a web view shows). */
    public static String page(String url) throws IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    /**
     * A null authorization sends no header, and a null form sends no body.
     */
    private static String call(String method, String path, String authorization, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return read(c);
    }

    /**
     * getInputStream throws an IOException for HTTP error statuses, so a refusal reaches the
     * caller as an exception, not as a body. The connection is closed either way.
     */
    private static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
