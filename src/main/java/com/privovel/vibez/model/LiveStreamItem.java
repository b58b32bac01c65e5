/*
 * Holds one live stream parsed by Gson, with getters for every field and setters only for id and
 * view_count. Being Serializable, an instance can be written and read back whole with Java
 * serialization.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A live stream in the live list; also sent with a live-stream notification.
 */
public class LiveStreamItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    /**
     * url and viewLink are separate strings; nothing here derives one from the other.
     */
    @SerializedName("url")
    private String url;

    @SerializedName("view_link")
    private String viewLink;

    /**
     * The number of people watching.
     */
    @SerializedName("view_count")
    private int view_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getViewLink() {
        return viewLink;
    }

    public int getView_count() {
        return view_count;
    }

    /**
     * Replaces the watcher count after parsing; no bound is checked, so any int, negative
     * included, is stored as given.
     */
    public void setView_count(int view_count) {
        this.view_count = view_count;
    }
}
