package com.privovel.vibez.favourite;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.model.DataItem;
import java.util.List;

/**
 * The favourite songs, a page whose items are in data.
 */
public class Musics {

    /**
     * Gson leaves this null when the reply has no data array.
     */
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
