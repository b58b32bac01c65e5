package com.privovel.vibez.paystack;

import com.google.gson.annotations.SerializedName;

/**
 * Paystack's answer as passed on by the backend.
 */
public class Data {

    /**
     * "failed" when Paystack refused the subscription.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * data is null when the answer has no data key.
     */
    @SerializedName("data")
    private Subscription data;

    /**
     * Compare with "failed".equals(getStatus()), since status is null when the key is absent.
     */
    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Subscription getData() {
        return data;
    }
}
