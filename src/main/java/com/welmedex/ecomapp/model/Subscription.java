package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("SubscriptionId")
    public String subscriptionId;
    @SerializedName("PrescriptionId")
    public String prescriptionId;
}
