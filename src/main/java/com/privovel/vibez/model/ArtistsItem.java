/*
 * Models one artist parsed by Gson from the server's JSON, with getters for every field. Setters
 * exist only for the follow count and the follow flag, the two values this class lets change after
 * parsing. Because compare reads only its two arguments and no field, any instance, including one
 * made with the implicit no-argument constructor, serves as the name Comparator for sorting a list
 * of artists. Being Serializable, a whole ArtistsItem can be written and read back with Java
 * serialization.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Comparator;

/**
 * An artist: the artists of a song or video, and the artist lists. An instance doubles as the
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
     * Held as an int, as the reply sends it, and returned raw by getIsFeatured; no meaning is
     * attached to its values here.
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

    @SerializedName("country_flag")
    private String country_flag;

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

    public String getBio() {
        return bio;
    }

    public String getDob() {
        return dob;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public int getStatus() {
        return status;
    }

    public int getFollowCount() {
        return followCount;
    }

    /**
     * setFollowCount and setIsFollowed do not update each other, so a caller that flips the flag
     * must move the count itself to keep the two in step.
     */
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
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        // For "beta" and "Alpha" the comparison folds case and sets 'b' against 'a', giving a
        // positive result, so Alpha sorts first; a null name becomes "" and sorts before every
        // non-empty name, and o1 and o2 themselves must not be null.
        return n1.compareToIgnoreCase(n2);
    }
}
