/*
 * Holds a playlist parsed by Gson in one of two shapes: a single playlist fills the descriptive
 * fields and musics, while a paged reply fills data with its items and leaves the rest at null, 0
 * or false. Getters expose every value; setters exist only for the title, the like and follow
 * flags and the message. downloaded has neither a setter nor a @SerializedName, so no method of
 * this class moves it from false. Being Serializable, the playlist can be written whole only while
 * its songs and its user can be serialized too.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.models.User;
import java.io.Serializable;
import java.util.List;

/**
 * A playlist with its songs.
 */
public class Playlist implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("description")
    private String description;

    @SerializedName("user_name")
    private String userName;

    /**
     * Text as sent, not a timestamp, so it cannot be sorted or compared as a date here.
     */
    @SerializedName("updated_ago")
    private String updatedAgo;

    /**
     * setIsFollowed does not change this count, so it stays at the parsed value.
     */
    @SerializedName("follow_count")
    private int followCount;

    @SerializedName("view_link")
    private String viewLink;

    @SerializedName("is_liked")
    private boolean isLiked;

    @SerializedName("is_followed")
    private boolean isFollowed;

    /**
     * Null when the reply is a page; the items are then in data.
     */
    @SerializedName("musics")
    private List<MusicsItem> musics;

    /**
     * The items when the reply sends the playlists as a page (favourites, Home).
     */
    @SerializedName("data")
    private List<DataItem> data;

    /**
     * The owner.
     */
    @SerializedName("user")
    private User user;

    /**
     * The notification text when the playlist comes with a notification.
     */
    @SerializedName("message")
    private String message;

    /**
     * Set by the app: the playlist's songs are saved on the device.
     */
    private boolean downloaded;

    public int getId() {
        return id;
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

    public String getDescription() {
        return description;
    }

    public String getUserName() {
        return userName;
    }

    public String getUpdatedAgo() {
        return updatedAgo;
    }

    public int getFollowCount() {
        return followCount;
    }

    public String getviewLink() {
        return viewLink;
    }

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

    public List<DataItem> getData() {
        return data;
    }

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * false unless downloaded was set by reflection or deserialization, since this class has no
     * setter for it.
     */
    public boolean isDownloaded() {
        return downloaded;
    }
}
