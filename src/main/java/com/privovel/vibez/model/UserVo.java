package com.privovel.vibez.model;

import java.io.Serializable;

/**
 * The profile a social login returned, carried from LoginScreen to SocialSignupScreen.
 */
public class UserVo implements Serializable {

    /**
     * Every field is a String, so the object passes Java serialization between screens. Any new
     * field must be Serializable too.
     */
    private String username;

    private String email;

    private String social_id;

    /**
     * dob is text in whatever form it is set. Nothing here parses it.
     */
    private String dob;

    private String gender;

    /**
     * personPhotoUrl stays null until it is set.
     */
    private String personPhotoUrl;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSocial_id() {
        return social_id;
    }

    public void setSocial_id(String social_id) {
        this.social_id = social_id;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPersonPhotoUrl() {
        return personPhotoUrl;
    }

    public void setPersonPhotoUrl(String personPhotoUrl) {
        this.personPhotoUrl = personPhotoUrl;
    }
}
