package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The artist's albums, a page whose items are in data.
 */
public class Albums {

    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
