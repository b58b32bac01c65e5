/*
 * Shows one chat as a live list and sends new messages into it. onCreateView reads the other user
 * and screen from the arguments, derives chatID from both user ids and builds the adapter, then
 * starts the Firestore listener and the read call. The listener alone changes messageList and
 * keeps the adapter and scroll position in step with the collection until onDestroyView removes
 * it. Sending disables the button until the backend replies. Only a 200 code clears the input and
 * writes the message document, which the listener then shows; a 403 logs the user out.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.RecyclerViewMessagesAdapter;
import com.privovel.vibez.model.ChatUser;
import com.privovel.vibez.model.MessageVO;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * One chat with another user. The messages live in Firestore under Chats/{chatID}/messages, where
 * chatID is the smaller user id, "_" and the larger one, as Inbox builds it. A message is sent
 * through the backend first (message/new, which may refuse it and notifies the other user); only
 * an accepted message is written to the chat. Opening the chat tells the backend the messages are
 * read (message/read).
 */
public class ChatFragment extends Fragment {

    Context context;
    ChatUser chatUser;
    int screen;
    /**
     * The logged-in user's id; with the other user's id it forms chatID, and it is written as
     * sender_id.
     */
    int myId;
    String chatID;
    FirebaseFirestore db;
    CollectionReference messagesRef;
    ListenerRegistration messagesRegistration;
    /**
     * One entry per message document, oldest first; only the snapshot listener changes it, and
     * indexOf finds entries by document id.
     */
    List<MessageVO> messageList = new ArrayList<>();
    RecyclerViewMessagesAdapter adapter;
    RecyclerView recyclerView;
    EditText edMessage;
    Button btnSend;

