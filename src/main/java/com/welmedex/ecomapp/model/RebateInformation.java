package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the list of order-history rebates that Gson reads from the "Rebates" key.
 */
public class RebateInformation {

    @SerializedName("Rebates")
    public List<OrderHistoryRebate> rebates;
}
