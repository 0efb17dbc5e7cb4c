/*
 * Wraps the OrderDetails object found under OrderDetails in the response JSON.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class PlaceOrderResponse {

    @SerializedName("OrderDetails")
    public OrderDetails orderDetails;
}
