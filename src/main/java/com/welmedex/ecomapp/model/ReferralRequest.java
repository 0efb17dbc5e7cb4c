/*
 * Request body that carries one referral id, set at construction and sent under the ReferralId
 * key.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class ReferralRequest {
    @SerializedName("ReferralId")
    public String referralId;

    public ReferralRequest (String referralId) {
        this.referralId = referralId;
    }
}
