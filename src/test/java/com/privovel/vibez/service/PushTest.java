/*
 * Drives MyFirebaseMessagingService the way Firebase would, against the shared backend. newToken
 * hands the service a token and waits for the app to report it to /api/refreshFcm. After that, the
 * server records each push per token, and lastPush waits for them. deliver replays a payload to
 * the service as a RemoteMessage. appInForeground sets the process importance reported by the
 * shadowed ActivityManager, which selects between the in-app events and the notification whose tap
 * intent opens a screen. The checks then read the shadowed NotificationManager and the main
 * screen's views.
 */
package com.privovel.vibez.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.Peer;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.NotificationDetailActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.InboxScreen;
import com.privovel.vibez.fragments.TabsFragment;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Invitee;
import com.privovel.vibez.server.VibezServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: Firebase hands the app's messaging service its token and the backend's messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // Kept so helpers can count served requests and read the pushes recorded for a token.
        server = AppHost.backend();
    }

    /** The device's part: whether the app's process is in the foreground. */
    private static void appInForeground(boolean foreground) {
        Context context = RuntimeEnvironment.getApplication();
        // A single process entry under the app's package and pid replaces the shadow's process
        // list.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), new String[]{context.getPackageName()});
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Firebase's part: the service, started as Firebase starts it. */
    private static MyFirebaseMessagingService service() {
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** Firebase gives the device its token; the app, logged in, sends it to the backend (refreshFcm). */
    private static String newToken(MyFirebaseMessagingService service, Peer me) {
        // Deriving the token from vibezId keeps each user's pushes apart on the server, for
        // example "fcm-token-of-" plus Mia's id.
        String token = "fcm-token-of-" + me.vibezId;
        // The count is taken before onNewToken, so waiting for an increase only sees the request
        // this call triggers.
        int sent = server.served("/api/refreshFcm");
        service.onNewToken(token);
        AppHost.until(() -> server.served("/api/refreshFcm") > sent);
        AppHost.idle();
        return token;
    }

    /** Firebase's part: a data message as it arrives, with the backend's data payload. */
    private static void deliver(MyFirebaseMessagingService service, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "582015923811");
        // nanoTime gives each delivered message its own id.
        bundle.putString("google.message_id", "0:" + System.nanoTime());
        // Every payload entry becomes a top-level string in the bundle, the way a data message's
        // fields are carried.
        for (Map.Entry<String, String> e : data.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        AppHost.idle();
    }

    /** The last data payload the backend sent to the device, once it arrived. */
    private static Map<String, String> lastPush(String token, int count) {
        // Waits for at least count pushes, then demands exactly count, so an unexpected extra push
        // fails. It returns the newest: count 2 yields the second push.
        AppHost.until(() -> server.pushes(token).size() >= count);
        List<Map<String, String>> pushes = server.pushes(token);
        assertEquals(count, pushes.size());
        return pushes.get(count - 1);
    }

    private static Notification shown(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches on EXTRA_TITLE and returns the first hit, or null when none matches.
        // String.valueOf turns a missing title into "null" instead of throwing.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void inTheForegroundEachPushRaisesItsEventOnTheMainScreen() throws Exception {
        Peer me = Peer.signUp("Mia");
        Peer kim = Peer.signUp("Kim");
        Peer lou = Peer.signUp("Lou");
        kim.chatWith(me);
        me.logOut();
        VibezActivity home = AppHost.loggedIn(me.vibezId, me.password);
        appInForeground(true);
        MyFirebaseMessagingService service = service();
        String token = newToken(service, me);
        // The inbox screen is opened so its tab's notifications dot can be checked later.
        TabsFragment tabs = InboxScreen.open(home);

        // a follow: red inbox icon and a system notification
        kim.follow(me);
        deliver(service, lastPush(token, 1));
        // getCreatedFromResId identifies which resource the icon was built from, here inboxred.
        assertEquals(R.mipmap.inboxred, shadowOf(((ImageView) home.findViewById(R.id.frstaction)).getDrawable()).getCreatedFromResId());
        assertEquals("Kim started following you.", text(shown("New follower")));

        // a message: a system notification, the inbox screen's notifications dot
        kim.send(me, "Ping, are you there?");
        deliver(service, lastPush(token, 2));
        assertEquals("Kim: Ping, are you there?", text(shown("New message")));
        // Tab 1's custom view carries the dot.
        assertEquals(android.view.View.VISIBLE, ((TabLayout) tabs.getView().findViewById(R.id.tab_layout))
                .getTabAt(1).getCustomView().findViewById(R.id.imgdots).getVisibility());

        // an invitation and an announcement reach the main screen too
        lou.invite(me);
        deliver(service, lastPush(token, 3));
        assertEquals("Lou invited you to chat.", text(shown("Chat invitation")));
        // This payload is not taken from the server's pushes; it is written here as a JSON string
        // under the "data" key, with click_action selecting the announcement.
        deliver(service, Collections.singletonMap("data",
                "{\"click_action\":\"vibez.announcement.new\",\"title\":\"Vibez 2.1\",\"message\":\"New themes are here\",\"image\":\"\"}"));
        assertEquals("New themes are here", text(shown("Vibez 2.1")));
    }

    @Test
    public void inTheBackgroundAPushShowsANotificationThatOpensItsScreen() throws Exception {
        Peer me = Peer.signUp("Mia");
        Peer kim = Peer.signUp("Kim");
        me.logOut();
        AppHost.loggedIn(me.vibezId, me.password);
        appInForeground(true);
        MyFirebaseMessagingService service = service();
        String token = newToken(service, me);

        // The switch to background comes after the token is registered, so only the invitation
        // push takes the background path.
        appInForeground(false);
        kim.invite(me);
        deliver(service, lastPush(token, 1));
        Notification n = shown("Chat invitation");
        assertEquals("Kim invited you to chat.", text(n));
        // getSavedIntent exposes the Intent wrapped by the notification's PendingIntent, which is
        // what a tap would launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("invitation", tap.getStringExtra("click_action"));
        assertEquals("Kim", ((Invitee) tap.getSerializableExtra("invitee")).getName());

        // tapped: the inbox screen on its notifications tab, with the invitation
        Activity detail = AppHost.start(tap);
        // Waits until the launched activity shows the TabsFragment before inspecting it.
        AppHost.until(() -> InboxScreen.shown((VibezActivity) detail) instanceof TabsFragment);
        TabsFragment tabs = (TabsFragment) InboxScreen.shown((VibezActivity) detail);
        // Position 1 is the notifications tab.
        assertEquals(1, ((TabLayout) tabs.getView().findViewById(R.id.tab_layout)).getSelectedTabPosition());
        RecyclerView notes = InboxScreen.list(InboxScreen.page(tabs, com.privovel.vibez.fragments.Notification.class));
        // The list fills asynchronously, so it is polled before the exact-contents assertion.
        AppHost.until(() -> InboxScreen.column(notes, R.id.txtDesc).equals(Arrays.asList("Kim invited you to chat.")));
        assertEquals(Arrays.asList("Kim invited you to chat."), InboxScreen.column(notes, R.id.txtDesc));
    }

    @Test
    public void aLiveStreamCommentsPushOpensThatStream() throws Exception {
        Peer me = Peer.signUp("Mia");
        me.logOut();
        server.subscribe(me.id, true);
        AppHost.loggedIn(me.vibezId, me.password);
        appInForeground(false);
        // No token is registered in this test; the payload goes straight to a fresh service
        // without passing through the server.
        deliver(service(), Collections.singletonMap("data", "{\"click_action\":\"vibez.stream.comments\",\"title\":\"Live now\","
                + "\"message\":\"3 new comments\",\"livestream_id\":\"2\",\"count\":\"3\"}"));
        Intent tap = null;
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Scans every shown notification and keeps the last whose tap intent has click_action
        // "livecomments". That is the intent-side value for this payload's
        // "vibez.stream.comments".
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            if ("livecomments".equals(intent.getStringExtra("click_action"))) {
                tap = intent;
            }
        }
        assertNotNull(tap);
        // The payload's count "3" arrives as the DataItem's total of 3 comments.
        assertEquals(3, ((DataItem) tap.getSerializableExtra("comment")).getTotalComments());

        // tapped: that live stream's screen
        VibezActivity detail = (VibezActivity) AppHost.start(tap);
        assertTrue(AppHost.until(() -> detail.getSupportFragmentManager().findFragmentById(R.id.maincontainer) instanceof VideoDetailsFragment));
        android.view.View stream = detail.getSupportFragmentManager().findFragmentById(R.id.maincontainer).getView();
        // livestream_id 2 in the payload leads to the stream titled "Square Root warm-up", which
        // the screen shows once loaded, so it is polled.
        assertTrue(AppHost.until(() -> "Square Root warm-up".equals(AppHost.text(stream, R.id.txtSubcat))));
    }
}
