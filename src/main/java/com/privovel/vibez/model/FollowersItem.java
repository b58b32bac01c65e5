/*
 * Holds one user of a followers or following list as Gson parses it; only the follow flag has a
 * setter, making it the one value meant to change after parsing.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user in a followers or following list.
 */
public class FollowersItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    /**
     * The number of this user's followers.
     */
    @SerializedName("followers")
    private int followers;

    @SerializedName("is_followed")
    private boolean isFollowed;

    public int getId() {
        return id;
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

    public int getFollowers() {
        return followers;
    }

    public boolean isIsFollowed() {
        return isFollowed;
    }

    /**
     * Changing the flag leaves followers at the parsed count, so any change in the number must be
     * made elsewhere.
     */
    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }
}
