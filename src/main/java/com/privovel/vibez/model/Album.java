/*
 * Holds one album as Gson reads it from the server's JSON: each field is filled by reflection from
 * the key named in its @SerializedName, so a key missing from the reply leaves the field at 0,
 * false or null. Getters hand the parsed values to callers, and setters let the id, the
 * descriptive text, the like and follow flags and the message be changed after parsing. Being
 * Serializable, an Album can go through Java serialization whole, which works only while the
 * objects in its two lists can be serialized too.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.allsearch.MusicsItem;
import java.io.Serializable;
import java.util.List;

/**
 * An album with its songs.
 */
public class Album implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("description")
    private String description;

    /**
     * Kept as the raw string from the reply; nothing here parses it as a date.
     */
    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("view_link")
    private String viewLink;

    @SerializedName("is_liked")
    private boolean isLiked;

    @SerializedName("is_followed")
    private boolean isFollowed;

    /**
     * Left null, not empty, when the reply has no musics key, and the getter returns this same
     * list, so a caller that changes it changes the album.
     */
    @SerializedName("musics")
    private List<MusicsItem> musics;

    @SerializedName("artists")
    private List<ArtistsItem> artists;

    /**
     * The notification text when the album comes with a notification.
     */
    @SerializedName("message")
    private String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * viewLink has no setter, so its only source is the parsed reply.
     */
    public String getviewLink() {
        return viewLink;
    }

    /**
     * is_liked maps onto isLiked, so the flag reads false whenever the key is absent.
     */
    public boolean isIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public List<MusicsItem> getMusics() {
        return musics;
    }

    public List<ArtistsItem> getArtists() {
        return artists;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
