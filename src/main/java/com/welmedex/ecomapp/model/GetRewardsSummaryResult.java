package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's store credit and what referrals have earned.
 */
public class GetRewardsSummaryResult {

    /**
     * Amounts are doubles that read as 0 when absent, so a missing field looks the same as no
     * credit.
     */
    @SerializedName("CreditAvailable")
    public double creditAvailable;
    @SerializedName("ReferralCreditEarned")
    public double referralCreditEarned;
    @SerializedName("ReferralFriendSavings")
    public double referralFriendSavings;
}
