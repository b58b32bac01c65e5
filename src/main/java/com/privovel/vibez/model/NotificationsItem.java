package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * One notification; data carries what it is about.
 */
public class NotificationsItem {

    /**
     * This id is a String, unlike the int ids of the other models.
     */
    @SerializedName("id")
    private String id;

    /**
     * The time it was read; "null" while unread.
     */
    @SerializedName("read_at")
    private String readAt;

    /**
     * How long ago, as text.
     */
    @SerializedName("timestring")
    private String timestring;

    /**
     * data is null when the key is absent.
     */
    @SerializedName("data")
    private Data data;

    /**
     * Set by the app: 0 for message, invite, follow and subscription rows, 1 otherwise.
     */
    private int viewtype;

    public String getId() {
        return id;
    }

    public String getReadAt() {
        return readAt;
    }

    public String getTimestring() {
        return timestring;
    }

    public Data getData() {
        return data;
    }

    public int getViewtype() {
        return viewtype;
    }

    /**
     * Without an annotation, Gson still reads a "viewtype" key if one is sent. Otherwise the value
     * stays 0 until it is set here.
     */
    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }
}
