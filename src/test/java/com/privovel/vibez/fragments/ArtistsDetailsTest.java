/*
 * Drives the artist page through the real UI under Robolectric. Every test logs in as ada through
 * AppHost, opens an artist page, taps, and waits with AppHost.until for the backend's answers
 * before asserting. The tests share one backend started once per class. The @After hook puts ada
 * back to unpaid and stops the shared player, so no test depends on the one before. The tests
 * cover the page's contents and playback, follow and like round trips through the profile,
 * rebuilding from parcelled arguments, and the paywall for unpaid users.
 */
package com.privovel.vibez.fragments;

import static com.privovel.vibez.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.Screens;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.audiostreamer.AudioStreamingManager;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.utils.Utils;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The artist page, from the start logged in as ada (id 1). Each test leaves the follows and likes as it found them. */
@RunWith(RobolectricTestRunner.class)
public class ArtistsDetailsTest {
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // AppHost.backend starts the server only once per class loader and points vibez.base_url
        // at it, so the app under test calls it.
        server = AppHost.backend();
    }

    @After
    public void unpaid() {
        // Puts ada back to unpaid after each test; tests that need playing, following or liking
        // subscribe her first.
        server.subscribe(1, false);
        // statics that outlive the test's activities (a process end would drop them): the player stops,
        // a progress dialog still showing closes
        AudioStreamingManager.getInstance(RuntimeEnvironment.getApplication()).onStop();
        Utils.closeProgressDialog();
    }

    /**
     * The fragment in maincontainer is the screen the user sees.
     */
    private static Fragment shown(VibezActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** A tap as the user makes it, a while after the last one (rows ignore taps within a second). */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        assertTrue("not clickable: " + view, view.performClick());
        AppHost.idle();
    }

    /** The artist page shown last, once its profile answer has arrived. */
    private static View artistPage(VibezActivity a) {
        // A non-empty follower-count text means the profile answer has been shown; on timeout, the
        // failure message dumps the screens.
        assertTrue(Screens.dump(a), AppHost.until(() -> shown(a) instanceof ArtistsDetailsFragment
                && text(shown(a).getView(), R.id.txtfollowercount).length() > 0));
        return shown(a).getView();
    }

    /** Home's artist row ("Vibe with") → the named artist's page. */
    private static View openFromHome(VibezActivity home, String name) {
        RecyclerView artists = home.findViewById(R.id.artist).findViewById(R.id.recyclerView);
        // Home's artist row is used only once all three artist rows are bound.
        assertTrue(AppHost.until(() -> artists.getChildCount() == 3));
        for (int i = 0; i < artists.getChildCount(); i++) {
            // Rows are matched by their shown name; if none matches, the test fails with a dump of
            // Home.
            if (text(artists.getChildAt(i), R.id.txtSubcat).equals(name)) {
                tap(artists.getChildAt(i));
                return artistPage(home);
            }
        }
        throw new AssertionError(name + " not on Home: " + Screens.dump(home));
    }

    private static int heart(View page) {
        // Compares by the resource the heart drawable was created from, so R.mipmap ids can be
        // asserted.
        return shadowOf(((ImageView) page.findViewById(R.id.imgLike)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void artistPageShowsSongsVideosAlbumsPlaysAndOpensFromThePlayer() {
        server.subscribe(1, true);   // playing is for paid users
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        View page = openFromHome(home, "The Sine Waves");
        assertEquals("   The Sine Waves", text(page, R.id.txtfollowercount));
        assertEquals("A trio playing pure tones.", text(page, R.id.artistbio));
        assertEquals("Follow", text(page, R.id.btnfollow));
        RecyclerView songs = page.findViewById(R.id.trending).findViewById(R.id.recyclerView);
        assertEquals(2, songs.getChildCount());
        assertEquals("Middle C", text(songs.getChildAt(0), R.id.txtSubcat));    // most played first
        assertEquals("Concert A", text(songs.getChildAt(1), R.id.txtSubcat));
        RecyclerView videos = page.findViewById(R.id.VIDEOrecycler);
        assertEquals(1, videos.getChildCount());
        assertEquals("Concert A (studio)", text(videos.getChildAt(0), R.id.txtCategory));
        RecyclerView albums = page.findViewById(R.id.albums).findViewById(R.id.recyclerView);
        assertEquals(1, albums.getChildCount());
        assertEquals("First Tones", text(albums.getChildAt(0), R.id.txtCategory));

        // play a song of the page
        AppHost.media(server.baseUrl() + "media/song-2.wav", 2000);
        // The media info registered above tells ShadowMediaPlayer that this URL plays for 2000 ms,
        // so the song can start.
        tap(songs.getChildAt(0));
        // Playback starts after answers on other threads, so the test waits for currentSong.
        assertTrue(AppHost.until(() -> home.currentSong != null));
        assertEquals("Middle C", home.currentSong.getMediaTitle());

        // the player's artist name opens the artist page
        TextView subtitle = home.findViewById(R.id.txtSubtile);
        // The artist name in the player's subtitle is a ClickableSpan; clicking the first one
        // stands for tapping the name.
        ClickableSpan[] spans = ((Spanned) subtitle.getText()).getSpans(0, subtitle.length(), ClickableSpan.class);
        Fragment before = shown(home);
        spans[0].onClick(subtitle);
        AppHost.idle();
        assertTrue(shown(home) != before);
        assertEquals("   The Sine Waves", text(artistPage(home), R.id.txtfollowercount));
    }

    @Test
    public void followAndLikeAreStoredShownOnTheProfileAndUndone() {
        server.subscribe(1, true);   // following and liking are for paid users
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        View page = openFromHome(home, "Square Root");
        assertEquals("Follow", text(page, R.id.btnfollow));
        assertEquals(R.mipmap.heartwht, heart(page));
        ArtistsDetailsFragment artist = (ArtistsDetailsFragment) shown(home);
        tap(page.findViewById(R.id.btnfollow));
        // The button text changes at once, before the backend answers; the fragment's follow and
        // like fields are awaited below.
        assertEquals("Unfollow", text(page, R.id.btnfollow));
        tap(page.findViewById(R.id.imgLike));
        assertEquals(R.mipmap.heartwhtfill, heart(page));
        assertTrue(AppHost.until(() -> artist.follow && artist.like));   // the backend's answers

        // the own profile lists the followed artist; its page shows both from the backend
        tap(page.findViewById(R.id.usericon));
        // The profile is opened from the activity's profile view after going back from the artist
        // page.
        tap(home.getUserProfile());
        View profile = shown(home).getView();
        RecyclerView followed = profile.findViewById(R.id.followed).findViewById(R.id.recyclerView);
        // Exactly one followed artist is expected, since the tests leave ada following none.
        assertTrue(Screens.dump(home), AppHost.until(() -> followed.getChildCount() == 1));
        assertEquals("Square Root", text(followed.getChildAt(0), R.id.txtSubcat));
        tap(followed.getChildAt(0));
        View again = artistPage(home);
        assertEquals("Unfollow", text(again, R.id.btnfollow));
        assertEquals(R.mipmap.heartwhtfill, heart(again));

        // undone, and stored so
        ArtistsDetailsFragment artist2 = (ArtistsDetailsFragment) shown(home);
        tap(again.findViewById(R.id.btnfollow));
        tap(again.findViewById(R.id.imgLike));
        assertEquals("Follow", text(again, R.id.btnfollow));
        // Waits until both undo answers have arrived before checking the profile.
        assertTrue(AppHost.until(() -> !artist2.follow && !artist2.like));
        // Goes back from the artist page and then from the profile, so the profile is opened anew.
        tap(again.findViewById(R.id.usericon));
        tap(profile.findViewById(R.id.usericon));
        tap(home.getUserProfile());
        View profile2 = shown(home).getView();
        // An empty follow list shows the no-data text instead of rows.
        assertTrue(AppHost.until(() -> profile2.findViewById(R.id.followed).findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE));
        assertEquals("No artists followed at the moment", text(profile2.findViewById(R.id.followed), R.id.txtNodata));
        tap(profile2.findViewById(R.id.usericon));
        // Going back to the page through Home checks the stored undo, not just the screen's state.
        View last = openFromHome(home, "Square Root");
        assertEquals("Follow", text(last, R.id.btnfollow));
        assertEquals(R.mipmap.heartwht, heart(last));
    }

    @Test
    public void anArtistPageFromABannerShowsAgainWhenTheSystemRebuildsIt() {
        server.subscribe(1, true);   // no paywall on top
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        ViewPager banners = home.findViewById(R.id.viewpager);
        // Seven banner pages are expected from the backend's Home reply.
        assertTrue(AppHost.until(() -> banners.getChildCount() == 7));
        View banner = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The banner is found by its text; if none matches, banner stays null and tap fails.
            if (text(banners.getChildAt(i), R.id.txtSubcat).equals("Meet Square Root")) banner = banners.getChildAt(i);
        }
        tap(banner);
        assertEquals("   Square Root", text(artistPage(home), R.id.txtfollowercount));
        Fragment artist = shown(home);

        home.recreate();   // e.g. the night mode changed
        AppHost.idle();
        // The test takes the new instance from VibezActivity.publicContext and checks that it
        // differs from the old one.
        VibezActivity recreated = (VibezActivity) VibezActivity.publicContext;
        assertTrue(recreated != home);
        // the page as the system rebuilds it after the process ended: its class and its arguments, parcelled
        recreated.setFragment(Fragment.instantiate(recreated, ArtistsDetailsFragment.class.getName(), AppHost.parcelled(artist.getArguments())));
        // The page must load the same artist from its parcelled arguments alone.
        assertEquals("   Square Root", text(artistPage(recreated), R.id.txtfollowercount));
    }

    @Test
    public void unpaidUserIsSentToTheSubscriptionScreen() {
        // No subscription is set, so the test relies on ada being unpaid.
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        View page = openFromHome(home, "Low Pass");
        ArtistsDetailsFragment artist = (ArtistsDetailsFragment) shown(home);
        // A direct click, without tap's clock advance and idling; the pending fragment change is
        // run just below.
        page.findViewById(R.id.btnfollow).performClick();
        // the subscription screen's own loading is SubscriptionTest's; only its opening is seen here
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(home) instanceof SubscriptionFragments);
        // The page keeps Follow and the fragment's follow flag stays false, so the follow did not
        // take effect.
        assertEquals("Follow", text(page, R.id.btnfollow));
        assertFalse(artist.follow);
    }
}
