package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One subscription of the subscription list; reorderStatus tells what needs the customer's attention when userInterventionRequired.
 */
public class Subscription {

    @SerializedName("SubscriptionId")
    public String subscriptionId;
    @SerializedName("PrescriptionId")
    public String prescriptionId;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    /**
     * Parsed into DayMonthYear, not kept as a date string.
     */
    @SerializedName("ReorderDate")
    public DayMonthYear reorderDate;
    @SerializedName("ReorderStatus")
    public String reorderStatus;
    /**
     * Gson leaves it false when omitted, so a missing flag reads as nothing to act on.
     */
    @SerializedName("UserInterventionRequired")
    public boolean userInterventionRequired;
}
