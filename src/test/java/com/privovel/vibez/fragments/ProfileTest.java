/*
 * Robolectric tests that drive the logged-in app through its own and others' profiles, the
 * followers and following tabs, the block sheet, the report dialog, Settings' blocked users and
 * the artist chooser, against one backend shared by the whole class. The helpers chain as a user
 * would move: tap clicks and idles, open and page wait until backend data has filled a screen, row
 * picks a list row by name, and bensProfile strings them into one route. Because the server
 * outlives each test, every test must undo the follows, blocks and subscription it sets, and
 * unpaid resets the rest after each one.
 */
package com.privovel.vibez.fragments;

import static com.privovel.vibez.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.Screens;
import com.privovel.vibez.activities.SelectArtistActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Profiles, followers and blocking, from the start logged in as ada (id 1); the seed has ben (id 2)
 * following ada. Each test leaves the follows and blocks as it found them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Shared by every test in the class and set once in backend, so a follow or block one test
     * leaves behind would be seen by the next.
     */
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    @After
    public void unpaid() {
        // Puts ada (user 1) back to unpaid, since two tests make her paid and a later test would
        // otherwise see the paid-only buttons.
        server.subscribe(1, false);
        Utils.closeProgressDialog();   // a static that outlives the test's activities
    }

    /**
     * The fragment in the main container, which is the screen the user sees; it is null when
     * nothing is shown there.
     */
    private static Fragment shown(VibezActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** A tap as the user makes it, a while after the last one (rows and sheets ignore taps within a second). */
    private static void tap(View view) {
        // 1100 ms clears the one-second guard; two taps at the same clock time would make the
        // second one ignored.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        // performClick returns false when the view has no click listener, so a wrong or unwired
        // view fails here by name rather than later.
        assertTrue("not clickable: " + view, view.performClick());
        AppHost.idle();
    }

    /** The shown fragment once it is of the given class and its backend answer has filled the given text view. */
    private static <T extends Fragment> T open(VibezActivity a, Class<T> cls, int filledId) {
        // A non-empty text in the given view is taken as the sign that the backend's answer has
        // arrived; on timeout the failure message is a dump of the screens.
        assertTrue(Screens.dump(a), AppHost.until(() -> cls.isInstance(shown(a))
                && ((TextView) shown(a).getView().findViewById(filledId)).getText().length() > 0));
        return cls.cast(shown(a));
    }

    /** The own profile, from the toolbar's profile icon. */
    private static ProfileFragment ownProfile(VibezActivity a) {
        tap(a.getUserProfile());
        return open(a, ProfileFragment.class, R.id.txtShortName);
    }

    /** The rows of a followers or following page of the tabs, once loaded. */
    private static RecyclerView page(TabsFollowersFragment tabs, Class<? extends Fragment> cls) {
        // The lambda cannot assign a local variable, so the found RecyclerView is passed out
        // through this list.
        List<RecyclerView> list = new ArrayList<>();
        AppHost.until(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    RecyclerView rows = f.getView().findViewById(R.id.scrollableview);
                    // A page counts as loaded when it shows its no-data layout, or when every
                    // adapter item has a laid-out row: with three items and two child views it
                    // keeps waiting.
                    boolean empty = f.getView().findViewById(R.id.layoutnodata).getVisibility() == View.VISIBLE;
                    if (empty || (rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount())) {
                        list.add(rows);
                        return true;
                    }
                }
            }
            return false;
        });
        // The list stays empty only when until timed out without a match.
        assertFalse("page not loaded: " + cls.getSimpleName(), list.isEmpty());
        return list.get(0);
    }

    /**
     * Only rows that are laid out are searched, by their txtCategory text; it returns null when no
     * row matches, and callers rely on that to show that a user is absent.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.txtCategory).equals(name)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Own profile → followers count → the Followers tab → Ben's row → Ben's profile. */
    private static ProfileFragment bensProfile(VibezActivity a) {
        ProfileFragment own = ownProfile(a);
        tap(own.getView().findViewById(R.id.txtFollowersCount));
        // Tapping the followers count replaces the shown screen with the tabs, so the cast holds
        // once the tap has idled.
        TabsFollowersFragment tabs = (TabsFollowersFragment) shown(a);
        View ben = row(page(tabs, FollowersFragment.class), "Ben Curator");
        tap(ben);
        ProfileFragment profile = open(a, ProfileFragment.class, R.id.txtShortName);
        // Confirms that the tapped row led to ben and not to another profile.
        assertEquals("@ben", text(profile.getView(), R.id.txtShortName));
        return profile;
    }

    @Test
    public void followingAUserFromTheirProfileShowsInTheFollowingList() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        ProfileFragment own = ownProfile(home);
        View ownView = own.getView();
        assertEquals("Ada Listener", text(ownView, R.id.txtProfileName));
        assertEquals("@ada", text(ownView, R.id.txtShortName));
        // The starting following count, used after the follow to expect exactly one more, for
        // example 0 then "1".
        int following = Integer.parseInt(text(ownView, R.id.txtFollowingCount));

        // the followers count opens the Followers tab, which lists ben
        tap(ownView.findViewById(R.id.txtFollowersCount));
        TabsFollowersFragment tabs = (TabsFollowersFragment) shown(home);
        RecyclerView followers = page(tabs, FollowersFragment.class);
        // The Followers tab is page 1 of the pager; the Following tab, checked later, is page 0.
        assertEquals(1, ((ViewPager) tabs.getView().findViewById(R.id.pager)).getCurrentItem());
        View benRow = row(followers, "Ben Curator");
        assertNotNull(Screens.dump(home), benRow);
        assertEquals("Follow", text(benRow, R.id.btnfollow));

        // ben's profile: follow him
        tap(benRow);
        ProfileFragment ben = open(home, ProfileFragment.class, R.id.txtShortName);
        View benView = ben.getView();
        assertEquals("Ben Curator", text(benView, R.id.txtProfileName));
        assertEquals(View.VISIBLE, benView.findViewById(R.id.btnfollow).getVisibility());
        tap(benView.findViewById(R.id.btnfollow));
        // A follow swaps the Follow button for the chat layout, so waiting on that layout shows
        // the backend has accepted it.
        assertTrue(AppHost.until(() -> benView.findViewById(R.id.layoutchat).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, benView.findViewById(R.id.btnfollow).getVisibility());

        // back to the own profile, opened again: one more following; its tab lists ben
        tap(benView.findViewById(R.id.usericon));
        tap(tabs.getView().findViewById(R.id.imgBack));
        assertEquals(own, shown(home));
        // After leaving the tabs, none of their page fragments may remain in the activity's
        // fragment manager.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            assertFalse("tab pages outlive their tabs: " + f, f instanceof FollowersFragment || f instanceof FollowingFragment);
        }
        // The profile is opened again so that it refetches its counts instead of showing the stale
        // ones.
        View ownView2 = ownProfile(home).getView();
        assertEquals("" + (following + 1), text(ownView2, R.id.txtFollowingCount));
        tap(ownView2.findViewById(R.id.txtFollowingCount));
        tabs = (TabsFollowersFragment) shown(home);
        RecyclerView followings = page(tabs, FollowingFragment.class);
        assertEquals(0, ((ViewPager) tabs.getView().findViewById(R.id.pager)).getCurrentItem());
        benRow = row(followings, "Ben Curator");
        assertNotNull(Screens.dump(home), benRow);

        // unfollow from his profile: gone from the following list
        tap(benRow);
        ben = open(home, ProfileFragment.class, R.id.txtShortName);
        View benView2 = ben.getView();
        assertEquals(View.VISIBLE, benView2.findViewById(R.id.layoutchat).getVisibility());
        tap(benView2.findViewById(R.id.btnUnfollow));
        assertTrue(AppHost.until(() -> benView2.findViewById(R.id.btnfollow).getVisibility() == View.VISIBLE));
        tap(benView2.findViewById(R.id.usericon));
        tap(tabs.getView().findViewById(R.id.imgBack));
        // The Following label, and not only its count, opens the tabs, on the Following page.
        tap(ownView2.findViewById(R.id.txtFollowing));
        // After the unfollow, row returns null for ben.
        assertEquals(null, row(page((TabsFollowersFragment) shown(home), FollowingFragment.class), "Ben Curator"));
    }

    @Test
    public void unfollowingOnTheFollowersTabKeepsTheFollowerListed() {
        server.subscribe(1, true);   // the list's follow buttons are for paid users
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        tap(ownProfile(home).getView().findViewById(R.id.txtFollowers));
        RecyclerView followers = page((TabsFollowersFragment) shown(home), FollowersFragment.class);
        // The first tap follows ben back and changes the label to UnFollow; the second tap undoes
        // it, so the test leaves the follows as it found them.
        tap(row(followers, "Ben Curator").findViewById(R.id.btnfollow));
        // The row is looked up again on each poll because the list may rebind its rows after the
        // answer.
        assertTrue(AppHost.until(() -> text(row(followers, "Ben Curator"), R.id.btnfollow).equals("UnFollow")));
        tap(row(followers, "Ben Curator").findViewById(R.id.btnfollow));
        // he still follows ada: his row stays, to be followed again
        assertTrue(AppHost.until(() -> row(followers, "Ben Curator") != null
                && text(row(followers, "Ben Curator"), R.id.btnfollow).equals("Follow")));
    }

    @Test
    public void blockingAUserListsThemUnderBlockedUsersUntilUnblockedAndAReportIsSent() {
        server.subscribe(1, true);   // Settings' blocked users list is for paid users
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        ProfileFragment ben = bensProfile(home);
        View benView = ben.getView();

        // the sheet: block
        tap(benView.findViewById(R.id.imgLike));
        // The sheet opened from the imgLike icon is the newest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Block", ((TextView) sheet.findViewById(R.id.txtlike)).getText().toString());
        tap(sheet.findViewById(R.id.linerLike));
        // Blocking relabels the sheet's row as UnBlock and hides the message button.
        assertTrue(AppHost.until(() -> ((TextView) sheet.findViewById(R.id.txtlike)).getText().toString().equals("UnBlock")));
        assertEquals(View.GONE, benView.findViewById(R.id.btnMessage).getVisibility());

        // report, with a description
        tap(sheet.findViewById(R.id.linerShare));
        // Tapping the share row opens the report dialog, which is then the newest dialog.
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edDesc)).setText("Posts spam in comments.");
        tap(report.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppHost.until(() -> "You reported this User successfully.".equals(ShadowToast.getTextOfLatestToast())));

        // Settings → Blocked users lists ben; unblocking removes him
        tap(benView.findViewById(R.id.usericon));
        // From the tabs, the back arrow returns to the own profile, whose edit icon opens
        // Settings.
        tap(shown(home).getView().findViewById(R.id.imgBack));
        tap(shown(home).getView().findViewById(R.id.imgEdit));
        assertTrue(shown(home) instanceof SettingsFragment);
        tap(shown(home).getView().findViewById(R.id.layoutBlockeduser));
        assertTrue(shown(home) instanceof SearchdetailsFragment);
        View blockedView = shown(home).getView();
        // The blocked list is the RecyclerView nested inside the newPeople layout.
        RecyclerView blocked = blockedView.findViewById(R.id.newPeople).findViewById(R.id.recyclerView);
        assertTrue(Screens.dump(home), AppHost.until(() -> blocked.getChildCount() == 1));
        assertEquals("Ben Curator", text(blocked.getChildAt(0), R.id.txtCategory));
        assertEquals("UnBlock", text(blocked.getChildAt(0), R.id.btnfollow));
        tap(blocked.getChildAt(0).findViewById(R.id.btnfollow));
        // The wait is on the adapter's item count, since the removed row's view can linger until
        // the next layout.
        assertTrue(AppHost.until(() -> blocked.getAdapter().getItemCount() == 0));

        // opened again: empty
        tap(blockedView.findViewById(R.id.usericon));
        tap(shown(home).getView().findViewById(R.id.layoutBlockeduser));
        View again = shown(home).getView();
        assertTrue(AppHost.until(() -> again.findViewById(R.id.txtsearchresults).getVisibility() == View.VISIBLE));
        assertEquals("You haven\u2019t block any user yet", text(again, R.id.txtsearchresults));
    }

    @Test
    public void aReportWithoutDescriptionIsNotSent() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        ProfileFragment ben = bensProfile(home);
        tap(ben.getView().findViewById(R.id.imgLike));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.linerShare));
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(report.getButton(DialogInterface.BUTTON_POSITIVE));
        // An extra idle lets the posted toast show before it is read.
        AppHost.idle();
        // With an empty description the dialog only shows this toast, and nothing is sent.
        assertEquals("Please enter description", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownProfileShowsPlaylistsOpensSettingsAndReloadsAfterChoosingArtists() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        ProfileFragment own = ownProfile(home);
        View ownView = own.getView();

        // playlists
        tap(ownView.findViewById(R.id.linerAddPlay));
        // The playlist sheet is a dialog fragment, so it is found by its tag and its rows live in
        // its dialog.
        PlaylistFragment sheet = (PlaylistFragment) home.getSupportFragmentManager().findFragmentByTag("PlaylistFragment");
        RecyclerView playlists = sheet.getDialog().findViewById(R.id.newsrecycler);
        // The seed gives ada one playlist.
        assertTrue(AppHost.until(() -> playlists.getChildCount() == 1));
        assertEquals("Ada's Mix", text(playlists.getChildAt(0), R.id.txtCategory));
        // The sheet is dismissed and the main looper idled before the next tap reaches the
        // profile.
        sheet.dismiss();
        AppHost.idle();

        // edit → Settings
        tap(ownView.findViewById(R.id.imgEdit));
        assertTrue(shown(home) instanceof SettingsFragment);
        tap(shown(home).getView().findViewById(R.id.usericon));
        assertEquals(own, shown(home));

        // choose artists → SelectArtistActivity; Done (result 1) reloads the profile
        tap(ownView.findViewById(R.id.chooseartists));
        // peek leaves the started intent in place for AppHost.next, which starts the chosen
        // activity.
        Intent choose = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(SelectArtistActivity.class.getName(), choose.getComponent().getClassName());
        Activity select = AppHost.next(home);
        tap(select.findViewById(R.id.btn_next));
        assertTrue(select.isFinishing());
        // Done finishes the chooser with result code 1.
        assertEquals(1, shadowOf(select).getResultCode());
        ((TextView) ownView.findViewById(R.id.txtFollowersCount)).setText("");
        // The chooser's result is handed to home as the system would, which triggers the profile
        // reload.
        shadowOf(home).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(AppHost.until(() -> text(ownView, R.id.txtFollowersCount).length() > 0));
    }
}
