/*
 * Carries one related or featured artist as Gson maps it from a reply, plus a selected flag for
 * the list. The follow flag and follower count can be changed after parsing to show a follow or
 * unfollow in place; the other JSON fields are read-only.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A related or featured artist.
 */
public class RelatedArtistItem implements Serializable {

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

    @SerializedName("follow_count")
    private int followCount;

    @SerializedName("is_followed")
    private boolean isFollowed;

    @SerializedName("is_liked")
    private boolean isLiked;

    /**
     * Set by the app: the row picked in the related-artists list.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
