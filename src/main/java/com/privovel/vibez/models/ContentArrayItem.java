package com.privovel.vibez.models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One block of a news article's body.
 */
public class ContentArrayItem implements Serializable {

    /**
     * "text", "video", "image" or "short_code".
     */
    @SerializedName("type")
    private String type;

    /**
     * data holds the block's content as text. How to read it depends on type.
     */
    @SerializedName("data")
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
