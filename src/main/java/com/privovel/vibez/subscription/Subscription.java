package com.privovel.vibez.subscription;

import com.google.gson.annotations.SerializedName;

/**
 * The user's current plan.
 */
public class Subscription {

    /**
     * The plan name; "Trial Period" marks the free trial.
     */
    @SerializedName("plan")
    private String plan;

    /**
     * Where the plan was bought, e.g. "paystack".
     */
    @SerializedName("subscription_gateway")
    private String subscriptionGateway;

    /**
     * 1 while the plan runs and can be cancelled.
     */
    @SerializedName("user_status")
    private int userStatus;

    /**
     * transaction_id and receipt are null when the reply leaves them out.
     */
    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("receipt")
    private String receipt;

    /**
     * The dates and the amount are kept as the strings the server sends. Nothing here parses them.
     */
    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("currency")
    private String currency;

    @SerializedName("subscription_amount")
    private String subscriptionAmount;

    public String getPlan() {
        return plan;
    }

    public String getSubscriptionGateway() {
        return subscriptionGateway;
    }

    /**
     * 0, not an error, when "user_status" is missing.
     */
    public int getUserStatus() {
        return userStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSubscriptionAmount() {
        return subscriptionAmount;
    }
}
