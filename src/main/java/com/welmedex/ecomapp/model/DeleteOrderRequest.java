package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the back end to delete an order.
 */
public class DeleteOrderRequest {

    @SerializedName("OrderNumber")
    public String orderNumber;
}
