/*
 * Filled by Gson from a user object of a reply. Only followers and isFollowed have setters, so a
 * screen can change the follow state and the count locally, while id, name, images and isBlocked
 * stay as received.
 */
package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;

/**
 * A user in a search reply or in the blocked-users list.
 */
public class UsersItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    /**
     * The number of followers.
     */
    @SerializedName("followers")
    private int followers;

    @SerializedName("is_followed")
    private boolean isFollowed;

    @SerializedName("is_blocked")
    private boolean isBlocked;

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

    /**
     * Accepts any int, negative values included. Nothing ties it to isFollowed, so both must be
     * updated together.
     */
    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public boolean isIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean isIsBlocked() {
        return isBlocked;
    }
}
