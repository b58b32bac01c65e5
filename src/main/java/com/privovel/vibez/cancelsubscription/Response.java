/*
 * Maps the reply's "code" and "message" keys with Gson. code stays 0 and message stays null when a
 * key is missing.
 */
package com.privovel.vibez.cancelsubscription;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of cancelSubscriptionPayStack.
 */
public class Response {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
