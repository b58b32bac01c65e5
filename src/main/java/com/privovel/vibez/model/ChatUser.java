/*
 * Describes the other user of a chat in two parts: id, name, image and thumb come from JSON
 * through Gson, while the fields below them carry no @SerializedName and are reached through their
 * setters. Being Serializable, the object can be written whole, but the timestamp is transient, so
 * a deserialized copy keeps every other field and has a null timestamp.
 */
package com.privovel.vibez.model;

import com.google.firebase.Timestamp;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The other user of a chat.
 */
public class ChatUser implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    /**
     * This field and the ones below it are set by the app from the chat's last Firestore message.
     */
    private String message;

    private String docID;

    /**
     * An int user id; 0 until setHideBy_id is called.
     */
    private int hideBy_id;

    /**
     * A long, while id is an int; comparing the two widens id, but an id above the int range could
     * not be held in id.
     */
    private long sendertId;

    /**
     * Transient: a Firestore Timestamp is not Serializable.
     */
    private transient Timestamp timestamp;

    /**
     * false until setRead is called.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public int getHideBy_id() {
        return hideBy_id;
    }

    public void setHideBy_id(int hideBy_id) {
        this.hideBy_id = hideBy_id;
    }

    public long getSendertId() {
        return sendertId;
    }

    public void setSendertId(long sendertId) {
        this.sendertId = sendertId;
    }

    /**
     * Can be null before setTimestamp is called and after deserialization, so callers that order
     * chats by time need a null check.
     */
    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
