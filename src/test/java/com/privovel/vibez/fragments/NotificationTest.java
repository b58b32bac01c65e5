/*
 * Tests the inbox's notifications tab against an in-process backend. Other users are signed up who
 * invite and follow the account under test, which then logs into the app, so the notifications are
 * real backend data. Views are found through InboxScreen's helpers, and counts and stored
 * notifications are read back from the backend as the app's user through Peer.asApp. A second test
 * checks that a token replaced by a login elsewhere sends the app to Welcome.
 */
package com.privovel.vibez.fragments;

import static com.privovel.vibez.fragments.InboxScreen.bold;
import static com.privovel.vibez.fragments.InboxScreen.column;
import static com.privovel.vibez.fragments.InboxScreen.frames;
import static com.privovel.vibez.fragments.InboxScreen.list;
import static com.privovel.vibez.fragments.InboxScreen.page;
import static com.privovel.vibez.fragments.InboxScreen.row;
import static com.privovel.vibez.fragments.InboxScreen.rows;
import static com.privovel.vibez.fragments.InboxScreen.selectTab;
import static com.privovel.vibez.fragments.InboxScreen.shown;
import static com.privovel.vibez.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privovel.vibez.Accounts;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.Peer;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.activities.WelcomeActivity;
import com.privovel.vibez.server.VibezServer;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notifications tab of the inbox screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /** The dot on the tab's title (0 chats, 1 notifications). */
    private static View dot(TabsFragment tabs, int tab) {
        // The dot sits in the tab's custom view; tab 0 is chats and tab 1 is notifications.
        return ((TabLayout) tabs.getView().findViewById(R.id.tab_layout)).getTabAt(tab).getCustomView().findViewById(R.id.imgdots);
    }

    private static int unreadNotifications() {
        try {
            // Any failure is rethrown unchecked, so the call can sit inside AppHost.until lambdas.
            return Peer.asApp("GET", "api/notifications/unread", null).getAsJsonObject("data").get("notifications_count").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The notifications the backend keeps for the app's user. */
    private static int stored() {
        try {
            return Peer.asApp("GET", "api/notifications/all", null).getAsJsonObject("data").getAsJsonArray("notifications").size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void listOpenRemoveMarkReadCountAndClearAll() throws Exception {
        Peer me = Peer.signUp("Mia");
        Peer kim = Peer.signUp("Kim");
        Peer lou = Peer.signUp("Lou");
        Peer max = Peer.signUp("Max");
        // Two invitations and one follow give three notifications, all of them unread.
        kim.invite(me);
        lou.invite(me);
        max.follow(me);
        // The account logs out as a peer before the app logs in with its credentials.
        me.logOut();
        VibezActivity home = AppHost.loggedIn(me.vibezId, me.password);

        // the unread count shows as the notifications tab's dot
        TabsFragment tabs = InboxScreen.open(home);
        // The unread count arrives asynchronously, so the dot is awaited.
        AppHost.until(() -> dot(tabs, 1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot(tabs, 1).getVisibility());
        assertEquals(View.INVISIBLE, dot(tabs, 0).getVisibility());

        selectTab(tabs, 1);
        // Opening the tab hides its own dot and shows the clear-all action.
        assertEquals(View.INVISIBLE, dot(tabs, 1).getVisibility());
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.txtclearall).getVisibility());
        RecyclerView notes = list(page(tabs, Notification.class));
        AppHost.until(() -> rows(notes).size() == 3);
        // Newest first: the follow, made last, heads the list.
        assertEquals(Arrays.asList("Max started following you.", "Lou invited you to chat.", "Kim invited you to chat."),
                column(notes, R.id.txtDesc));
        for (View row : rows(notes)) {
            // Bold text marks an unread notification.
            assertTrue(bold(row, R.id.txtDesc));
        }

        // open one: Max's follow opens his profile
        row(notes, R.id.txtDesc, "Max started following you.").findViewById(R.id.front_layout).performClick();
        // The profile name is awaited as well, because the fragment can be shown before its data
        // is bound.
        AppHost.until(() -> shown(home) instanceof ProfileFragment && "Max".equals(text(shown(home).getView(), R.id.txtProfileName)));
        assertEquals("Max", text(shown(home).getView(), R.id.txtProfileName));
        shown(home).getView().findViewById(R.id.usericon).performClick();
        frames();

        // remove one, its delete tapped twice before the first reply: both replies remove only that one
        int toasts = ShadowToast.shownToastCount();
        View delete = row(notes, R.id.txtDesc, "Lou invited you to chat.").findViewById(R.id.delete_layout);
        delete.performClick();
        delete.performClick();
        // Each reply shows a toast, so two new toasts mean both replies have arrived.
        AppHost.until(() -> ShadowToast.shownToastCount() >= toasts + 2);
        AppHost.idle();
        assertEquals(Arrays.asList("Max started following you.", "Kim invited you to chat."), column(notes, R.id.txtDesc));
        // The backend also lost exactly one notification.
        assertEquals(2, stored());

        // seen and left: read
        tabs.getView().findViewById(R.id.imgBack).performClick();
        // Leaving the screen marks the notifications that were seen as read on the backend.
        AppHost.until(() -> unreadNotifications() == 0);
        assertEquals(0, unreadNotifications());
        // The counter taken here makes the wait below require a fresh unread request from the
        // reopened screen, not an earlier one.
        int counts = server.served("/api/notifications/unread");
        TabsFragment again = InboxScreen.open(home);
        AppHost.until(() -> server.served("/api/notifications/unread") > counts);
        AppHost.idle();
        assertEquals(View.INVISIBLE, dot(again, 1).getVisibility());
        selectTab(again, 1);
        RecyclerView read = list(page(again, Notification.class));
        AppHost.until(() -> rows(read).size() == 2);
        for (View row : rows(read)) {
            // Now that they are read, no row is bold.
            assertFalse(bold(row, R.id.txtDesc));
        }

        // clear all
        again.getView().findViewById(R.id.txtclearall).performClick();
        View empty = page(again, Notification.class).getView();
        // The empty state appears at once; the backend deletion is only awaited afterwards.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layoutnodata).getVisibility());
        assertEquals("You haven’t gotten any notifications yet", text(empty, R.id.txtnodatatext));
        AppHost.until(() -> stored() == 0);
        assertEquals(0, stored());
    }

    @Test
    public void withTheTokenUsedElsewhereTheInboxLogsOut() throws Exception {
        Peer me = Peer.signUp("Mia");
        me.logOut();
        VibezActivity home = AppHost.loggedIn(me.vibezId, me.password);
        String elsewhere = Accounts.logInElsewhere(me.vibezId, me.password);
        try {
            // The tap's request carries the app's token, which the login elsewhere has replaced,
            // so the app logs out to Welcome.
            home.findViewById(R.id.frstaction).performClick();
            AppHost.until(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent welcome = shadowOf(home).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        } finally {
            // Ends the other session even when an assertion fails.
            Accounts.logOutElsewhere(elsewhere);
        }
    }
}
