/*
 * Holds the user who sent a chat invitation; Gson fills its fields from the JSON keys, and the
 * setters let the app build one field by field. Getters exist only for name, image and thumb, so
 * the remaining fields are reached through the setters, through Gson and through Java
 * serialization, which Serializable allows for the whole object.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The user who sent a chat invitation.
 */
public class Invitee implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    /**
     * A String id, unlike the int id of the user above.
     */
    @SerializedName("invitation_id")
    private String invitation_id;

    /**
     * followers and followings are counts held as ints, 0 when absent.
     */
    @SerializedName("followers")
    private int followers;

    @SerializedName("followings")
    private int followings;

    /**
     * A String, kept apart from the numeric id.
     */
    @SerializedName("vibez_id")
    private String vibezId;

    @SerializedName("role_id")
    private int roleId;

    @SerializedName("dob")
    private String dob;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private String gender;

    /**
     * There is no getId; the id set here is read back only by reflection or serialization.
     */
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInvitation_id(String invitation_id) {
        this.invitation_id = invitation_id;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public void setVibezId(String vibezId) {
        this.vibezId = vibezId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
