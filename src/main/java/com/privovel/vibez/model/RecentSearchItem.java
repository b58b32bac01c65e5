package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * A keyword the user searched for.
 */
public class RecentSearchItem {

    /**
     * keyword is null when the item has no keyword key.
     */
    @SerializedName("keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
