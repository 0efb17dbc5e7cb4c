package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the back end to cancel an order, with the reason the user chose.
 */
public class CancelOrderRequest {

    /**
     * The reason chosen in the app; Description carries any added text.
     */
    @SerializedName("Reason")
    public String reason;
    @SerializedName("Description")
    public String description;
}
