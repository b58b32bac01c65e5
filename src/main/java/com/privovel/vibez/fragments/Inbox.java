/*
 * Shows the user's conversations. getChatList fetches the chat list from the REST API with the
 * stored token, keeps the entries that have a chat user and shows them through a ChatListAdapter.
 * getMessages then opens one Firestore listener per entry on that chat's newest message, and each
 * new message reaches setMessages, which writes it into the matching entry, moves that entry to
 * the top and passes the list to the adapter. Listener registrations are collected so they can be
 * removed before each refetch and when the view is destroyed. The host must be a VibezActivity.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.ChatListAdapter;
import com.privovel.vibez.model.ChatListItem;
import com.privovel.vibez.model.ChatUser;
import com.privovel.vibez.model.MessageVO;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;

public class Inbox extends Fragment {

    @BindView(R.id.btnPlayall)
    Button btnPlayall;
    @BindView(R.id.scrollableview)
    RecyclerView scrollableview;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.txtnodatatext)
    TextView txtnodatatext;
    @BindView(R.id.imageview)
    ImageView imageviewEmoji;
    @BindView(R.id.layoutnodata)
    RelativeLayout layoutnodata;

    /**
     * These views are handed in by newInstance instead of through the arguments bundle, so an
     * instance that the system recreates with the no-argument constructor has them null;
     * txtclearall is checked before each use.
     */
    ImageView imgdotsInbox;
    TextView txtclearall;
    FirebaseFirestore db;
    CollectionReference user;
    /**
     * Each ADDED message from any chat's listener is appended here; setMessages treats the last
     * element as the message just received.
     */
    List<MessageVO> messageList = new ArrayList<>();
    /**
     * After filtering, chatList and newchatList point at the same list, and the adapter is
     * constructed with that list object; setMessages reorders it in place.
     */
    List<ChatListItem> chatList;
    List<ChatListItem> newchatList;
    Context context;
    ChatListAdapter chatListAdapter;
    /**
     * This one field is shared by every getMessages call, and each call overwrites it with that
     * chat's pair id; getDocument reads whatever value it last held.
     */
    String chatID;
    /**
     * Holds one registration per chat entry; removeListeners detaches and empties them so that a
     * refetch does not leave the previous listeners running beside the new ones.
     */
    List<ListenerRegistration> registrations = new ArrayList<>();

    public static Inbox newInstance(ImageView imgdotsInbox, TextView txtclearall) {
        Bundle args = new Bundle();
        Inbox fragment = new Inbox();
        fragment.imgdotsInbox = imgdotsInbox;
        fragment.txtclearall = txtclearall;

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.layout_trending, container, false);
        ButterKnife.bind(this, fragment);
        // context is the host activity and is cast to VibezActivity here and in the callbacks, so
        // any other host fails with ClassCastException.
        context = getActivity();

        toolbar.setVisibility(View.GONE);
        btnPlayall.setVisibility(View.GONE);
        ((VibezActivity) context).pauseVideo();

        db = FirebaseFirestore.getInstance();
        // Settings are applied before getChatList issues any Firestore query, because Firestore
        // accepts settings only before the instance is used; timestamps then arrive as Timestamp
        // values and no on-device cache is kept.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setTimestampsInSnapshotsEnabled(true)
                .setPersistenceEnabled(false)
                .build();
        db.setFirestoreSettings(settings);
        getChatList();
        if (txtclearall != null)
            txtclearall.setVisibility(View.GONE);
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefreshApiData() {
                // A refresh from the activity reruns the whole fetch, which replaces the adapter
                // and re-registers every listener.
                getChatList();
            }
        });

        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the view, because their callbacks write into the adapter
        // bound to this view.
        removeListeners();
        super.onDestroyView();
    }

    private void removeListeners() {
        for (ListenerRegistration registration : registrations) {
            registration.remove();
        }
        registrations.clear();
    }


    /*
     * Getting chat list
     * */
    private void getChatList() {
        // Both Retrofit callbacks close this dialog, and so does every Firestore snapshot event.
        Utils.showProgressDialog(context);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        // The token saved in preferences is passed to the call; with none saved, an empty string
        // is passed.
        call = apiInterface.getchatList(SharedPreferenceUtil.getString("token", ""));

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                // On an unsuccessful HTTP status, only the dialog is closed and the list stays as
                // it was.
                if (response.isSuccessful()) {
                    // Errors also come in the body's code on a successful status: 401 shows the
                    // server's message, 403 logs the user out, and any other code is read as chat
                    // data.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        if (chatList != null && chatList.size() > 0) {
                            chatList.clear();
                        }

                        chatList = response.body().getData().getChatList();
                        newchatList = new ArrayList<>();
                        // Entries without a chat user are dropped because every later step calls
                        // getChatUser().getId(); with four entries of which one lacks a chat user,
                        // three remain.
                        for (ChatListItem item : chatList) {
                            if (item.getChatUser() != null)
                                newchatList.add(item);
                        }
                        chatList = newchatList;
                        //set data
                        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        // A new layout manager and adapter are attached on each fetch, so the list
                        // is rebuilt rather than updated.
                        scrollableview.setLayoutManager(chatLayoutManager);
                        scrollableview.setNestedScrollingEnabled(false);
                        chatListAdapter = new ChatListAdapter(newchatList, context);
                        scrollableview.setAdapter(chatListAdapter);

                        removeListeners();
                        /*
                         * For getting last msg of any chat user
                         * */
                        for (int i = 0; i < newchatList.size(); i++) {
                            int senderId = newchatList.get(i).getChatUser().getId();
                            // This is the user's id from preferences; if none is stored,
                            // Integer.parseInt of the empty default throws NumberFormatException.
                            int receverID = Integer.parseInt(SharedPreferenceUtil.getString("id", ""));
                            getMessages(senderId, receverID, i);
                        }
                        if (newchatList.size() > 0) {
                            layoutnodata.setVisibility(View.GONE);
                            scrollableview.setVisibility(View.VISIBLE);
                        } else {
                            txtnodatatext.setText("You have no message in your inbox at the moment");
                            imageviewEmoji.setVisibility(View.INVISIBLE);
                            layoutnodata.setVisibility(View.VISIBLE);
                            scrollableview.setVisibility(View.GONE);
                        }
                        if (txtclearall != null)
                            txtclearall.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();

                // DNS failures and failures without a message show the generic error string;
                // anything else shows the raw exception text.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                Utils.closeProgressDialog();
            }
        });
    }

    /**
     * Opens a live query for one chat that sorts its messages newest first and keeps one. The
     * current newest message therefore arrives as ADDED in the first snapshot, and each later
     * message arrives as ADDED while the one it displaces arrives as REMOVED.
     */
    private void getMessages(final int senderId, final int receverID, final int pos) {
        // The smaller id goes first, so both users form the same id: ids 12 and 7 give "7_12".
        // The separator keeps pairs apart whose digits join alike, such as 1 and 234, 12 and 34.
        if (receverID < senderId)
            chatID = receverID + "_" + senderId;
        else
            chatID = senderId + "_" + receverID;
        // The listened path is Chats/<pair id>/messages, for example Chats/7_12/messages; the user
        // field keeps this reference and is read again inside the listener when events fire.
        user = db.collection("Chats")
                .document(chatID)
                .collection("messages");
        registrations.add(user.
                orderBy("timestamp", Query.Direction.DESCENDING).
                limit(1).
                addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot documentSnapshots,
                                        @Nullable FirebaseFirestoreException e) {

                        // A listener error delivers no snapshot, so there is nothing to read.
                        if (documentSnapshots == null) {
                            return;
                        }
                        for (DocumentChange dc : documentSnapshots.getDocumentChanges()) {

                            switch (dc.getType()) {
                                case ADDED:
                                    // blockedBy_id is unboxed to long, so it must be present as a
                                    // whole number in each message document; a missing field
                                    // yields null and a NullPointerException.
                                    long blocked_by = (long) dc.getDocument().getData().get("blockedBy_id");
                                    Log.e("blockedID", "" + blocked_by);
                                    // All three branches (blocked by another user, blocked by the
                                    // current user, or not blocked as 0) turn the document into a
                                    // MessageVO, attach the snapshot, append it to messageList and
                                    // call setMessages; only the log tag differs.
                                    if (blocked_by != 0) {
                                        if (blocked_by != receverID) {
                                            Log.e("First...", "First...");
                                            QueryDocumentSnapshot d = dc.getDocument();
                                            MessageVO mv = d.toObject(MessageVO.class);
                                            mv.setDocumentSnapshot(d);
                                            messageList.add(mv);
                                            setMessages(mv.getSender_id(), mv.getReceiver_id(), user);
                                        } else {
                                            Log.e("Second...", "Second...");
                                            QueryDocumentSnapshot d = dc.getDocument();
                                            MessageVO mv = d.toObject(MessageVO.class);
                                            mv.setDocumentSnapshot(d);
                                            messageList.add(mv);
                                            setMessages(mv.getSender_id(), mv.getReceiver_id(), user);
                                        }
                                    } else {
                                        Log.e("Third...", "Third...");
                                        QueryDocumentSnapshot d = dc.getDocument();
                                        MessageVO mv = d.toObject(MessageVO.class);
                                        mv.setDocumentSnapshot(d);
                                        messageList.add(mv);
                                        setMessages(mv.getSender_id(), mv.getReceiver_id(), user);
                                    }
                                    break;
                                // MODIFIED and REMOVED changes are ignored, so an edited newest
                                // message, or the older message leaving the one-item window,
                                // leaves the list unchanged.
                                case MODIFIED:
                                    break;
                                case REMOVED:
                                    break;
                            }

                        }
                        Utils.closeProgressDialog();
                    }
                }));


    }


    /**
     * Writes the newest message into the chat entry whose user is its sender or receiver, moves
     * that entry to the top and passes the list to the adapter. For example, take entries [A id 5,
     * B id 9, C id 3] and a message from 9 to the current user. B matches, gets the preview and
     * pos becomes 1; B is then rebuilt, removed at 1 and inserted at 0, giving [B, A, C] and a
     * move from 1 to 0.
     */
    private void setMessages(long senderId, long receiverId, CollectionReference OtpsRef) {
        // When no entry matches, pos stays 0; entry 0 then fails the party check below, so the
        // order is kept and the move reported is from 0 to 0.
        int pos = 0;
        for (int i = 0; i < chatList.size(); i++) {
            // Matching either party lets the other user's entry match whichever side of the
            // message they were on; if several entries match, each is updated and pos ends at the
            // last one.
            if (chatList.get(i).getChatUser().getId() == receiverId ||
                    chatList.get(i).getChatUser().getId() == senderId) {
                chatList.get(i).getChatUser().setSendertId(messageList.get(messageList.size() - 1).getSender_id());
                chatList.get(i).getChatUser().setHideBy_id(messageList.get(messageList.size() - 1).getHideBy_id());
                chatList.get(i).getChatUser().setMessage(messageList.get(messageList.size() - 1).getMessage());
                chatList.get(i).getChatUser().setTimestamp(messageList.get(messageList.size() - 1).getTimestamp());
                chatList.get(i).getChatUser().setDocID(messageList.get(messageList.size() - 1).getDocumentSnapshot().getId());
                if (chatList.get(i).getChatUser().getId() == receiverId)
                    chatList.get(i).getChatUser().setRead(messageList.get(messageList.size() - 1).isIs_read());
                else
                    chatList.get(i).getChatUser().setRead(messageList.get(messageList.size() - 1).isIs_read());
                if (messageList.size() == 0) {
                    chatList.get(i).getChatUser().setMessage("No chat available");
                    chatList.get(i).getChatUser().setRead(true);
                }
                pos = i;
            }
        }
        if (chatList != null && chatList.size() > 0) {
            ChatListItem chatListItem = chatList.get(pos);
            ChatListItem newpos = new ChatListItem();
            newpos.setChatUser(chatListItem.getChatUser());
            newpos.setInvitee(chatListItem.getInvitee());
            newpos.setInvited(chatListItem.getInvited());
            newpos.setId(chatListItem.getId());
            newpos.setAccepted(chatListItem.getAccepted());
            newpos.setToUser(chatListItem.getToUser());
            newpos.setFromUser(chatListItem.getFromUser());

            // The entry whose chat user is a party of the message moves to the top; if neither
            // matches, the entry stays in place.
            if (newpos.getChatUser().getId() == messageList.get(messageList.size() - 1).getSender_id() ||
                    newpos.getChatUser().getId() == messageList.get(messageList.size() - 1).getReceiver_id()) {
                newpos.getChatUser().setMessage(messageList.get(messageList.size() - 1).getMessage());
                newpos.getChatUser().setTimestamp(messageList.get(messageList.size() - 1).getTimestamp());
                newpos.getChatUser().setDocID(messageList.get(messageList.size() - 1).getDocumentSnapshot().getId());
                newpos.getChatUser().setHideBy_id(messageList.get(messageList.size() - 1).getHideBy_id());
                newpos.getChatUser().setRead(messageList.get(messageList.size() - 1).isIs_read());
                chatList.remove(pos);
                chatList.add(0, newpos);
            }
        }
        // The adapter is told of a move from pos to 0, matching the remove and insert above when
        // an entry matched, and then receives the reordered list and the collection reference.
        chatListAdapter.notifyItemMoved(pos, 0);
        chatListAdapter.setdata(chatList, OtpsRef);
    }

    /**
     * Reads all messages of the chat named by the current chatID once and logs the returned
     * documents.
     */
    private void getDocument(String d) {
        db.collection("Chats").document(chatID).collection("messages").
                get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                Log.e("queryDocumentSnapshots", "" + queryDocumentSnapshots.getDocuments());
            }
        });
    }
}
