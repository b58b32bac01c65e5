/*
 * Robolectric tests of the music player in VibezActivity, run on a fixed 360×640 dp screen as the
 * seeded user cleo against the shared VibezServer. start() sets cleo's plan and gives each of her
 * five songs a playback length, so a test can make songs end within seconds. library() opens the
 * Library from the drawer, and titles() records the list's top-to-bottom order, which the tests
 * use as the expected play order. Time only moves by hand: later() idles the main looper and
 * AppHost, tick() idles the looper alone, and frames() also draws the window so the sliding panel
 * animates. api() and song() read what the backend recorded and compare it with what the player
 * shows.
 */
package com.privovel.vibez.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.LibraryFragment1;
import com.privovel.vibez.fragments.SingleAlbumsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The music player, driven from the Library list of the seeded user cleo (five songs in her library,
 * shown last added first). A test makes her paid or unpaid as it needs; no other test uses her.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayerTest {

    /**
     * The backend's id for cleo, as passed to subscribe; it has to be the same user that start()
     * logs in as "cleo".
     */
    private static final int CLEO = 3;
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /** cleo logged in, paid or not, each song of the stand-in playing for the given time. */
    private static VibezActivity start(boolean paid, int songMs) {
        // Nothing resets cleo between tests, so every start() sets her plan itself.
        server.subscribe(CLEO, paid);
        for (int id = 1; id <= 5; id++) {
            // Registers song-1 to song-5 under the backend's media path, each playing for songMs.
            // The repeat test passes 2000, so one later(2100) carries a song past its end.
            AppHost.media(server.baseUrl() + "media/song-" + id + ".wav", songMs);
        }
        return AppHost.loggedIn("cleo", "cleo-pass-3");
    }

    /** Lets the given time pass on the device: the player's clock and the main looper. */
    private static void later(long ms) {
        // idleFor moves the looper clock forward and runs the delayed messages that fall due
        // within the span; AppHost.idle then drains the remaining work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppHost.idle();
    }

    /** The display's part: draws the window once a frame for the given time, which runs the panel's slide. */
    private static void frames(VibezActivity a, long ms) {
        // An offscreen canvas: only the act of drawing matters here, not the pixels it produces.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888));
        // Draws once per 16 ms step; for 1000 ms, t runs 0, 16, …, 992, which gives 63 draws.
        for (long t = 0; t < ms; t += 16) {
            tick(16);
            a.getWindow().getDecorView().draw(canvas);
        }
        later(16);
    }

    /** Lets the given time pass on the main looper only. */
    private static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Row i of a list, scrolled into view. */
    private static View row(RecyclerView list, int i) {
        // scrollToPosition lays out only on the next frame, so tick(16) runs that layout first;
        // without it, the view holder of an off-screen row would be null.
        list.scrollToPosition(i);
        tick(16);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Opens Library from the drawer and returns its song list, once filled. */
    private static RecyclerView library(VibezActivity a) {
        RecyclerView drawer = a.findViewById(R.id.recyclerViewDrawer);
        // Child 1 of the drawer is the Library row, confirmed by the fragment check below.
        drawer.getChildAt(1).performClick();
        // 300 ms lets the fragment transaction commit before the container is checked.
        later(300);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.maincontainer) instanceof LibraryFragment1);
        RecyclerView songs = a.findViewById(R.id.scrollableview);
        // Waits until all five of cleo's songs are bound as rows.
        assertTrue(AppHost.until(() -> songs.getChildCount() == 5));
        return songs;
    }

    /** The titles of a list's rows, top to bottom, scrolling through it as the user would. */
    private static List<String> titles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<>();
        // Loops over the adapter's item count, not the child count, so rows below the screen are
        // included by scrolling to them.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(titleId)).getText().toString());
        }
        // Scrolls back to the top so that a later getChildAt(0) is again the first song.
        list.scrollToPosition(0);
        tick(16);
        return titles;
    }

    private static String text(VibezActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a player button, past the player's one-second guard against double taps. */
    private static void tap(VibezActivity a, int id) {
        // 1100 ms is past the one-second guard, so the click is not dropped as a double tap; the
        // 50 ms after it lets the click's work run.
        later(1100);
        a.findViewById(id).performClick();
        later(50);
    }

    /** A GET of the stand-in's API as the logged-in user: its "data". */
    private static JsonObject api(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Sends the saved login token as the Authorization header.
        c.setRequestProperty("Authorization", SharedPreferenceUtil.getString("token", ""));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** cleo's library songs as the backend has them: title -> the song's JSON. */
    private static JsonObject song(String title) throws Exception {
        // Searches the data array of the recently added list for an exact title; the first match
        // is returned.
        for (JsonElement s : api("api/recent/added/musics").getAsJsonObject("music_list").getAsJsonArray("data")) {
            if (s.getAsJsonObject().get("title").getAsString().equals(title)) {
                return s.getAsJsonObject();
            }
        }
        throw new AssertionError("no song " + title);
    }

    @Test
    public void aSongPlaysFromTheLibraryInTheMiniAndFullPlayerAndIsRecorded() throws Exception {
        VibezActivity a = start(true, 60000);
        RecyclerView songs = library(a);
        List<String> order = titles(songs, R.id.txtCategory);

        // The top row is the last song added, which is order.get(0).
        songs.getChildAt(0).performClick();
        later(100);
        assertTrue(a.streamingManager.isPlaying());
        assertEquals(order.get(0), text(a, R.id.txt_playesongname));
        // A panel height above zero means the mini player is shown.
        assertTrue(a.mLayout.getPanelHeight() > 0);
        JsonArray recent = api("api/recent/played/musics").getAsJsonArray("recent_played");
        // The backend records the tap as the most recent play, at index 0.
        assertEquals(song(order.get(0)).get("id"), recent.get(0).getAsJsonObject().get("id"));

        a.findViewById(R.id.slidepanelchildtwo_topviewone).performClick();
        // The panel's expansion runs only while the window is drawn, which is why frames() is used
        // here rather than later().
        frames(a, 1000);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, a.mLayout.getPanelState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.slidepanelchildtwo_topviewtwo).getVisibility());
        // The app draws the artist line white: the expanded player under it is dark, whatever the theme.
        assertTrue(Color.luminance(((ColorDrawable) a.findViewById(R.id.include_sliding_panel_childtwo).getBackground()).getColor()) < 0.1f);
        for (int control : new int[]{R.id.btn_suffel, R.id.btn_backward, R.id.btn_forward, R.id.btn_toggle,
                R.id.imgaddplaylist, R.id.bottombar_moreicon}) {     // each control shows
            assertNotNull(((ImageView) a.findViewById(control)).getDrawable());
        }
        assertNotNull(a.imgMore.getDrawable());
        assertEquals(order.get(0), text(a, R.id.txtSonganem));
        assertEquals("00:02", text(a, R.id.slidepanel_time_total));

        View slider = a.findViewById(R.id.audio_progress_control);
        long now = SystemClock.uptimeMillis();
        // A tap at the horizontal middle of the slider; a down and an up at the same point seek to
        // half, and half of the 00:02 total is 00:01.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getWidth() / 2f, 5, 0));
        later(10);
        assertEquals("00:01", text(a, R.id.slidepanel_time_progress));

        // Each tap on btn_play toggles playback, so two taps return it to playing.
        tap(a, R.id.btn_play);
        assertFalse(a.streamingManager.isPlaying());
        tap(a, R.id.btn_play);
        assertTrue(a.streamingManager.isPlaying());

        tap(a, R.id.btn_forward);
        assertEquals(order.get(1), text(a, R.id.txtSonganem));
        tap(a, R.id.btn_backward);
        assertEquals(order.get(0), text(a, R.id.txtSonganem));
        assertTrue(a.streamingManager.isPlaying());

        // A drawer row while the player is open closes it.
        RecyclerView drawer = a.findViewById(R.id.recyclerViewDrawer);
        // Drawer row 0 is tapped while the panel is expanded.
        drawer.getChildAt(0).performClick();
        frames(a, 1000);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, a.mLayout.getPanelState());
    }

    @Test
    public void anUnpaidTapOnASongOpensTheSubscriptionScreen() {
        VibezActivity a = start(false, 60000);
        RecyclerView songs = library(a);

        songs.getChildAt(0).performClick();
        later(100);

        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
        // An unpaid tap opens the subscription screen instead of playing.
        assertTrue(shown instanceof SubscriptionFragments);
        assertFalse(a.streamingManager.isPlaying());
        assertEquals("...", text(a, R.id.txt_playesongname));
    }

    @Test
    public void repeatCyclesThroughAllOneAndOff() {
        VibezActivity a = start(true, 2000);
        RecyclerView songs = library(a);
        List<String> order = titles(songs, R.id.txtCategory);
        // Starts at index 3 with two-second songs, so each later(2100) ends one song.
        row(songs, 3).performClick();
        later(100);

        // "1" at the start (all): at the end of a song the next one plays, after the last the first.
        later(2100);
        // Index 3 ends into 4, and then 4 wraps to 0, because five songs put the last at index 4.
        assertEquals(order.get(4), text(a, R.id.txt_playesongname));
        later(2100);
        assertEquals(order.get(0), text(a, R.id.txt_playesongname));

        // "2": the song plays again.
        tap(a, R.id.btn_toggle);
        assertEquals("2", a.repeatTag);
        later(2100);
        assertEquals(order.get(0), text(a, R.id.txt_playesongname));
        assertTrue(a.streamingManager.isPlaying());

        // "0" (off): on to the next one again, and after the last it stops.
        tap(a, R.id.btn_toggle);
        assertEquals("0", a.repeatTag);
        // With repeat off, each song's end moves on by one, from index 1 up to 4. After index 4,
        // playback stops on the last song and does not wrap.
        for (int i = 1; i < order.size(); i++) {
            later(2100);
            assertEquals(order.get(i), text(a, R.id.txt_playesongname));
        }
        later(2100);
        assertEquals(order.get(4), text(a, R.id.txt_playesongname));
        assertFalse(a.streamingManager.isPlaying());

        tap(a, R.id.btn_toggle);
        // A fourth tap brings the tag back to "1", so the toggle cycles through three states.
        assertEquals("1", a.repeatTag);
    }

    @Test
    public void shuffleOnPlaysTheShuffledOrderAndOffTheListOrder() {
        VibezActivity a = start(true, 60000);
        RecyclerView songs = library(a);
        List<String> order = titles(songs, R.id.txtCategory);
        songs.getChildAt(0).performClick();
        later(100);

        tap(a, R.id.btn_suffel);
        assertEquals("1", a.suffleTag);
        List<String> shuffled = new ArrayList<>();
        // Reads the activity's shuffle list as it stands after shuffle is on; forward is expected
        // to play its entries from index 0 onward.
        for (Object item : a.sufflelist) {
            shuffled.add(((com.privovel.vibez.model.DataItem) item).getTitle());
        }
        tap(a, R.id.btn_forward);
        assertEquals(shuffled.get(0), text(a, R.id.txt_playesongname));
        tap(a, R.id.btn_forward);
        assertEquals(shuffled.get(1), text(a, R.id.txt_playesongname));

        tap(a, R.id.btn_suffel);
        assertEquals("0", a.suffleTag);
        String current = text(a, R.id.txt_playesongname);
        tap(a, R.id.btn_forward);
        // The next song follows list order with wrapping: if current is order[4], (4 + 1) % 5 = 0,
        // the first song.
        assertEquals(order.get((order.indexOf(current) + 1) % order.size()), text(a, R.id.txt_playesongname));
    }

    @Test
    public void upNextShowsTheQueueInOrderAndReordersRemovesAndPlaysRows() {
        VibezActivity a = start(true, 60000);
        RecyclerView songs = library(a);
        List<String> order = titles(songs, R.id.txtCategory);
        songs.getChildAt(0).performClick();
        later(100);

        tap(a, R.id.bottombar_moreicon);
        RecyclerView queue = a.dialog.findViewById(R.id.recyclerView);
        later(100);
        // Up next lists the songs after the playing one, indices 1 to 4.
        assertEquals(order.subList(1, 5), titles(queue, R.id.txtTitle));

        // Drag the first row below the second by its handle: finger down on the handle, moved by
        // one and a half rows, lifted.
        View handle = queue.getChildAt(0).findViewById(R.id.reorderView);
        int rowHeight = queue.getChildAt(0).getHeight();
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int[] list = new int[2];
        queue.getLocationInWindow(list);
        // Touch coordinates relative to the list, at the centre of the drag handle.
        float x = at[0] - list[0] + handle.getWidth() / 2f;
        float y = at[1] - list[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        queue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves of a quarter row each reach 1.5 rows at step 6, which is where the finger
        // lifts, below the second row.
        for (int step = 1; step <= 6; step++) {
            queue.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, y + step * rowHeight * 0.25f, 0));
        }
        queue.dispatchTouchEvent(MotionEvent.obtain(t, t + 112, MotionEvent.ACTION_UP, x, y + 1.5f * rowHeight, 0));
        later(500);
        List<String> queued = new ArrayList<>(order.subList(1, 5));
        // Expected result: the first two queued titles swap places.
        queued.add(1, queued.remove(0));
        assertEquals(queued, titles(queue, R.id.txtTitle));

        // Remove the third row: swipe it open, tap delete.
        View row = row(queue, 2);
        ((com.chauthai.swipereveallayout.SwipeRevealLayout) row.findViewById(R.id.swipe_layout)).open(false);
        row.findViewById(R.id.delete_layout).performClick();
        later(500);
        // The expected queue drops the row at index 2.
        queued.remove(2);
        assertEquals(queued, titles(queue, R.id.txtTitle));

        // Tap the dragged row: it plays, and the player goes on with the queue as it is now.
        row(queue, 1).findViewById(R.id.front_layout).performClick();
        later(100);
        assertFalse(a.dialog.isShowing());
        assertEquals(queued.get(1), text(a, R.id.txt_playesongname));
        tap(a, R.id.btn_forward);
        // Forward plays queued[2], which shows that the player follows the edited queue rather
        // than the library order.
        assertEquals(queued.get(2), text(a, R.id.txt_playesongname));
    }

    @Test
    public void theHeartLikesAndUnlikesThePlayingSongAndAPlaylistTakesIt() throws Exception {
        VibezActivity a = start(true, 60000);
        RecyclerView songs = library(a);
        List<String> order = titles(songs, R.id.txtCategory);
        songs.getChildAt(0).performClick();
        later(100);
        String playing = order.get(0);
        String id = song(playing).get("id").getAsString();
        // The up-next sheet, opened and closed, does not take the heart to another song.
        tap(a, R.id.bottombar_moreicon);
        a.dialog.dismiss();
        // Before the heart is tapped, the backend has the song as not liked.
        assertFalse(song(playing).get("is_liked").getAsBoolean());

        tap(a, R.id.bottombar_img_Favorite);
        // The like is written to the local favSongs table asynchronously, so the test waits for
        // it.
        assertTrue(AppHost.until(() -> VibezDAO.isExits(id, "favSongs")));
        assertTrue(song(playing).get("is_liked").getAsBoolean());
        // Only the playing song is liked; none of the other four is.
        for (String other : order.subList(1, 5)) {
            assertFalse(song(other).get("is_liked").getAsBoolean());
        }

        tap(a, R.id.bottombar_img_Favorite);
        assertTrue(AppHost.until(() -> !VibezDAO.isExits(id, "favSongs")));
        assertFalse(song(playing).get("is_liked").getAsBoolean());

        // The playlist's song count is taken before adding, to check for an increase of exactly
        // one.
        int before = roadTripSongs();
        tap(a, R.id.imgaddplaylist);
        android.support.v4.app.DialogFragment sheet =
                (android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PlaylistFragment");
        RecyclerView playlists = sheet.getDialog().findViewById(R.id.newsrecycler);
        assertTrue(AppHost.until(() -> playlists.getChildCount() > 0));
        assertEquals("Add to Playlist", ((TextView) sheet.getDialog().findViewById(R.id.txtTitle)).getText().toString());
        // The playlist row is located by its title rather than by position.
        int row = titles(playlists, R.id.txtTitle).indexOf("Cleo's Road Trip");
        row(playlists, row).findViewById(R.id.front_layout).performClick();
        assertTrue(AppHost.until(() -> roadTripSongs() == before + 1));

        // The player's "more": the playing song's sheet, whose artist line opens the artist.
        tap(a, R.id.imgMore);
        android.app.Dialog songSheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(playing, ((TextView) songSheet.findViewById(R.id.txtTitle)).getText().toString());
        songSheet.findViewById(R.id.txtSubtitle).performClick();
        later(300);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.maincontainer) instanceof ArtistsDetailsFragment);
    }

    private static int roadTripSongs() {
        try {
            for (JsonElement p : api("api/user/playlists").getAsJsonObject("playlist").getAsJsonArray("data")) {
                if (p.getAsJsonObject().get("title").getAsString().equals("Cleo's Road Trip")) {
                    return p.getAsJsonObject().get("music_count").getAsInt();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no playlist");
    }

    @Test
    public void aLongPressOnMoreOpensTheGoToSheetOfThePlayingSong() {
        VibezActivity a = start(true, 60000);
        // Opens a curated playlist that should show three songs, named "Bass Night" in the sheet
        // checked below.
        a.setFragment(CuratedPlaylistfragment.newInstance(0, 2, ""));
        later(300);
        RecyclerView songs = a.getSupportFragmentManager().findFragmentById(R.id.maincontainer).getView().findViewById(R.id.scrollableview);
        assertTrue(AppHost.until(() -> songs.getChildCount() == 3));
        songs.getChildAt(0).findViewById(R.id.front_layout).performClick();
        later(100);

        // The album and artist rows are matched only up to the newline, since their names follow
        // it.
        String[] rows = {"Go to Playlist\nBass Night", "Go to Album\n", "Go to Artist\n"};
        int[] texts = {R.id.txtPlaylist, R.id.txtalbum, R.id.txtarts};
        Class<?>[] opens = {CuratedPlaylistfragment.class, SingleAlbumsFragment.class, ArtistsDetailsFragment.class};
        int[] taps = {R.id.linerAddPlay, R.id.linerLike, R.id.linerDownload};
        // Each round waits past the tap guard, long-presses more again and taps one row.
        for (int i = 0; i < rows.length; i++) {
            later(1100);
            a.imgMore.performLongClick();
            later(50);
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(((TextView) sheet.findViewById(texts[i])).getText().toString().startsWith(rows[i]));
            Fragment before = a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
            sheet.findViewById(taps[i]).performClick();
            later(300);
            assertFalse(sheet.isShowing());
            Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
            // shown != before requires a new fragment, even when the one opened is the same class
            // as the one already shown.
            assertTrue(opens[i].isInstance(shown) && shown != before);
        }
    }

    @Test
    public void withoutSubscriptionTheSongSheetSendsNoLike() throws Exception {
        // Starts paid, so the first like reaches the backend.
        VibezActivity a = start(true, 60000);
        RecyclerView songs = library(a);
        String title = titles(songs, R.id.txtCategory).get(0);
        songs.getChildAt(0).performClick();
        later(100);
        tap(a, R.id.bottombar_img_Favorite);
        assertTrue(AppHost.until(() -> {
            try {
                return song(title).get("is_liked").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        // The next start: the saved login goes straight to Home, whose check finds no subscription.
        server.subscribe(CLEO, false);
        android.app.Activity splash = AppHost.launch();
        AppHost.finishSplashVideo(splash);
        VibezActivity unpaid = (VibezActivity) AppHost.next(splash);
        // Waits until Home's check has started its next activity before the Library is opened on
        // this activity.
        assertTrue(AppHost.until(() -> shadowOf(unpaid).peekNextStartedActivity() != null));
        songs = library(unpaid);
        songs.getChildAt(0).findViewById(R.id.imgMore).performClick();
        later(100);
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.linerLike);
        later(1100);
        sheet.performClick();
        later(500);

        // Unpaid, the sheet's like opens the subscription screen, and the song stays liked on the
        // backend, so no unlike was sent.
        assertTrue(unpaid.getSupportFragmentManager().findFragmentById(R.id.maincontainer) instanceof SubscriptionFragments);
        assertTrue(song(title).get("is_liked").getAsBoolean());
    }

    @Test
    public void theNotificationShowsThePlayingSongAndOpensThePlayer() {
        VibezActivity a = start(true, 60000);
        RecyclerView songs = library(a);
        String title = titles(songs, R.id.txtCategory).get(0);
        songs.getChildAt(0).performClick();
        later(100);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Matches notifications by their title extra; if several match, the last one found is
            // kept.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                shown = n;
            }
        }
        assertTrue(shown != null);

        // getSavedIntent gives the intent that the notification's PendingIntent would send.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        VibezActivity opened = (VibezActivity) AppHost.start(tap);
        // Tapping the notification opens a new activity instance that shows the same playing song.
        assertNotEquals(a, opened);
        assertEquals(title, text(opened, R.id.txt_playesongname));
        assertTrue(opened.mLayout.getPanelHeight() > 0);
        assertTrue(opened.streamingManager.isPlaying());
    }
}
