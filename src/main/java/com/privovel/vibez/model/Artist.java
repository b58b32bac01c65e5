/*
 * Carries the artist page's header values as Gson parses them; with only getters, every value
 * comes from the reply, and missing keys leave null, 0 or false.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * The artist shown at the top of the artist page.
 */
public class Artist {

    @SerializedName("name")
    private String name;

    @SerializedName("bio")
    private String bio;

    @SerializedName("country_flag")
    private String country_flag;

    /**
     * A plain int, so an absent count reads as 0 rather than as unknown.
     */
    @SerializedName("follow_count")
    private int followCount;

    @SerializedName("is_followed")
    private boolean isFollowed;

    @SerializedName("is_liked")
    private boolean isLiked;

    public String getName() {
        return name;
    }

    public String getBio() {
        return bio;
    }

    public String getCountry_flag() {
        return country_flag;
    }

    public int getFollowCount() {
        return followCount;
    }

    public boolean isIsFollowed() {
        return isFollowed;
    }

    public boolean isIsLiked() {
        return isLiked;
    }
}
