/*
 * Robolectric tests of the Home screen for the seeded user cleo. Each test sets her subscription
 * on the shared VibezServer, logs in through AppHost, and waits for Home to load. It then checks
 * rows, taps, dialogs or broadcasts against what the backend's API reports. The static server is
 * assigned once before any test, so a test that changes its state (subscription, published app
 * version) sets that state itself. Helpers advance the main looper so click guards and fragment
 * transactions settle. Lists are read by scrolling, so rows off screen are bound before their text
 * is read.
 */
package com.privovel.vibez.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.LauncherActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home, as the start shows it logged in: the seeded user cleo (also the player tests' user), made
 * paid or unpaid by each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest {

    /**
     * The backend user id for cleo, used to change her subscription and to read back her push
     * token.
     */
    private static final int CLEO = 3;
    /**
     * Assigned once before the first test and shared by all of them, so state changed on it
     * carries over between tests unless a test resets it.
     */
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /**
     * The subscription is set before login because Home checks it as it starts: an unpaid start
     * opens the paywall. The method asserts that Home is in the main container before it returns
     * the activity.
     */
    private static VibezActivity home(boolean paid) {
        server.subscribe(CLEO, paid);
        VibezActivity a = AppHost.loggedIn("cleo", "cleo-pass-3");
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.maincontainer) instanceof HomeFragment);
        return a;
    }

    /**
     * Moves the main looper's clock forward by ms, which runs the posts delayed into that window.
     * AppHost.idle then lets the remaining work settle.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppHost.idle();
    }

    /** A GET of the stand-in's API as the logged-in user: its "data". */
    private static JsonObject api(String path) throws Exception {
        // Sends the token the app saved at login, so the backend answers as it would for cleo; a
        // missing token is sent as an empty header value.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", SharedPreferenceUtil.getString("token", ""));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // Only the reply's data object is returned, and callers drill into the named list
            // inside it.
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * Collects one string field from each item, in order, for comparison with the rows on screen.
     * An item without the key fails with a NullPointerException, because get returns null.
     */
    private static List<String> values(JsonArray items, String key) {
        List<String> values = new ArrayList<>();
        for (JsonElement item : items) {
            values.add(item.getAsJsonObject().get(key).getAsString());
        }
        return values;
    }

    /** The texts of a list's rows, first to last, scrolling through it as the user would. */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Each position is scrolled to and given one 16 ms frame so the RecyclerView binds it.
        // Without that, findViewHolderForAdapterPosition returns null for rows below the screen
        // and the cast line throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        // Scrolls back to the top so later taps on getChildAt(0) hit the first row rather than
        // whatever was bound last.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return texts;
    }

    /**
     * Reads the pages attached as children, in child order, so the equality with the API list
     * passes only when the pager holds every page at once.
     */
    private static List<String> pages(ViewPager pager) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.txtSubcat)).getText().toString());
        }
        return texts;
    }

    /**
     * Each Home section includes the same layout, so the section id is looked up first and its
     * inner recyclerView is found inside it.
     */
    private static RecyclerView row(VibezActivity a, int section) {
        return a.findViewById(section).findViewById(R.id.recyclerView);
    }

    /** Taps the view (past the app's one-second guards against double taps): the screen it opens. */
    private static Fragment open(VibezActivity a, View view) {
        // The 1100 ms before the click outlasts the one-second guard, and the 300 ms after it lets
        // the fragment transaction commit before the container is read.
        later(1100);
        view.performClick();
        later(300);
        return a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /**
     * Asserts that Home is on top again, so each open/back pair in a test starts from the same
     * screen.
     */
    private static void back(VibezActivity a) {
        a.onBackPressed();
        later(300);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.maincontainer) instanceof HomeFragment);
    }

    @Test
    public void homeShowsItsRowsFromTheBackendAndEachOpensItsScreen() throws Exception {
        // Registers the first song's media with AppHost before Home loads, so the Music banner
        // tapped at the end of this test can start playing.
        AppHost.media(server.baseUrl() + "media/song-2.wav", 60000);
        VibezActivity a = home(true);
        ViewPager banners = a.findViewById(R.id.viewpager);
        ViewPager videos = a.findViewById(R.id.viewpagerNewVideo);
        RecyclerView news = a.findViewById(R.id.newsrecycler);
        RecyclerView channels = a.findViewById(R.id.recycleChannelView);
        // Waits for all six sections to have content; for channels only an adapter is required
        // here, because its rows are compared below.
        assertTrue(AppHost.until(() -> banners.getChildCount() > 0 && videos.getChildCount() > 0 && news.getAdapter().getItemCount() > 0
                && channels.getAdapter() != null && row(a, R.id.curated).getAdapter().getItemCount() > 0
                && row(a, R.id.artist).getAdapter().getItemCount() > 0));
        // A short extra idle lets the lists bound last finish layout before their rows are
        // scrolled and read.
        later(100);

        // On-screen texts must equal the API list element by element, so both the content and the
        // order must come from the backend.
        assertEquals(values(api("api/banners").getAsJsonObject("banners").getAsJsonArray("data"), "title"), pages(banners));
        assertEquals(values(api("api/play-lists").getAsJsonObject("playlist").getAsJsonArray("data"), "title"),
                rows(row(a, R.id.curated), R.id.txtCategory));
        assertEquals(values(api("api/artist/featured?page=1").getAsJsonObject("artist_list").getAsJsonArray("data"), "name"),
                rows(row(a, R.id.artist), R.id.txtSubcat));
        assertEquals(values(api("api/videos").getAsJsonObject("videos").getAsJsonArray("data"), "title"), pages(videos));
        assertEquals(values(api("api/home_news").getAsJsonObject("news").getAsJsonArray("data"), "title"),
                rows(news, R.id.txtCategory));
        assertEquals(values(api("api/channel/featuredchannel").getAsJsonArray("categories"), "name"),
                rows(channels, R.id.txtChannelName));
        // Paid: no paywall on top.
        assertNull(shadowOf(a).peekNextStartedActivity());
        // checkForSubscription reads the app's own state, which shows the paid flag reached the
        // app and not only the backend.
        assertTrue(Utils.checkForSubscription(a));

        // Each tap opens a screen and back() returns to Home before the next tap, because open()
        // reads the container and back() asserts Home.
        assertTrue(open(a, row(a, R.id.artist).getChildAt(0)) instanceof ArtistsDetailsFragment);
        back(a);
        assertTrue(open(a, news.getChildAt(0)) instanceof NewDetailsFragment);
        back(a);
        assertTrue(open(a, banners.getChildAt(1)) instanceof SingleAlbumsFragment);   // the "Album" banner
        back(a);
        assertTrue(open(a, banners.getChildAt(3)) instanceof NewDetailsFragment);     // the "News" banner
        back(a);
        // The artist screen fills txtfollowercount with the artist's name after loading, so the
        // check waits instead of reading it at once.
        Fragment artist = open(a, banners.getChildAt(4));                             // the "Artist" banner
        assertTrue(AppHost.until(() -> AppHost.text(artist.getView(), R.id.txtfollowercount).trim().equals("Square Root")));
        back(a);
        Fragment video = open(a, banners.getChildAt(5));                              // the "Video" banner
        // The video screen's title is read without waiting, unlike the artist and live stream
        // screens, which load theirs after opening.
        assertEquals("Roots live", AppHost.text(video.getView(), R.id.txtSubcat));
        back(a);
        Fragment live = open(a, banners.getChildAt(6));                               // the "LiveStream" banner
        assertTrue(AppHost.until(() -> AppHost.text(live.getView(), R.id.txtSubcat).equals("The Sine Waves live")));
        back(a);
        // The txtRight link in each section header opens that section's full list screen.
        assertTrue(open(a, a.findViewById(R.id.curated).findViewById(R.id.txtRight)) instanceof CuratedFragment);
        back(a);
        assertTrue(open(a, a.findViewById(R.id.artist).findViewById(R.id.txtRight)) instanceof SearchdetailsFragment);
        back(a);
        assertTrue(open(a, a.findViewById(R.id.txtmoreNews)) instanceof NewsFragment);
        back(a);
        assertTrue(open(a, a.findViewById(R.id.new_channel).findViewById(R.id.txtRight)) instanceof ChannelsFragment);
        back(a);

        // The "Music" banner plays its song.
        JsonObject music = api("api/banners").getAsJsonObject("banners").getAsJsonArray("data").get(0).getAsJsonObject();
        // Banner index 0 is expected to be of type Music; this guards the index tapped below.
        assertEquals("Music", music.get("type").getAsString());
        // Tapping the Music banner plays its bannerable song, so the player shows the song's title
        // rather than the banner's title.
        open(a, banners.getChildAt(0));
        assertEquals(music.getAsJsonObject("bannerable").get("title").getAsString(),
                ((TextView) a.findViewById(R.id.txt_playesongname)).getText().toString());
        // isPlaying confirms that the media registered at the start of the test actually began.
        assertTrue(a.streamingManager.isPlaying());
        // Forward wraps to the queue's one entry: still the song, not the banner's title.
        open(a, a.findViewById(R.id.btn_forward));
        assertEquals(music.getAsJsonObject("bannerable").get("title").getAsString(),
                ((TextView) a.findViewById(R.id.txt_playesongname)).getText().toString());
    }

    @Test
    public void theVibezPlaylistsScreenShowsItsPlaylistsAgainWhenTheSystemRebuildsIt() throws Exception {
        // Expected playlists are read from the API, then Curated is opened from the section link
        // and its list is compared before and after a rebuild.
        VibezActivity a = home(true);
        assertTrue(AppHost.until(() -> row(a, R.id.curated).getAdapter() != null && row(a, R.id.curated).getAdapter().getItemCount() > 0));
        List<String> playlists = values(api("api/play-lists").getAsJsonObject("playlist").getAsJsonArray("data"), "title");
        Fragment curated = open(a, a.findViewById(R.id.curated).findViewById(R.id.txtRight));
        assertEquals(playlists, rows(curated.getView().findViewById(R.id.scrollableview), R.id.txtCategory));

        a.recreate();   // e.g. the night mode changed
        // Lets the recreate finish before the new activity is read.
        AppHost.idle();
        // The new activity is taken from VibezActivity.publicContext, and the identity check
        // proves recreate built a fresh instance.
        VibezActivity recreated = (VibezActivity) VibezActivity.publicContext;
        assertTrue(recreated != a);
        // the screen as the system rebuilds it after the process ended: its class and its arguments, parcelled
        Fragment rebuilt = Fragment.instantiate(recreated, CuratedFragment.class.getName(), AppHost.parcelled(curated.getArguments()));
        // The rebuilt fragment gets only its parcelled arguments, so the list reappears only if
        // CuratedFragment loads from those arguments alone.
        recreated.setFragment(rebuilt);
        later(300);
        assertEquals(playlists, rows(rebuilt.getView().findViewById(R.id.scrollableview), R.id.txtCategory));
    }

    @Test
    public void withoutSubscriptionHomeOpensThePaywallAndPaidRowsTheSubscriptionScreen() {
        VibezActivity a = home(false);
        // While unpaid, Home starts another activity by itself; the wait polls Robolectric's
        // record of started activities.
        assertTrue(AppHost.until(() -> shadowOf(a).peekNextStartedActivity() != null));

        Intent paywall = shadowOf(a).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), paywall.getComponent().getClassName());
        // The paywall is LauncherActivity started with the screen extra "2"; both are checked, so
        // a different target or entry screen fails the test.
        assertEquals("2", paywall.getStringExtra("screen"));
        assertFalse(Utils.checkForSubscription(a));
        // Home stays below it: its subscriber-only rows lead to the subscription screen.
        RecyclerView news = a.findViewById(R.id.newsrecycler);
        // Rows must be laid out before getChildAt(0) can be tapped.
        assertTrue(AppHost.until(() -> news.getChildCount() > 0));
        assertTrue(open(a, news.getChildAt(0)) instanceof SubscriptionFragments);
    }

    @Test
    public void anotherAppVersionOnTheBackendAsksForTheUpdate() {
        // Publishing a version other than the app's makes Home show the update dialog. The finally
        // block restores 2.0.8 so later tests on the shared server see no update prompt.
        server.publishAndroidVersion("2.1.0");
        try {
            VibezActivity a = home(true);
            assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(update.isShowing());
            // The dialog is not cancelable, so back or an outside touch cannot dismiss it.
            assertFalse(shadowOf(update).isCancelable());

            update.findViewById(R.id.update).performClick();
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        } finally {
            server.publishAndroidVersion("2.0.8");
        }
    }

    @Test
    public void aWrongEmailCodeKeepsTheCodeDialogAndTheEmailUnverified() {
        // Logging in first leaves a token and preferences, and email_verify is then set to 0 so
        // that Home's start after relaunch asks for the code.
        home(true);
        SharedPreferenceUtil.putValue("email_verify", "0");   // an e-mail not verified yet
        SharedPreferenceUtil.save();
        Activity splash = AppHost.launch();   // the app started again: Home asks for the code
        AppHost.finishSplashVideo(splash);
        AppHost.next(splash);
        // Keeps the last showing dialog that holds the OTP field; if none is found, otp stays null
        // and the next line throws.
        Dialog otp = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.edOTPText) != null) {
                otp = d;
            }
        }

        ((EditText) otp.findViewById(R.id.edOTPText)).setText("123456");
        otp.findViewById(R.id.txtSubmit).performClick();

        // The backend rejects the code and its message appears as a toast. The dialog staying open
        // and email_verify staying "0" show the rejection changed nothing.
        assertTrue(AppHost.until(() -> "The otp is invalid.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(otp.isShowing());
        assertEquals("0", SharedPreferenceUtil.getString("email_verify", ""));
    }

    @Test
    public void aRefreshedPushTokenReachesTheBackend() {
        VibezActivity a = home(true);
        // nanoTime makes the token unique, so a value left by an earlier run cannot satisfy the
        // check.
        String token = "fcm-" + System.nanoTime();

        // The action string must match the one the app registers exactly, including its mixed
        // case, or no receiver gets the token.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("REFRESh_TOKEN").putExtra("token", token));

        // Passes only when the backend has stored this token for cleo, so it covers the whole path
        // from broadcast to API call.
        assertTrue(AppHost.until(() -> token.equals(server.fcmToken(CLEO))));
    }
}
