package com.privovel.vibez.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.QueryDocumentSnapshot;

/**
 * A chat message, mapped by Firestore from a document of Chats/{chatID}/messages: the bean
 * property names (sender_id, receiver_id, message, timestamp, hideBy_id, is_read) are the
 * document's field names.
 */
public class MessageVO {

    /**
     * Firestore maps fields through the getter and setter names. Renaming an accessor renames the
     * document field, and existing documents would then stop filling it.
     */
    private long sender_id;

    /**
     * Both ids are long, while hideBy_id is an int.
     */
    private long receiver_id;

    private String message;

    /**
     * timestamp stays null when the document has no timestamp field.
     */
    private Timestamp timestamp;

    /**
     * The id of the user who hid the message, 0 if nobody did.
     */
    private int hideBy_id;

    /**
     * is_read is mapped through isIs_read and setIs_read, whose property name is is_read.
     */
    private boolean is_read;

    /**
     * This field and time are set by the app, not stored in the document.
     */
    private QueryDocumentSnapshot documentSnapshot;

    /**
     * time is null until the app sets it.
     */
    private String time;

    /**
     * Firestore's toObject needs a public no-argument constructor.
     */
    public MessageVO() {
    }

    public long getSender_id() {
        return sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public int getHideBy_id() {
        return hideBy_id;
    }

    public void setHideBy_id(int hideBy_id) {
        this.hideBy_id = hideBy_id;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public QueryDocumentSnapshot getDocumentSnapshot() {
        return documentSnapshot;
    }

    public void setDocumentSnapshot(QueryDocumentSnapshot documentSnapshot) {
        this.documentSnapshot = documentSnapshot;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
