package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson wrapper for the list under the "SubscriptionList" key, with one entry per subscription.
 */
public class Subscriptions {

    @SerializedName("SubscriptionList")
    public List<Subscription> subscriptionList;
}
