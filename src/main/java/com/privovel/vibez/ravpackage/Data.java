package com.privovel.vibez.ravpackage;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of paystackInit.
 */
public class Data {

    /**
     * The payment page URL to open.
     */
    @SerializedName("message")
    private String message;

    /**
     * Null when the reply's "data" object has no "message".
     */
    public String getMessage() {
        return message;
    }
}
