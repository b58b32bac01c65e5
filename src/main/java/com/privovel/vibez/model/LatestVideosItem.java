package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The artist's latest videos, a page whose items are in data.
 */
public class LatestVideosItem {

    /**
     * This list is null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
