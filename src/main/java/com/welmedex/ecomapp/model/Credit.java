package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A credit taken off an order, such as store credit or a referral reward.
 */
public class Credit {

    @SerializedName("Description")
    public String description;
    /**
     * Reads as 0 when the reply leaves "CreditAmount" out.
     */
    @SerializedName("CreditAmount")
    public double creditAmount;
}
