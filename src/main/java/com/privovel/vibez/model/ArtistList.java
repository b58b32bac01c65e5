package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of featured artists (Home, artist lists).
 */
public class ArtistList {

    /**
     * Holds the same DataItem list shape as Albums; it is null when the data key is absent.
     */
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
