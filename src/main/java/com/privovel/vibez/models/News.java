/*
 * One class serves two reply shapes. A single article carries its own fields and the content_array
 * blocks, while a page carries its items as DataItem under data. Gson fills only the keys a reply
 * has, so for a page the article fields keep their defaults, and for an article getData returns
 * null.
 */
package com.privovel.vibez.models;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.model.DataItem;
import java.io.Serializable;
import java.util.List;

/**
 * A news article; also a page of news items.
 */
public class News implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("view_link")
    private String viewLink;

    @SerializedName("total_likes")
    private int totalLikes;

    @SerializedName("is_liked")
    private boolean isLiked;

    /**
     * posted_time is kept as the string the reply sends; no parsing happens here.
     */
    @SerializedName("posted_time")
    private String posted_time;

    @SerializedName("content_array")
    private List<ContentArrayItem> contentArray;

    /**
     * The items when the reply sends news as a page (Home, News, favourites).
     */
    @SerializedName("data")
    private List<DataItem> data;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getviewLink() {
        return viewLink;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    /**
     * The like count and flag are settable so the article can show a like or unlike without
     * reloading.
     */
    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public boolean isIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String getPosted_time() {
        return posted_time;
    }

    public List<ContentArrayItem> getContentArray() {
        return contentArray;
    }

    public List<DataItem> getData() {
        return data;
    }
}
