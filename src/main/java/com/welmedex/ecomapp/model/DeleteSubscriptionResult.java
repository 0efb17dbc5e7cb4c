package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the back end cancelled a subscription; posted on the bus.
 */
public class DeleteSubscriptionResult {

    /**
     * Named "Succeeded", unlike the "Success" of the other delete replies.
     */
    @SerializedName("Succeeded")
    public boolean succeeded;
}
