/*
 * Holds one video channel parsed by Gson, with its subscriber count, the subscription flag and the
 * first page of its videos.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * A video channel.
 */
public class CategoriesItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("total_subscriber")
    private int total_subscriber;

    @SerializedName("subscribed")
    private boolean subscribed;

    /**
     * The channel's videos, first page.
     */
    @SerializedName("videos_page")
    private Videos videosPage;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTotal_subscriber() {
        return total_subscriber;
    }

    /**
     * total_subscriber and subscribed each have a setter and nothing ties them, so a caller that
     * changes subscribed must also move the count by one to keep them consistent.
     */
    public void setTotal_subscriber(int total_subscriber) {
        this.total_subscriber = total_subscriber;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Null when the reply carries no videos_page key.
     */
    public Videos getVideosPage() {
        return videosPage;
    }
}
