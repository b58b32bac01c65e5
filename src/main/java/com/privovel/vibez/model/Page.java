package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * A text page (About, terms...).
 */
public class Page {

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
