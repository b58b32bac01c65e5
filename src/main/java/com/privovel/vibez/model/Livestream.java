/*
 * Holds one live stream of an artist's page as Gson parses it; unlike LiveStreamItem it has no
 * thumb, no setters and is not Serializable, so it stays as parsed.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * One live stream.
 */
public class Livestream {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image")
    private String image;

    /**
     * The stream address as a raw string; nothing here checks its form.
     */
    @SerializedName("url")
    private String url;

    @SerializedName("view_link")
    private String viewLink;

    /**
     * The number of people watching.
     */
    @SerializedName("view_count")
    private int viewCount;

    public int getId() {
        return id;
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

    public String getUrl() {
        return url;
    }

    public String getViewLink() {
        return viewLink;
    }

    public int getViewCount() {
        return viewCount;
    }
}
