package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of videos (favourite videos, a channel's videos_page).
 */
public class Videos {

    /**
     * This list is null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