    /**
     * Puts both values in the arguments as well as the fields, because onCreateView reads them
     * from the arguments, which the system keeps when it re-creates the fragment.
     */
    public static ChatFragment newInstance(ChatUser chatUser, int screen) {
        Bundle args = new Bundle();
        args.putSerializable("chatUser", chatUser);
        args.putInt("screen", screen);
        ChatFragment fragment = new ChatFragment();
        fragment.chatUser = chatUser;
        fragment.screen = screen;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        chatUser = (ChatUser) getArguments().getSerializable("chatUser");
        screen = getArguments().getInt("screen");
        // The casts below need the host activity to be a VibezActivity, or they throw
        // ClassCastException.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).hideToolbar((RelativeLayout) view.findViewById(R.id.toolbar));

        ImageView usericon = (ImageView) view.findViewById(R.id.usericon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        edMessage = (EditText) view.findViewById(R.id.edMessage);
        btnSend = (Button) view.findViewById(R.id.btnSend);

        usericon.setImageResource(R.mipmap.back);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while hiding the keyboard is ignored, so the back tap still removes
                // the fragment.
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                ((VibezActivity) context).removeFragment(ChatFragment.this);
            }
        });
        txtTitle.setText(chatUser.getName());

        // parseInt throws NumberFormatException when no numeric id is saved, so the chat needs a
        // logged-in user.
        myId = Integer.parseInt(SharedPreferenceUtil.getString("id", ""));
        int otherId = chatUser.getId();
        // Ordering the two ids gives both users the same document: ids 7 and 3 make "3_7" on
        // either side.
        if (myId < otherId)
            chatID = myId + "_" + otherId;
        else
            chatID = otherId + "_" + myId;

        db = FirebaseFirestore.getInstance();
        messagesRef = db.collection("Chats").document(chatID).collection("messages");
        adapter = new RecyclerViewMessagesAdapter(chatID, messageList, context, db);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest messages at the bottom even when they do not fill
        // the screen.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edMessage.getText().toString().trim();
                // The text is trimmed first, so empty or whitespace-only input sends nothing.
                if (text.length() > 0) {
                    sendMessage(text);
                }
            }
        });
        listenForMessages();
        readMessages();
        return view;
    }

    /**
     * Keeps the list in step with the chat, oldest first. The adapter marks the other user's
     * messages read as they are shown.
     */
    private void listenForMessages() {
        // With ascending timestamp order, the first snapshot reports each existing message as
        // ADDED, oldest first, so appending builds the list in that order.
        messagesRegistration = messagesRef.orderBy("timestamp", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // The listener is removed with the view; once the chat is closed it
                        // ignores changes, so messages are not marked read in the background.
                        if (documentSnapshots == null || getView() == null) {
                            return;
                        }
                        for (DocumentChange dc : documentSnapshots.getDocumentChanges()) {
                            QueryDocumentSnapshot d = dc.getDocument();
                            // indexOf gives -1 for a document not yet in the list: an ADDED or
                            // MODIFIED change then appends it, and a REMOVED change for it does
                            // nothing.
                            int index = indexOf(d.getId());
                            switch (dc.getType()) {
                                case ADDED:
                                case MODIFIED:
                                    MessageVO mv = d.toObject(MessageVO.class);
                                    // The snapshot is kept on the message so indexOf can match
                                    // later changes by document id.
                                    mv.setDocumentSnapshot(d);
                                    if (index < 0)
                                        messageList.add(mv);
                                    else
                                        messageList.set(index, mv);
                                    break;
                                case REMOVED:
                                    if (index >= 0)
                                        messageList.remove(index);
                                    break;
                            }
                        }
                        // The whole list goes to the adapter once per batch of changes, along with
                        // the collection reference.
                        adapter.setData(messageList, messagesRef);
                        // The size check keeps scrollToPosition from getting -1 when the list is
                        // empty.
                        if (messageList.size() > 0)
                            recyclerView.scrollToPosition(messageList.size() - 1);
                    }
                });
    }

    /**
     * Linear search by document id; returns the first match, or -1.
     */
    private int indexOf(String docId) {
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getDocumentSnapshot().getId().equals(docId))
                return i;
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops updates once the view is gone; clearing the field makes a
        // second call do nothing.
        if (messagesRegistration != null) {
            messagesRegistration.remove();
            messagesRegistration = null;
        }
        super.onDestroyView();
    }

    private void readMessages() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The saved token, or an empty string when none is saved, goes with the read call.
        Call<Response> call = apiInterface.readMessages(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A 403 code in a successful reply logs the user out; any other code is ignored
                // here.
                if (response.isSuccessful() && response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // A failed read call is only logged; the chat stays usable.
                call.cancel();
                Log.e("readMessages", "" + t.getMessage());
            }
        });
    }

    private void sendMessage(final String text) {
        // The button stays disabled until either callback runs, so one tap sends one request at a
        // time.
        btnSend.setEnabled(false);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The other user's id goes as a string, with the text already trimmed.
        Call<Response> call = apiInterface.sendMessage(SharedPreferenceUtil.getString("token", ""), "" + chatUser.getId(), text);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                btnSend.setEnabled(true);
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else if (response.body().getCode() != Integer.parseInt("200")) {
                        // Any code other than 200 or 403 shows the backend's message and leaves
                        // the text in the box.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The input is cleared only on acceptance, so refused text can be sent
                        // again.
                        edMessage.setText("");
                        Map<String, Object> message = new HashMap<>();
                        message.put("sender_id", (long) myId);
                        message.put("receiver_id", (long) chatUser.getId());
                        message.put("message", text);
                        // The timestamp comes from this device's clock, and the listener orders
                        // messages by it.
                        message.put("timestamp", new Timestamp(new Date()));
                        message.put("is_read", false);
                        // A value of 0 marks the message as hidden and blocked by no one; clearing
                        // a chat sets hideBy_id to the clearing user's id.
                        message.put("hideBy_id", 0L);
                        message.put("blockedBy_id", 0L);
                        // The write is not awaited; the snapshot listener adds the new message to
                        // the list once Firestore reports it.
                        messagesRef.add(message);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                btnSend.setEnabled(true);
                // A missing message or a host-resolution failure shows the generic err string;
                // other failures show their own message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
