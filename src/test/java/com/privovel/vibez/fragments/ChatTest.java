/*
 * Drives the app's inbox, chat screen and invitations under Robolectric, against a backend started
 * once for the class, with fresh users made through Peer in each test. Each test first sets up
 * chats and messages directly as the other peers. It then logs the app's own user in and reads the
 * screen through InboxScreen's helpers, waiting with AppHost.until for asynchronous updates before
 * asserting. Effects at the backend are checked from the message documents returned by
 * Peer.documents and from API calls made as a peer or as the app. Two helpers reduce those
 * documents to single answers: who hid a chat, and whether all of a sender's messages are read.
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

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.Peer;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.server.VibezServer;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Inbox (chats), a chat, clearing a chat and chat invitations, between fresh users. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Shared by every test and set once before any of them runs; tests use it to steer the next
     * user id and to count served requests.
     */
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /** The app's user logs in on the app's device (its sign-up session ends first). */
    private static VibezActivity logIn(Peer me) throws Exception {
        me.logOut();
        return AppHost.loggedIn(me.vibezId, me.password);
    }

    /**
     * Opens the tabbed inbox from the home activity and returns the RecyclerView of its Inbox
     * page, which callers read by column.
     */
    private static RecyclerView chats(VibezActivity home) {
        TabsFragment tabs = InboxScreen.open(home);
        return list(page(tabs, Inbox.class));
    }

    @Test
    public void inboxListsChatsNewestFirstWithUnreadMarks() throws Exception {
        Peer me = Peer.signUp("Mia");
        Peer kim = Peer.signUp("Kim");
        Peer lou = Peer.signUp("Lou");
        kim.chatWith(me);
        lou.chatWith(me);
        kim.send(me, "Hi from Kim");
        me.send(kim, "Hello Kim");
        lou.send(me, "Hi from Lou");
        VibezActivity home = logIn(me);

        RecyclerView chats = chats(home);
        // The wait is on the descriptions, not the names, so the list has loaded each chat's
        // latest message before the order is checked.
        AppHost.until(() -> column(chats, R.id.txtDesc).equals(Arrays.asList("Hi from Lou", "Hello Kim")));
        assertEquals(Arrays.asList("Lou", "Kim"), column(chats, R.id.txtName));
        assertTrue(bold(row(chats, R.id.txtName, "Lou"), R.id.txtDesc));       // Lou's message, not read yet
        assertFalse(bold(row(chats, R.id.txtName, "Kim"), R.id.txtDesc));      // the last one is my own

        // a new message moves its chat to the top
        kim.send(me, "Still there?");
        // Kim's new message is now the newest, so the order flips to Kim then Lou, and Kim's
        // description is bold again because the last message came from Kim.
        AppHost.until(() -> column(chats, R.id.txtName).equals(Arrays.asList("Kim", "Lou")));
        assertEquals(Arrays.asList("Still there?", "Hi from Lou"), column(chats, R.id.txtDesc));
        assertTrue(bold(row(chats, R.id.txtName, "Kim"), R.id.txtDesc));
    }

    @Test
    public void clearingAChatActsOnThatChatOnly() throws Exception {
        Peer me = Peer.signUp("Mia");
        Peer kim = Peer.signUp("Kim");
        Peer lou = Peer.signUp("Lou");
        kim.chatWith(me);
        lou.chatWith(me);
        kim.send(me, "Hi from Kim");
        lou.send(me, "Hi from Lou");
        lou.clearChat(me);                      // Lou cleared the chat on his side
        VibezActivity home = logIn(me);
        RecyclerView chats = chats(home);
        // Lou's message was sent last, so his chat heads the list.
        AppHost.until(() -> column(chats, R.id.txtName).equals(Arrays.asList("Lou", "Kim")));

        // Kim's chat: hidden for me, Lou's untouched
        row(chats, R.id.txtName, "Kim").findViewById(R.id.delete_layout).performClick();
        // hiddenBy returns the hideBy_id shared by all of the chat's messages, so this waits until
        // every message of the Kim chat records Mia.
        AppHost.until(() -> hiddenBy(Peer.documents(me.id, kim.id)) == me.id);
        assertEquals(me.id, hiddenBy(Peer.documents(me.id, kim.id)));
        assertEquals(lou.id, hiddenBy(Peer.documents(me.id, lou.id)));
        // The cleared chat's row stays in the list, but its description is made invisible.
        assertEquals(View.INVISIBLE, row(chats, R.id.txtName, "Kim").findViewById(R.id.txtDesc).getVisibility());
        assertEquals(View.VISIBLE, row(chats, R.id.txtName, "Lou").findViewById(R.id.txtDesc).getVisibility());

        // Lou's chat, cleared by both now: its messages are deleted, Kim's stay
        row(chats, R.id.txtName, "Lou").findViewById(R.id.delete_layout).performClick();
        // With both sides cleared, the chat's messages are deleted at the backend, so the wait
        // ends on an empty list; the Kim chat still holds its single message.
        AppHost.until(() -> Peer.documents(me.id, lou.id).isEmpty());
        assertTrue(Peer.documents(me.id, lou.id).isEmpty());
        assertEquals(1, Peer.documents(me.id, kim.id).size());
    }

    /**
     * Reduces a chat's messages to one hideBy_id: -1 for no messages, the shared value when every
     * message has the same one, and -2 once two differ. For example, [7, 7] gives 7, and [7, 9, 7]
     * gives -2, which a later 7 cannot undo.
     */
    private static long hiddenBy(List<DocumentSnapshot> messages) {
        long by = -1;
        for (DocumentSnapshot d : messages) {
            // Each message must carry the field, since unboxing a missing value throws
            // NullPointerException.
            long h = (Long) d.getData().get("hideBy_id");
            by = by == -1 || by == h ? h : -2;
        }
        return by;
    }

    @Test
    public void chatShowsSendsReceivesAndMarksRead() throws Exception {
        Peer me = Peer.signUp("Mia");
        // Lou and Max's ids join to the same digits as Mia's and Kim's, e.g. 50 and 1502, 501 and 502
        server.nextUserId(me.id * 10 + 1);
        Peer lou = Peer.signUp("Lou");
        Peer max = Peer.signUp("Max");
        // Kim's id is Max's digits with a leading 1, which is what makes Mia's and Kim's ids,
        // written one after the other, equal Lou's and Max's.
        server.nextUserId(Integer.parseInt("1" + max.id));
        Peer kim = Peer.signUp("Kim");
        lou.chatWith(max);
        kim.chatWith(me);
        me.send(kim, "Old news");
        me.clearChat(kim);                      // cleared on my side before Kim wrote again
        kim.send(me, "Hello Mia");
        lou.send(max, "Hi Max");                // in their own chat, not in mine with Kim
        VibezActivity home = logIn(me);
        RecyclerView chats = chats(home);
        AppHost.until(() -> column(chats, R.id.txtDesc).equals(Arrays.asList("Hello Mia")));
        assertEquals(Arrays.asList("Hello Mia"), column(chats, R.id.txtDesc));
        // Before the chat opens, the app's unread count holds exactly one chat, Kim's.
        assertEquals(1, Peer.asApp("GET", "api/notifications/unread", null).getAsJsonObject("data").get("chat_count").getAsInt());

        // Tapping the front layout of Kim's row opens the chat; frames lets the fragment
        // transaction run before the wait.
        row(chats, R.id.txtName, "Kim").findViewById(R.id.front_layout).performClick();
        frames();
        AppHost.until(() -> shown(home) instanceof ChatFragment);
        View chat = shown(home).getView();
        assertEquals("Kim", text(chat, R.id.txtTitle));
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        AppHost.until(() -> shownMessages(messages).equals(Arrays.asList("Hello Mia")));
        assertEquals(Arrays.asList("Hello Mia"), shownMessages(messages));
        // Row 0 holds the cleared "Old news", collapsed, so Kim's message sits at index 1 and uses
        // the received bubble.
        assertTrue(rows(messages).get(1).findViewById(R.id.rel_chat_receive) != null);
        // shown, so read: in the chat (past the cleared message), and at the backend (message/read)
        AppHost.until(() -> allReadFrom(kim, Peer.documents(me.id, kim.id)));
        assertTrue(allReadFrom(kim, Peer.documents(me.id, kim.id)));
        // The backend's unread chat count falls to zero once the app reports the chat as read.
        AppHost.until(() -> unreadChats() == 0);
        assertEquals(0, unreadChats());

        // an empty field sends nothing
        int sent = server.served("/api/message/new");
        chat.findViewById(R.id.btnSend).performClick();
        AppHost.idle();
        assertEquals(sent, server.served("/api/message/new"));

        ((EditText) chat.findViewById(R.id.edMessage)).setText("Hi Kim");
        chat.findViewById(R.id.btnSend).performClick();
        AppHost.until(() -> shownMessages(messages).equals(Arrays.asList("Hello Mia", "Hi Kim")));
        // Index 2 follows the collapsed row and Kim's message; a sent message uses the
        // rel_chat_message bubble, not the received one.
        assertTrue(rows(messages).get(2).findViewById(R.id.rel_chat_message) != null);
        assertEquals("", ((EditText) chat.findViewById(R.id.edMessage)).getText().toString());
        // Sending also notifies Kim, with the sender's name before the text.
        assertEquals("Mia: Hi Kim", kim.notifications().get(0).getAsJsonObject().getAsJsonObject("data").get("message").getAsString());

        // Kim answers: it shows at once, read
        kim.send(me, "How are you?");
        AppHost.until(() -> shownMessages(messages).equals(Arrays.asList("Hello Mia", "Hi Kim", "How are you?")));
        AppHost.until(() -> allReadFrom(kim, Peer.documents(me.id, kim.id)));
        assertTrue(allReadFrom(kim, Peer.documents(me.id, kim.id)));

        // the chat as the system rebuilds it after the process ended: its class and its arguments, parcelled
        Bundle arguments = shown(home).getArguments();
        home.recreate();   // e.g. the screen turned
        AppHost.idle();
        // VibezActivity.publicContext is read as the activity the recreation produced; a
        // ChatFragment is then built by class name from the parcelled arguments, as the system
        // does on restore.
        VibezActivity recreated = (VibezActivity) VibezActivity.publicContext;
        recreated.setFragment(Fragment.instantiate(recreated, ChatFragment.class.getName(), AppHost.parcelled(arguments)));
        frames();
        View rebuilt = shown(recreated).getView();
        assertEquals("Kim", text(rebuilt, R.id.txtTitle));
        RecyclerView again = rebuilt.findViewById(R.id.recyclerView);
        // all three; their order follows the messages' times, which for the peers may run ahead of the device's clock
        List<String> all = Arrays.asList("Hello Mia", "Hi Kim", "How are you?");
        assertTrue(AppHost.until(() -> shownMessages(again).size() == 3 && shownMessages(again).containsAll(all)));
    }

    /** The messages whose bubble shows, top to bottom (a cleared one's row is collapsed). */
    private static List<String> shownMessages(RecyclerView messages) {
        List<String> texts = new java.util.ArrayList<>();
        for (View row : rows(messages)) {
            // A row shows either a sent or a received bubble; the sent one is looked up first, and
            // the received one is used when the sent one is absent.
            View bubble = row.findViewById(R.id.rel_chat_message) != null ? row.findViewById(R.id.rel_chat_message)
                    : row.findViewById(R.id.rel_chat_receive);
            // Only visible bubbles count, which skips collapsed rows such as a cleared message.
            if (bubble.getVisibility() == View.VISIBLE) {
                texts.add(text(row, R.id.message_text_view));
            }
        }
        return texts;
    }

    /**
     * Reads the app's unread chat count and rethrows any failure unchecked, so the call fits
     * inside expressions and waits without a throws clause.
     */
    private static int unreadChats() {
        try {
            return Peer.asApp("GET", "api/notifications/unread", null).getAsJsonObject("data").get("chat_count").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns true when every message the given peer sent has is_read set to true. Messages from
     * others are ignored, an empty list counts as all read, and a missing sender_id fails on
     * unboxing.
     */
    private static boolean allReadFrom(Peer sender, List<DocumentSnapshot> messages) {
        for (DocumentSnapshot d : messages) {
            if (((Long) d.getData().get("sender_id")) == sender.id && !Boolean.TRUE.equals(d.getData().get("is_read"))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void invitationAcceptedFromItsNotificationAndSentFromAProfile() throws Exception {
        Peer me = Peer.signUp("Mia");
        Peer kim = Peer.signUp("Kim");
        Peer lou = Peer.signUp("Lou");
        kim.invite(me);
        VibezActivity home = logIn(me);

        // Kim's invitation, in the notifications tab: accepted
        TabsFragment tabs = InboxScreen.open(home);
        // Mia has no chats yet, so the Inbox page shows its no-data layout, a sibling of the list
        // under the list's parent.
        assertEquals(View.VISIBLE, ((View) list(page(tabs, Inbox.class)).getParent()).findViewById(R.id.layoutnodata).getVisibility());
        // Tab 1 holds the Notification page.
        selectTab(tabs, 1);
        RecyclerView notes = list(page(tabs, Notification.class));
        AppHost.until(() -> column(notes, R.id.txtDesc).equals(Arrays.asList("Kim invited you to chat.")));
        rows(notes).get(0).findViewById(R.id.front_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text is compared exactly, including its leading and trailing line breaks and
        // the space before the question mark.
        assertEquals("\nAccept Kim's invitation ?\n\n", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting removes the notification row, and Kim's chat list at the backend then names
        // Mia.
        AppHost.until(() -> rows(notes).isEmpty());
        assertTrue(chatListNames(kim).contains("Mia"));

        // the chat is listed when the inbox opens again
        tabs.getView().findViewById(R.id.imgBack).performClick();
        RecyclerView chats = chats(home);
        AppHost.until(() -> column(chats, R.id.txtName).equals(Arrays.asList("Kim")));

        // Lou's profile: follow, then Message sends an invitation
        home.setFragment(ProfileFragment.newInstance(2, "" + lou.id));
        // Waits until Lou's profile is in front and has loaded his name.
        AppHost.until(() -> shown(home) instanceof ProfileFragment && shown(home).getView() != null
                && "Lou".equals(text(shown(home).getView(), R.id.txtProfileName)));
        View profile = shown(home).getView();
        profile.findViewById(R.id.btnfollow).performClick();
        // Following Lou makes the chat layout visible, and the tap on Message comes after that.
        AppHost.until(() -> profile.findViewById(R.id.layoutchat).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.btnMessage).performClick();
        AppHost.until(() -> "Invitation sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The invitation arrives as Lou's first notification; it carries the chat invite action
        // and names Mia as the invitee.
        JsonObject invitation = lou.notifications().get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals("vibez.chat.invite", invitation.get("click_action").getAsString());
        assertEquals(me.id, invitation.getAsJsonObject("invitee").get("id").getAsInt());
    }

    /**
     * Lists the names of a peer's chats as the backend returns them to that peer.
     */
    private static List<String> chatListNames(Peer p) throws Exception {
        List<String> names = new java.util.ArrayList<>();
        for (JsonElement c : p.call("GET", "api/user/chat_list", null).getAsJsonObject("data").getAsJsonArray("chat_list")) {
            names.add(c.getAsJsonObject().getAsJsonObject("chat_user").get("name").getAsString());
        }
        return names;
    }
}
