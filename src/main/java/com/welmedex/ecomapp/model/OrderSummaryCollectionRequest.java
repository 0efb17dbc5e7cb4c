/*
 * Bundles a list of OrderSummaryRequest objects into one JSON body under the OrderSummaryRequests
 * key.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderSummaryCollectionRequest {

    @SerializedName("OrderSummaryRequests")
    public List<OrderSummaryRequest> orderSummaryRequests;
}
