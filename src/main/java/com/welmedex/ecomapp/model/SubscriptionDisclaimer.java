package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * CMS text of the subscription terms shown under the cart.
 */
public class SubscriptionDisclaimer {

    /**
     * Null when the CMS answer has no BottomLabelText.
     */
    @SerializedName("BottomLabelText")
    public String bottomLabelText;
}
