package com.privovel.vibez.paystack;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of addSubscriptionPaystack and verifyPayment.
 */
public class Response {

    /**
     * code is 0 when the reply has no code key.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * data is null when the reply has no data key, so check it before reading status.
     */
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
