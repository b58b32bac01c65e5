package com.privovel.vibez.models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user: a profile, the owner of a playlist.
 */
public class User implements Serializable {

    /**
     * Every field is a String, int or boolean, so the whole User serializes. Any new field must be
     * Serializable too.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("vibez_id")
    private String vibezId;

    @SerializedName("view_link")
    private String viewLink;

    /**
     * The number of followers.
     */
    @SerializedName("followers")
    private int followers;

    /**
     * The number of users followed.
     */
    @SerializedName("followings")
    private int followings;

    @SerializedName("is_followed")
    private boolean isFollowed;

    /**
     * The Java name is blocked while the JSON key is is_blocked, and the getter is isBlocked.
     */
    @SerializedName("is_blocked")
    private boolean blocked;

    /**
     * title and message: the notification text when the user comes with a notification.
     */
    @SerializedName("title")
    private String title;

    /**
     * message is null unless the reply carries it or it is set here.
     */
    @SerializedName("message")
    private String message;

    public int getId() {
        return id;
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

    public String getVibezId() {
        return vibezId;
    }

    public String getViewLink() {
        return viewLink;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowings() {
        return followings;
    }

    /**
     * Only name, image, isFollowed, blocked, title and message can change after parsing.
     */
    public boolean isIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * These accessors are spelled getmessage and setmessage, with a lowercase m.
     */
    public String getmessage() {
        return message;
    }

    public void setmessage(String message) {
        this.message = message;
    }
}
