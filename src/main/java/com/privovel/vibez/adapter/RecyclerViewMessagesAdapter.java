/*
 * Shows a chat thread as bubbles, using a sent layout when a message's sender id equals the id
 * stored in shared preferences and a received layout otherwise. setData replaces the list and, for
 * each message with a zero hide id from someone else, marks it read both in memory and in
 * Firestore through updateRead. Each holder hides a message whose hide id matches the current
 * user, otherwise fills in its text, a copy-on-long-press handler and a relative time label.
 * setTimeTextVisibility hides that label when it matches the previous row's stored label, so the
 * grouping only applies once the previous row has been bound.
 */
package com.privovel.vibez.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.privovel.vibez.R;
import com.privovel.vibez.model.MessageVO;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.Calendar;
import java.util.List;

public class RecyclerViewMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
    /**
     * Holds the latest relative-time label computed by either holder; shared by all rows and
     * overwritten on each bind.
     */
    String string;
    /**
     * After setData's loop this reflects only the last message's hide state.
     */
    boolean flag = false;
    private List<MessageVO> messagesList;
    private Context context;
    LayoutInflater inflater;

    private FirebaseFirestore firestoreDB;
    String chatID;
    /**
     * Collection of message documents handed to setData; read receipts are written into it.
     */
    CollectionReference user;

    public RecyclerViewMessagesAdapter(String chatID, List<MessageVO> messagesList, Context context, FirebaseFirestore database) {
        this.messagesList = messagesList;
        this.context = context;
        this.chatID = chatID;
        this.firestoreDB = database;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * The list passed in must not be null; the collection reference is kept for updateRead.
     * Notifying after the loop redraws every row with the updated read flags.
     */
    public void setData(List<MessageVO> messagesListData, CollectionReference collectionReference) {
        this.messagesList = messagesListData;
        this.user = collectionReference;
        for (int i = 0; i < this.messagesList.size(); i++) {
            Log.e("responsetest", "setData" + this.messagesList.get(i).getHideBy_id());
            // Messages hidden by a clear (non-zero hide id) are skipped; every other one is checked
            // for reads.
            if (this.messagesList.get(i).getHideBy_id() == 0) {
                flag = true;
                // Only messages from others are marked read. The stored id must parse as an
                // integer or parseInt throws NumberFormatException; for example a stored "42" with
                // sender 17 marks the message read.
                if (this.messagesList.get(i).getSender_id() != Integer.parseInt(SharedPreferenceUtil.getString("id", ""))) {
                    messagesList.get(i).setIs_read(true);
                    // Setting is_read locally keeps the in-memory list in step with the write sent
                    // to Firestore for the same document id.
                    updateRead(user, messagesList.get(i).getDocumentSnapshot().getId());
                }
            } else {
                flag = false;
            }
        }
        Log.e("LOG", "FLAG==> " + flag);
        this.notifyDataSetChanged();
    }

    /**
     * Each call builds a one-operation batch that sets the document's is_read field to true; the
     * commit runs asynchronously and nothing here waits on its result.
     */
    public void updateRead(CollectionReference drb, String messageID) {
        final WriteBatch batch = drb.getFirestore().batch();
        batch.update(drb.document(messageID), "is_read", true);
        batch.commit();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: stored id "42" and sender 42 gives the sent type; any other sender gives the
        // received type.
        if (messagesList.get(position).getSender_id() == Integer.parseInt(SharedPreferenceUtil.getString("id", ""))) {
            return VIEW_TYPE_MESSAGE_SENT;
        } else {
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = inflater.inflate(R.layout.chat_item_sent, parent, false);
            return new SentMessageHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = inflater.inflate(R.layout.chat_item_rcv, parent, false);
            return new ReceivedMessageHolder(view);
        }

        // Not reached, since getItemViewType returns only the two types handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) holder).bind(position);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so the list must be set before the RecyclerView asks for a
        // count.
        return this.messagesList.size();
    }

    private class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;
        RelativeLayout rel_chat_message;

        SentMessageHolder(View itemView) {
            super(itemView);

            messageText = (TextView) itemView.findViewById(R.id.message_text_view);
            timeText = (TextView) itemView.findViewById(R.id.txtTime);
            rel_chat_message = (RelativeLayout) itemView.findViewById(R.id.rel_chat_message);
        }

        /**
         * A message hidden by the current user collapses both bubble and time; one hidden by
         * anyone else, or not hidden, is shown. Visibility is set back to VISIBLE explicitly
         * because a recycled holder may still carry GONE from an earlier row.
         */
        void bind(int position) {
            final MessageVO message = messagesList.get(position);
            if (message.getHideBy_id() > 0) {
                if (message.getHideBy_id() == Integer.parseInt(SharedPreferenceUtil.getString("id", ""))) {
                    rel_chat_message.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);

                } else {
                    rel_chat_message.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    displaySentData(message, position);
                }
            } else {
                rel_chat_message.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                displaySentData(message, position);
            }

        }

        public void displaySentData(final MessageVO message, int position) {
            messageText.setText(message.getMessage());

            // The message must carry a timestamp; toDate() turns it into a Date whose getTime()
            // gives epoch milliseconds.
            long time = message.getTimestamp().toDate().getTime();
            long now = System.currentTimeMillis();
            // Relative label with minute resolution, such as "5 minutes ago" for a message five
            // minutes old.
            final CharSequence ago =
                    DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS);
            // Stored on the message so the next row's setTimeTextVisibility can compare against it
            // as preMsg.getTime().
            message.setTime(ago.toString());

            string = ago.toString();
            long lastMsgTime = 0;
            // The first row keeps lastMsgTime at 0, which setTimeTextVisibility treats as always
            // showing the label.
            if (position >= 1) {
                MessageVO preMsg = messagesList.get(position - 1);
                lastMsgTime = preMsg.getTimestamp().toDate().getTime();
            }

            // Long-press copies the message text to the clipboard and shows a toast; returning
            // false leaves the event unconsumed.
            messageText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, message.getMessage());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_LONG).show();
                    return false;
                }
            });

            setTimeTextVisibility(time, lastMsgTime, timeText, string, position);
        }
    }

    /**
     * Decides whether the time label shows: the first row always shows it, and later rows hide it
     * when the previous row's stored label is "0 minutes ago" or equals this row's label. Example:
     * previous "5 minutes ago" and this "5 minutes ago" hides; previous "5 minutes ago" and this
     * "2 minutes ago" shows "2 minutes ago". A shown "0 minutes ago" label is displayed as "a
     * moment ago".
     */
    private void setTimeTextVisibility(long timestamp, long lastMsgTime, TextView timeText, String string, int position) {
        if (lastMsgTime == 0) {
            timeText.setVisibility(View.VISIBLE);
            if (string.equalsIgnoreCase("0 minutes ago") || string.equalsIgnoreCase(" 0 minutes ago")) {
                timeText.setText("a moment ago");
            } else
                timeText.setText("" + string);
        } else if (position >= 1) {
            MessageVO currentMsg = messagesList.get(position);
            MessageVO preMsg = messagesList.get(position - 1);
            // The previous row's label is set only once that row has been bound, so an unbound
            // predecessor falls back to showing this row's own label.
            if (preMsg.getTime() != null && preMsg.getTime().length() > 0) {
                if (preMsg.getTime().toString().equalsIgnoreCase("0 minutes ago") || string.equalsIgnoreCase(" 0 minutes ago")) {
                    timeText.setVisibility(View.GONE);
                    timeText.setText("");
                } else if (preMsg.getTime().toString().equalsIgnoreCase(currentMsg.getTime().trim().toString())) {
                    timeText.setVisibility(View.GONE);
                    timeText.setText("");
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    if ((string.equalsIgnoreCase("0 minutes ago") || string.equalsIgnoreCase(" 0 minutes ago")))
                        timeText.setText("a moment ago");
                    else
                        timeText.setText("" + string);

                }
            } else {
                timeText.setVisibility(View.VISIBLE);
                if (string.equalsIgnoreCase("0 minutes ago") || string.equalsIgnoreCase(" 0 minutes ago"))
                    timeText.setText("a moment ago");
                else
                    timeText.setText("" + string);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            if (string.equalsIgnoreCase("0 minutes ago") || string.equalsIgnoreCase(" 0 minutes ago"))
                timeText.setText("a moment ago");
            else
                timeText.setText("" + string);

        }

        if (lastMsgTime != 0) {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTimeInMillis(timestamp);
            c2.setTimeInMillis(lastMsgTime);
        }
    }

    //  For recieved


    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        /**
         * Same views as the sent holder, filled from the received layout.
         */
        TextView messageText, timeText;
        RelativeLayout rel_chat_message;

        /**
         * Same lookups as the sent holder except the bubble container, which the received layout
         * names rel_chat_receive.
         */
        ReceivedMessageHolder(View itemView) {
            super(itemView);

            messageText = (TextView) itemView.findViewById(R.id.message_text_view);
            timeText = (TextView) itemView.findViewById(R.id.txtTime);
            rel_chat_message = (RelativeLayout) itemView.findViewById(R.id.rel_chat_receive);
        }

        /**
         * Applies the same hide rule as the sent holder: only the user whose id matches the hide
         * id loses the row, and visibility is reset for recycled holders.
         */
        void bind(final int position) {

            final MessageVO message = messagesList.get(position);
            if (message.getHideBy_id() > 0) {
                if (message.getHideBy_id() == Integer.parseInt(SharedPreferenceUtil.getString("id", ""))) {
                    rel_chat_message.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);

                } else {
                    rel_chat_message.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    displayReceivedData(message, position);
                }
            } else {
                rel_chat_message.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                displayReceivedData(message, position);
            }

        }

        /**
         * Mirrors displaySentData, so it also records the label on the message and in the shared
         * string field before deciding the label's visibility.
         */
        public void displayReceivedData(final MessageVO message, int position) {
            messageText.setText(message.getMessage());

            long time = message.getTimestamp().toDate().getTime();
            long now = System.currentTimeMillis();
            final CharSequence ago =
                    DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS);
            message.setTime(ago.toString());

            string = ago.toString();
            long lastMsgTime = 0;
            if (position >= 1) {
                MessageVO preMsg = messagesList.get(position - 1);
                lastMsgTime = preMsg.getTimestamp().toDate().getTime();
            }

            messageText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, message.getMessage());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_LONG).show();
                    return false;
                }
            });

            setTimeTextVisibility(time, lastMsgTime, timeText, string, position);

        }
    }

}
