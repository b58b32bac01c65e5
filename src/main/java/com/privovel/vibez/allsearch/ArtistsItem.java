/*
 * Maps an artist's JSON fields with Gson and can be written out whole through Java serialization.
 * Most fields have setters, and several have no getter. compare reads only the two arguments'
 * names, so any instance, even a bare new ArtistsItem(), can sort a list, as in
 * Collections.sort(list, new ArtistsItem()).
 */
package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Comparator;

/**
 * An artist in a search reply; also the artist list of a MusicsItem. An instance doubles as the
 * Comparator that sorts artist lists by name.
 */
public class ArtistsItem implements Serializable, Comparator<ArtistsItem> {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("bio")
    private String bio;

    @SerializedName("dob")
    private String dob;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * is_featured and status arrive as integers, unlike the two boolean flags below.
     */
    @SerializedName("is_featured")
    private int isFeatured;

    @SerializedName("status")
    private int status;

    @SerializedName("follow_count")
    private int followCount;

    @SerializedName("is_followed")
    private boolean isFollowed;

    @SerializedName("is_liked")
    private boolean isLiked;

    /**
     * The one field named in snake case; its getter keeps that spelling.
     */
    @SerializedName("country_flag")
    private String country_flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getCountry_flag() {
        return country_flag;
    }

    /**
     * Orders artists by name, ignoring case, for the alphabet fast scroller; a missing name sorts
     * as "".
     */
    @Override
    public int compare(ArtistsItem o1, ArtistsItem o2) {
        // A null name gives compareToIgnoreCase an empty string to work with; for example, null
        // against "abba" yields a negative result, so the nameless artist comes first.
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        // Case is folded character by character, so "adele" and "Adele" compare equal (0) and keep
        // their input order under a stable sort such as Collections.sort.
        return n1.compareToIgnoreCase(n2);
    }
}
