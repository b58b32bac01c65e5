package com.privovel.vibez.ravpackage;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of paystackInit (start a Paystack transaction).
 */
public class Response {

    @SerializedName("code")
    private int code;

    /**
     * Null when the reply has no "data", so check it before calling getData().getMessage().
     */
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
