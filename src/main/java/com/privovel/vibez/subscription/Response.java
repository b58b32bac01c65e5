package com.privovel.vibez.subscription;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getSubscription.
 */
public class Response {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    /**
     * 0 when the reply has no "code".
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply has no "data".
     */
    public Data getData() {
        return data;
    }
}
