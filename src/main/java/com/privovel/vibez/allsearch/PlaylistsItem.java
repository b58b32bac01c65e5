/*
 * Holds one playlist record that Gson decodes from JSON, filling each field from the key named in
 * its @SerializedName. Gson sets the private fields directly, so the setters and getters serve app
 * code rather than parsing. A key absent from the JSON leaves a String or the user null, an int 0
 * and a boolean false. The nested user object is decoded into a User in the same Gson pass, and
 * toString renders the values as one line of text for logging.
 */
package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.models.User;

/**
 * Gson model for one playlist entry. It mirrors model.PlaylistItem field for field, so changes to
 * the JSON keys must be made in both classes.
 */
public class PlaylistsItem {

    @SerializedName("image")
    private String image;

    /**
     * Declared as an int, so Gson accepts a JSON number or a quoted digit string here, but any
     * other text makes the whole parse throw.
     */
    @SerializedName("music_count")
    private int musicCount;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("is_followed")
    private boolean isFollowed;

    @SerializedName("description")
    private String description;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_ago")
    private String updatedAgo;

    @SerializedName("title")
    private String title;

    @SerializedName("view_link")
    private String viewLink;

    /**
     * An int rather than a boolean, so a JSON true or false under is_admin fails the parse; only
     * numeric values fit.
     */
    @SerializedName("is_admin")
    private int isAdmin;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("follow_count")
    private int followCount;

    @SerializedName("id")
    private int id;

    /**
     * Decoded as a nested object; a missing key or a JSON null leaves this null, so callers of
     * getUser must check before dereferencing it.
     */
    @SerializedName("user")
    private User user;

    @SerializedName("is_liked")
    private boolean isLiked;

    /**
     * Keeps the JSON key's snake_case spelling, and its accessors are setadded_library and
     * isAdded_library rather than the camel-case pattern used by the other fields.
     */
    @SerializedName("is_added_library")
    private boolean is_added_library;

    public void setadded_library(boolean is_added_library){
        this.is_added_library = is_added_library;
    }

    public boolean isAdded_library(){
        return is_added_library;
    }

    public void setImage(String image){
        this.image = image;
    }

    public String getImage(){
        return image;
    }

    public void setMusicCount(int musicCount){
        this.musicCount = musicCount;
    }

    public int getMusicCount(){
        return musicCount;
    }

    public void setThumb(String thumb){
        this.thumb = thumb;
    }

    public String getThumb(){
        return thumb;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public String getUserName(){
        return userName;
    }

    /**
     * Boolean accessors prefix "is" to the full field name, which gives isIsFollowed and isIsLiked
     * as the getter names.
     */
    public void setIsFollowed(boolean isFollowed){
        this.isFollowed = isFollowed;
    }

    public boolean isIsFollowed(){
        return isFollowed;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

    public void setCreatedAt(String createdAt){
        this.createdAt = createdAt;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    public void setUpdatedAgo(String updatedAgo){
        this.updatedAgo = updatedAgo;
    }

    public String getUpdatedAgo(){
        return updatedAgo;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    public void setViewLink(String viewLink){
        this.viewLink = viewLink;
    }

    public String getViewLink(){
        return viewLink;
    }

    public void setIsAdmin(int isAdmin){
        this.isAdmin = isAdmin;
    }

    public int getIsAdmin(){
        return isAdmin;
    }

    public void setUpdatedAt(String updatedAt){
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt(){
        return updatedAt;
    }

    public void setUserId(int userId){
        this.userId = userId;
    }

    public int getUserId(){
        return userId;
    }

    public void setFollowCount(int followCount){
        this.followCount = followCount;
    }

    public int getFollowCount(){
        return followCount;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setUser(User user){
        this.user = user;
    }

    public User getUser(){
        return user;
    }

    public void setIsLiked(boolean isLiked){
        this.isLiked = isLiked;
    }

    public boolean isIsLiked(){
        return isLiked;
    }

    /**
     * Labels each value with its JSON key and wraps it in single quotes; the library flag is not
     * part of this text, and user appears through User's own toString, or as null.
     */
    @Override
    public String toString(){
        return
                "PlaylistsItem{" +
                        "image = '" + image + '\'' +
                        ",music_count = '" + musicCount + '\'' +
                        ",thumb = '" + thumb + '\'' +
                        ",user_name = '" + userName + '\'' +
                        ",is_followed = '" + isFollowed + '\'' +
                        ",description = '" + description + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",updated_ago = '" + updatedAgo + '\'' +
                        ",title = '" + title + '\'' +
                        ",view_link = '" + viewLink + '\'' +
                        ",is_admin = '" + isAdmin + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",follow_count = '" + followCount + '\'' +
                        ",id = '" + id + '\'' +
                        ",user = '" + user + '\'' +
                        ",is_liked = '" + isLiked + '\'' +
                        "}";
    }
}
