/*
 * Gson model of one album entry: id, title, owner name, two image URLs and a liked flag. Only the
 * liked flag can change after parsing.
 */
package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;

/**
 * An album in a search reply.
 */
public class AlbumsItem {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("image")
    private String image;

    @SerializedName("is_liked")
    private boolean isLiked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }

    public boolean isIsLiked() {
        return isLiked;
    }

    /**
     * Lets the liked state change on the parsed object without parsing the reply again.
     */
    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }
}
