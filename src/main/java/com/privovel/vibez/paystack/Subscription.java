package com.privovel.vibez.paystack;

import com.google.gson.annotations.SerializedName;

/**
 * The Paystack subscription that was created.
 */
public class Subscription {

    /**
     * Both values are kept as the text Paystack sent and are null when their key is absent.
     */
    @SerializedName("email_token")
    private String emailToken;

    @SerializedName("subscription_code")
    private String subscriptionCode;

    public String getEmailToken() {
        return emailToken;
    }

    public String getSubscriptionCode() {
        return subscriptionCode;
    }
}
