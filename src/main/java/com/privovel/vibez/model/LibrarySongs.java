package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The songs in the user's library, a page whose items are in data.
 */
public class LibrarySongs {

    /**
     * This list is null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
