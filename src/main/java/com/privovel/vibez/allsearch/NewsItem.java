/*
 * Holds one news post as Gson reads it from a search or favourites reply: id, title, image links,
 * comment and like counts, and the user's like flag. Fields missing from the JSON keep Java
 * defaults (0, false, null).
 */
package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A news post in a search or favourites reply.
 */
public class NewsItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("image")
    private String image;

    @SerializedName("total_comments")
    private int totalComments;

    @SerializedName("total_likes")
    private int totalLikes;

    @SerializedName("is_liked")
    private boolean isLiked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }

    public int getTotalComments() {
        return totalComments;
    }

    /**
     * The comment count, like count and like flag have setters so a screen can show a change after
     * a user action without reloading the item.
     */
    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public boolean isIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }
}
