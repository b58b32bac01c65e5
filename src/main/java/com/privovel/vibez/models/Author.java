package com.privovel.vibez.models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The author of a comment.
 */
public class Author implements Serializable {

    /**
     * Author is Serializable, and every field is an int or a String.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    /**
     * vibez_id is text and separate from the numeric id.
     */
    @SerializedName("vibez_id")
    private String vibezId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getVibezId() {
        return vibezId;
    }
}
