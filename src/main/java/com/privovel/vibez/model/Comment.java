/*
 * Holds a posted comment parsed by Gson: its id, its text, its creation time as a raw string and
 * its author; with only getters, all values come from the reply.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.models.Author;

/**
 * The comment just posted (reply of the comment calls).
 */
public class Comment {

    @SerializedName("id")
    private int id;

    @SerializedName("body")
    private String body;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("author")
    private Author author;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Author getAuthor() {
        return author;
    }
}
