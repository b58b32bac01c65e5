package com.privovel.vibez.models;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.model.DataItem;
import java.util.List;

/**
 * A page of songs (library).
 */
public class MusicList {

    /**
     * This list is null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
