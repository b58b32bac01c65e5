package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The artist's live streams, a page whose items are in data.
 */
public class Livestreams {

    /**
     * This list is null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    private List<Livestream> data;

    public List<Livestream> getData() {
        return data;
    }
}
