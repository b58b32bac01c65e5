package com.privovel.vibez.subscription;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of getSubscription.
 */
public class Data {

    @SerializedName("subscription")
    private Subscription subscription;

    /**
     * Null when "data" has no "subscription" object.
     */
    public Subscription getSubscription() {
        return subscription;
    }
}
