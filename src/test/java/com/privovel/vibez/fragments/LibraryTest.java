package com.privovel.vibez.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The library, favourites, playlists and albums, from the start, logged in as ada (user 1), against
 * the backend stand-in. Ada is made a subscriber for these tests (the actions are for subscribers)
 * and left unpaid again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    @Before
    public void subscriber() {
        server.subscribe(1, true);
    }

    @After
    public void unpaid() {
        server.subscribe(1, false);
    }

    @Test
    public void mySongsRemovesAndAddsBackALibrarySong() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        openDrawerRow(a, 1);
        assertTrue(shown(a) instanceof LibraryFragment1);
        RecyclerView recent = a.findViewById(R.id.scrollableview);
        List<String> library = titles(call("api/recent/added/musics", null).getAsJsonObject("data")
                .getAsJsonObject("music_list").getAsJsonArray("data"));
        assertTrue(AppHost.until(() -> texts(recent).containsAll(library)));

        a.findViewById(R.id.linerDownload).performClick();
        frames();
        assertTrue(shown(a) instanceof MysongsFragment);
        String song = library.get(0);
        assertTrue(AppHost.until(() -> rowOf(a, song) != null));
        tap(rowOf(a, song).findViewById(R.id.imgMore));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView added = sheet.findViewById(R.id.txtAdded);
        assertEquals("Remove from Library", added.getText().toString());

        tap(sheet.findViewById(R.id.linerlib));
        assertTrue(AppHost.until(() -> !libraryTitles().contains(song)));
        assertEquals("Add to Library", added.getText().toString());
        tap(sheet.findViewById(R.id.linerlib));
        assertTrue(AppHost.until(() -> libraryTitles().contains(song)));
        assertEquals("Remove from Library", added.getText().toString());
    }

    // ---- the host's part and reading the screen

    /** Taps a drawer row as the user does; the app swaps the screen 250 ms later, when the drawer has closed. */
    static void openDrawerRow(VibezActivity a, int row) {
        frames();
        RecyclerView drawer = a.findViewById(R.id.recyclerViewDrawer);
        drawer.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        frames();
    }

    /** Lets the frames run (layout of lists) and the time a user takes between two taps pass. */
    static void frames() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            AppHost.idle();
        }
    }

    static void tap(View view) {
        frames();
        assertNotNull(view);
        assertTrue(view.performClick());
        frames();
    }

    static Fragment shown(VibezActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** The row (a direct child of a visible list of the screen) that shows the given text, or null. */
    static View rowOf(VibezActivity a, String text) {
        frames();
        for (RecyclerView list : lists(a.getWindow().getDecorView())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    static List<RecyclerView> lists(View view) {
        List<RecyclerView> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the visible TextViews under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    // ---- what the backend stored, read through its API with the app's token

    static List<String> libraryTitles() {
        return titles(call("api/library", null).getAsJsonObject("data").getAsJsonObject("library_songs").getAsJsonArray("data"));
    }

    static List<String> titles(JsonArray items) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : items) out.add(e.getAsJsonObject().get("title").getAsString());
        return out;
    }

    /** GET (form null) or form POST to the stand-in with the app's saved token; the reply's JSON. */
    static JsonObject call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestProperty("Authorization", SharedPreferenceUtil.getString("token", ""));
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
