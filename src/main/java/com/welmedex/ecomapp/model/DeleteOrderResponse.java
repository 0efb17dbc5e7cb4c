package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the back end deleted an order; posted on the bus.
 */
public class DeleteOrderResponse {

    /**
     * Also false when the reply leaves "Success" out.
     */
    @SerializedName("Success")
    public boolean success;
}
