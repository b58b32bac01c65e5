package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the search and artist-list calls. code carries the app status (401, 403...).
 */
public class Response {

    /**
     * This is the code in the JSON body, not the HTTP status. If the key is absent, it reads as 0.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
