package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for redeeming rebates; Gson writes the order number under the "OrderNumber" key.
 */
public class RebateRedemptionRequest {

    @SerializedName("OrderNumber")
    public String orderNumber;

    public RebateRedemptionRequest(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
