/*
 * Carries one followed artist as Gson maps it from a reply: id, name, image links, flag, follower
 * count, and the user's follow and like flags. Only the follower count and follow flag have
 * setters, so a list can show a follow or unfollow in place; the rest stay as parsed.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An artist the user follows.
 */
public class FollowedArtistsItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("country_flag")
    private String country_flag;

    /**
     * When the key is absent from the JSON, this stays 0, just as the flags stay false.
     */
    @SerializedName("follow_count")
    private int followCount;

    @SerializedName("is_followed")
    private boolean isFollowed;

    @SerializedName("is_liked")
    private boolean isLiked;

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

    public String getCountry_flag() {
        return country_flag;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public boolean isIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean isIsLiked() {
        return isLiked;
    }
}
