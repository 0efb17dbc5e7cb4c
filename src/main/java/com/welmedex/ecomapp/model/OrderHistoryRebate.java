package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A rebate of an order in order history; rebateHasBeenTracked is the app's own mark that analytics saw it.
 */
public class OrderHistoryRebate {

    @SerializedName("RebateId")
    public String rebateId;
    @SerializedName("Description")
    public String description;
    @SerializedName("Amount")
    public double amount;
    @SerializedName("AssociatedProductId")
    public String associatedProductId;
    @SerializedName("QualifyingQuantity")
    public int qualifyingQuantity;
    /**
     * Starts false in each newly parsed object unless the JSON has a rebateHasBeenTracked key.
     * Copy it across when history is parsed again.
     */
    public boolean rebateHasBeenTracked;

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }
}
