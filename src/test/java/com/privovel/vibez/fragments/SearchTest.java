/*
 * Drives the app's search screens end to end under Robolectric, against a backend that all tests
 * share. Each test logs in through AppHost, opens search from the toolbar icon or a keyword row,
 * and types a keyword with the keyboard's search action. It then waits with AppHost.until for the
 * response before tapping rows and checking which screen is on top or what was stored. The helpers
 * are shared: paidAda subscribes user 1 and waits for the app to agree, searchAll returns the
 * results fragment once its header shows, and section and rows read the list inside an included
 * section layout. Because backend state outlives a test, the @After hook unsubscribes user 1, and
 * the album and video likes are undone through the API.
 */
package com.privovel.vibez.fragments;

import static com.privovel.vibez.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Search: the keywords screen, search all, results by type page by page, "let us know", and acting on results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Touches the backend once before any test runs, so the server the tests and helpers reach
        // through AppHost.backend() is in place from the first test.
        AppHost.backend();
    }

    @After
    public void unpaid() throws Exception {
        // Runs after every test because paidAda subscribes user 1 and the backend outlives a
        // single test; without it, a later test expecting a free account could find a paid one.
        AppHost.backend().subscribe(1, false);
    }

    // ---- the user's side

    /** The start, logged in as Ada with a subscription (Home's check saves her as paid). */
    private static VibezActivity paidAda() throws Exception {
        // The backend flag has to be set before loggedIn, since the paid state the app keeps comes
        // from the check made after login. The until then polls, so the caller only goes on once
        // Utils.checkForSubscription reports true, and the test fails if it never does.
        AppHost.backend().subscribe(1, true);
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        assertTrue(AppHost.until(() -> Utils.checkForSubscription(a)));
        return a;
    }

    /** The fragment on top of the main container. */
    private static Fragment top(VibezActivity a) {
        // findFragmentById returns the fragment most recently added to maincontainer, which is the
        // screen currently shown.
        return a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** Types the text into the box and presses the keyboard's search key. */
    private static void type(EditText box, String text) {
        box.setText(text);
        // Setting the text alone starts no search; onEditorAction with IME_ACTION_SEARCH fires the
        // box's editor-action listener as the keyboard key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the work posted on the main thread, so the search request has gone out before the
        // caller starts waiting.
        AppHost.idle();
    }

    /** From the toolbar's search icon, searches all for the keyword; returns the results once the songs or nothing came. */
    private static SearchFragment searchAll(VibezActivity a, String keyword) {
        a.findViewById(R.id.thrdaction).performClick();
        // Lets the fragment transaction commit, so top(a) returns the keyword screen whose box has
        // the id edsearch.
        AppHost.idle();
        type(top(a).getView().findViewById(R.id.edsearch), keyword);
        // After the search the container holds a SearchFragment, whose own box has a different id
        // (search).
        SearchFragment search = (SearchFragment) top(a);
        // The results header becomes visible once a response arrives, with or without matches, so
        // callers can read the sections straight away.
        assertTrue(AppHost.until(() -> search.getView().findViewById(R.id.txtsearchresults).getVisibility() == View.VISIBLE));
        return search;
    }

    /** The list of a screen's section (an included layout). */
    private static RecyclerView section(Fragment f, int sectionId) {
        // Every section is an included layout with the same inner id recyclerView, so the section
        // id must be looked up first to pick the right list.
        return f.getView().findViewById(sectionId).findViewById(R.id.recyclerView);
    }

    /** The texts of the rows of a list (the view with the given id in each row). */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // getChildCount counts the row views the RecyclerView currently holds, not the adapter's
        // items, so this reads what is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), textId));
        }
        return out;
    }

    /** Lets a second pass, so the rows' one-second tap guards let the next tap through. */
    private static void second() {
        // 1100 ms is just past the one-second guard. Advancing the main looper's clock also runs
        // any delayed work that fell due in that time.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    // ---- the search screens

    @Test
    public void searchScreenShowsRecentAndTrendingKeywordsAndATapSearches() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        a.findViewById(R.id.thrdaction).performClick();                        // the toolbar's search icon
        AppHost.idle();
        RecyclerView trending = top(a).getView().findViewById(R.id.newsrecycler);
        // Trending keywords come from the backend, so the rows are awaited before being read.
        assertTrue(AppHost.until(() -> trending.getChildCount() > 0));
        List<String> keywords = rows(trending, R.id.txtCategory);
        assertTrue(keywords.contains("Roots"));

        // Tapping a keyword searches for it: the keyword screen is replaced by SearchFragment,
        // with its box filled with that keyword.
        trending.getChildAt(keywords.indexOf("Roots")).performClick();
        AppHost.idle();
        SearchFragment search = (SearchFragment) top(a);
        assertEquals("Roots", ((EditText) search.getView().findViewById(R.id.search)).getText().toString());
        RecyclerView albums = section(search, R.id.trending);
        assertTrue(AppHost.until(() -> albums.getChildCount() > 0));
        assertEquals(Arrays.asList("Roots"), rows(albums, R.id.txtCategory));

        // The drawer's Search row: the same screen, "Roots" now the newest of Ada's searches.
        ((RecyclerView) a.findViewById(R.id.recyclerViewDrawer)).getChildAt(4).performClick();
        // The drawer opens its screen only after a delay, so 300 ms of main-looper time is let
        // pass before the check.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(top(a) instanceof RecentSearchFragment);
        RecyclerView recent = top(a).getView().findViewById(R.id.recyclerView);
        assertTrue(AppHost.until(() -> recent.getChildCount() > 0));
        // Row 0 holds the newest search, and "Roots" was the last one made.
        assertEquals("Roots", rows(recent, R.id.txtCategory).get(0));
    }

    @Test
    public void searchAllShowsEveryKindEachOpensAndViewAllTakesTheNewKeyword() throws Exception {
        VibezActivity a = paidAda();
        SearchFragment search = searchAll(a, "e");
        // The seven sections in order. kinds[0] is songs, and kinds[1] to kinds[6] pair one by one
        // with the classes in opens below.
        int[] kinds = {R.id.newSongs, R.id.curated, R.id.trending, R.id.newmusic, R.id.newNews, R.id.newVideos, R.id.newPeople};
        for (int kind : kinds) {
            assertTrue(section(search, kind).getChildCount() > 0);
        }

        // A song is played through its front_layout, not the row itself; the tap sets currentSong
        // on the activity.
        section(search, R.id.newSongs).getChildAt(0).findViewById(R.id.front_layout).performClick();
        AppHost.idle();
        assertEquals("Concert A", a.currentSong.getMediaTitle());
        Class<?>[] opens = {ArtistsDetailsFragment.class, SingleAlbumsFragment.class, CuratedPlaylistfragment.class,
                NewDetailsFragment.class, VideoDetailsFragment.class, ProfileFragment.class};
        // i runs over opens, using kinds[i + 1] so songs are skipped, e.g. i = 0 taps the curated
        // row and expects ArtistsDetailsFragment. second() comes before each tap so the previous
        // tap's guard doesn't swallow it.
        for (int i = 0; i < opens.length; i++) {
            second();
            section(search, kinds[i + 1]).getChildAt(0).performClick();
            AppHost.idle();
            assertEquals(opens[i], top(a).getClass());
        }

        // A new keyword typed in the results' own box: "View All" lists its albums, not those of "e".
        type(search.getView().findViewById(R.id.search), "Roots");
        RecyclerView albums = section(search, R.id.trending);
        // Waits for exactly ["Roots"] in the album section, which proves the new keyword's results
        // replaced those of "e" before View All is tapped.
        assertTrue(AppHost.until(() -> rows(albums, R.id.txtCategory).equals(Arrays.asList("Roots"))));
        // txtRight in the section header is its View All link. The details screen reuses the same
        // section ids, so section() works on it too.
        search.getView().findViewById(R.id.trending).findViewById(R.id.txtRight).performClick();
        AppHost.idle();
        SearchdetailsFragment details = (SearchdetailsFragment) top(a);
        RecyclerView all = section(details, R.id.trending);
        assertTrue(AppHost.until(() -> all.getChildCount() > 0));
        assertEquals(Arrays.asList("Roots"), rows(all, R.id.txtCategory));
    }

    /** A short screen, so that a page of two rows overflows it as a full page does a phone's. */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void viewAllPagesThroughTheResultsOfOneKind() throws Exception {
        VibezActivity a = paidAda();
        // Searches for "s" so that several artists match.
        SearchFragment search = searchAll(a, "s");                                    // three artists
        // The curated section is the one with the artist rows.
        search.getView().findViewById(R.id.curated).findViewById(R.id.txtRight).performClick();
        AppHost.idle();
        SearchdetailsFragment details = (SearchdetailsFragment) top(a);
        RecyclerView artists = section(details, R.id.curated);
        assertTrue(AppHost.until(() -> artists.getChildCount() > 0));
        // On this short screen the first load shows two rows.
        assertEquals(Arrays.asList("The Sine Waves", "Square Root"), rows(artists, R.id.txtCategory));

        NestedScrollView scroll = details.getView().findViewById(R.id.mNestedScrollView);
        scroll.scrollTo(0, 10000);                                                    // to the end: page 2
        // Scrolling to the bottom loads the next page, which is appended, giving three rows.
        assertTrue(AppHost.until(() -> artists.getChildCount() == 3));
        assertEquals(Arrays.asList("The Sine Waves", "Square Root", "Low Pass"), rows(artists, R.id.txtCategory));
        // loadmore_searchdetails is the footer shown while a further page is being loaded.
        View loading = details.getView().findViewById(R.id.loadmore_searchdetails);
        scroll.scrollTo(0, 10000);                                                    // page 3 is empty
        // Checked right after the scroll and before any idling, while the request for page 3 is
        // still pending.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Hidden again once the empty page arrives. The next line shows that it added no rows.
        assertTrue(AppHost.until(() -> loading.getVisibility() == View.GONE));
        assertEquals(Arrays.asList("The Sine Waves", "Square Root", "Low Pass"), rows(artists, R.id.txtCategory));
    }

    @Test
    public void nothingFoundOffersLetUsKnowWhichSendsTheText() throws Exception {
        VibezActivity a = paidAda();
        SearchFragment search = searchAll(a, "zzqx");
        View screen = search.getView();
        // Uses startsWith, so any text after the phrase doesn't matter.
        assertTrue(text(screen, R.id.txtsearchresults).startsWith("Nothing Found"));
        // When nothing matches, every result section is hidden.
        for (int kind : new int[]{R.id.newSongs, R.id.curated, R.id.trending, R.id.newmusic, R.id.newNews, R.id.newVideos, R.id.newPeople}) {
            assertEquals(View.GONE, screen.findViewById(kind).getVisibility());
        }

        screen.findViewById(R.id.letus).performClick();
        // The letus link opens an AlertDialog, and getLatestAlertDialog returns it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The nanoTime suffix makes the text unique, so reports(1).contains can't match a report
        // left by an earlier run against the same backend.
        String report = "Please add the zzqx remixes " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.edOTPText)).setText(report);
        // Submitting sends the text. The header then turns into the thanks string and the letus
        // link is hidden, both checked below.
        dialog.findViewById(R.id.txtSubmit).performClick();
        assertTrue(AppHost.until(() -> text(screen, R.id.txtsearchresults).equals(a.getString(R.string.thnku))));
        assertEquals(View.GONE, screen.findViewById(R.id.letus).getVisibility());
        assertTrue(AppHost.backend().reports(1).contains(report));
    }

    @Test
    public void fromTheResultsFollowAnArtistOpenAProfileLikeNewsAndPlayAVideo() throws Exception {
        VibezActivity a = paidAda();

        // Follow an artist (and unfollow again), stored: a new search shows it followed.
        SearchFragment search = searchAll(a, "Low Pass");
        // The results' own box, reused for every later search in this test.
        EditText box = search.getView().findViewById(R.id.search);
        View artist = section(search, R.id.curated).getChildAt(0);
        // The subtitle reads e.g. "12 Fans", which parses to 12, so after following, the row is
        // expected to read "13 Fans".
        int fans = Integer.parseInt(text(artist, R.id.txtSubcat).replace(" Fans", ""));
        artist.findViewById(R.id.btnfollow).performClick();
        RecyclerView artists = section(search, R.id.curated);
        // The list is read again inside the wait, since the row may be rebound when the count
        // changes.
        assertTrue(AppHost.until(() -> text(artists.getChildAt(0), R.id.txtSubcat).equals((fans + 1) + " Fans")));
        // A fresh search for the same name shows that the follow was stored on the backend: the
        // button then reads Unfollow.
        type(box, "Low Pass");
        // Both conditions are needed because the list is empty until the new response comes;
        // section() is fetched again on each poll.
        assertTrue(AppHost.until(() -> section(search, R.id.curated).getChildCount() > 0
                && text(section(search, R.id.curated).getChildAt(0), R.id.btnfollow).equals("Unfollow")));
        section(search, R.id.curated).getChildAt(0).findViewById(R.id.btnfollow).performClick();
        // Unfollowing brings the count back to its value before the follow.
        assertTrue(AppHost.until(() -> text(section(search, R.id.curated).getChildAt(0), R.id.txtSubcat).equals(fans + " Fans")));
        assertEquals("Follow", text(section(search, R.id.curated).getChildAt(0), R.id.btnfollow));

        // Like a news item (and unlike it): the heart, and the liked news kept on the device.
        type(box, "award");
        RecyclerView news = section(search, R.id.newNews);
        assertTrue(AppHost.until(() -> news.getChildCount() > 0));
        // The row's tap guard may still be running from the previous tap, so a second is let pass
        // before tapping the heart.
        second();
        news.getChildAt(0).findViewById(R.id.imgLike).performClick();
        // isExits("2", "favNews") checks the device store for news item 2 under favNews; the like
        // is written there asynchronously.
        assertTrue(AppHost.until(() -> VibezDAO.isExits("2", "favNews")));
        ImageView heart = news.getChildAt(0).findViewById(R.id.imgLike);
        // getCreatedFromResId gives the resource the drawable was built from; heartpink marks the
        // item as liked.
        assertEquals(R.mipmap.heartpink, shadowOf(heart.getDrawable()).getCreatedFromResId());
        second();
        news.getChildAt(0).findViewById(R.id.imgLike).performClick();
        // A second tap on the heart removes the item from favNews again.
        assertTrue(AppHost.until(() -> !VibezDAO.isExits("2", "favNews")));

        // Open another user's profile.
        type(box, "Ben");
        RecyclerView people = section(search, R.id.newPeople);
        assertTrue(AppHost.until(() -> people.getChildCount() > 0));
        people.getChildAt(0).performClick();
        AppHost.idle();
        View profile = top(a).getView();
        // The profile's name fills in asynchronously, so it is awaited.
        assertTrue(AppHost.until(() -> text(profile, R.id.txtProfileName).equals("Ben Curator")));

        // Play a video and like it there: it is kept on the device, and its row shows the like.
        type(box, "live");
        RecyclerView videos = section(search, R.id.newVideos);
        assertTrue(AppHost.until(() -> videos.getChildCount() > 0));
        second();
        videos.getChildAt(0).performClick();
        AppHost.idle();
        // A video row opens VideoDetailsFragment.
        assertTrue(top(a) instanceof VideoDetailsFragment);
        View video = top(a).getView();
        // The subtitle is shown straight away, before the details request returns.
        assertEquals("Roots live", text(video, R.id.txtSubcat));
        assertTrue(AppHost.until(() -> text(video, R.id.txtTitle).equals("Live On Stage")));   // the details are in
        second();
        // Liking from the details screen stores the video in favVideos on the device.
        video.findViewById(R.id.imgLikeVideo).performClick();
        assertTrue(AppHost.until(() -> VibezDAO.isExits("2", "favVideos")));
        // usericon is the toolbar button the tests use to go back. Back on the results, the video
        // row's imGlike then shows the like.
        video.findViewById(R.id.usericon).performClick();
        AppHost.idle();
        ImageView liked = videos.getChildAt(0).findViewById(R.id.imGlike);
        assertEquals(R.mipmap.heartpink, shadowOf(liked.getDrawable()).getCreatedFromResId());
        // Undoes the like on the backend, so video 2 is unliked again for other tests.
        LibraryTest.call("api/video/unlike", "video_id=2");
    }

    @Test
    public void aFollowAndALikeFromTheRowsShowInANewSearch() throws Exception {
        VibezActivity a = paidAda();
        SearchFragment search = searchAll(a, "Cleo");
        EditText box = search.getView().findViewById(R.id.search);
        RecyclerView people = section(search, R.id.newPeople);
        // People rows read e.g. "7 Followers", which parses to 7; following should show 8.
        int fans = Integer.parseInt(text(people.getChildAt(0), R.id.txtSubcat).replace(" Followers", ""));
        people.getChildAt(0).findViewById(R.id.btnfollow).performClick();
        assertTrue(AppHost.until(() -> text(people.getChildAt(0), R.id.txtSubcat).equals((fans + 1) + " Followers")));
        // Kept so the wait below can tell the rows come from a new adapter, i.e. from the fresh
        // response and not from the old list.
        RecyclerView.Adapter<?> followed = people.getAdapter();
        type(box, "Cleo");
        assertTrue(AppHost.until(() -> people.getAdapter() != followed && people.getChildCount() > 0));
        assertEquals((fans + 1) + " Followers", text(people.getChildAt(0), R.id.txtSubcat));
        // People rows spell their button "UnFollow", while artist rows show "Unfollow".
        assertEquals("UnFollow", text(people.getChildAt(0), R.id.btnfollow));
        people.getChildAt(0).findViewById(R.id.btnfollow).performClick();
        assertTrue(AppHost.until(() -> text(people.getChildAt(0), R.id.txtSubcat).equals(fans + " Followers")));

        type(box, "Roots");
        RecyclerView albums = section(search, R.id.trending);
        assertTrue(AppHost.until(() -> albums.getChildCount() > 0));
        second();
        albums.getChildAt(0).findViewById(R.id.imGlike).performClick();
        // albumOf(2) reads album 2 from the backend; its is_liked turns true once the like has
        // been stored.
        assertTrue(AppHost.until(() -> LibraryTest.albumOf(2).get("is_liked").getAsBoolean()));   // Roots
        RecyclerView.Adapter<?> liked = albums.getAdapter();
        type(box, "Roots");
        assertTrue(AppHost.until(() -> albums.getAdapter() != liked && albums.getChildCount() > 0));
        ImageView heart = albums.getChildAt(0).findViewById(R.id.imGlike);
        assertEquals(R.mipmap.heartpink, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Undoes the album like on the backend so other tests find album 2 unliked.
        LibraryTest.call("api/album/unlike", "album_id=2");
    }

    // ---- error paths

    @Test
    public void anEmptySearchBoxIsRefused() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        a.findViewById(R.id.thrdaction).performClick();
        AppHost.idle();
        // An empty keyword is refused with a toast, and the keyword screen stays on top.
        type(top(a).getView().findViewById(R.id.edsearch), "");
        assertEquals("Please enter first", ShadowToast.getTextOfLatestToast());
        assertTrue(top(a) instanceof RecentSearchFragment);
    }

    @Test
    public void aLetUsKnowTextUnderTenCharactersIsNotSent() throws Exception {
        VibezActivity a = paidAda();
        // A keyword with no matches, so that the letus link is shown.
        SearchFragment search = searchAll(a, "qqzz");
        search.getView().findViewById(R.id.letus).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edOTPText)).setText("remix");
        dialog.findViewById(R.id.txtSubmit).performClick();
        AppHost.idle();
        // Refused with the mizch toast; the dialog stays open and nothing reaches the backend.
        assertEquals(a.getString(R.string.mizch), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(AppHost.backend().reports(1).contains("remix"));
    }
}
