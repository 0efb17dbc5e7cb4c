/*
 * Pairs left-eye and right-eye values side by side: brand id, brand text, a DefaultQuantity, an
 * int quantity and a price. It adds one reorder period and a flag for matching brands, and only
 * the prescription and brand ids have JSON names.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Display row of an order summary: one prescription, both eyes.
 */
public class OrderSummaryItem {

    @SerializedName("PrescriptionId")
    public String prescriptionId;
    @SerializedName("LeftBrandId")
    public String leftBrandId;
    @SerializedName("RightBrandId")
    public String rightBrandId;
    public String leftBrandInfo;
    public String rightBrandInfo;
    public DefaultQuantity leftItemQuantity;
    public DefaultQuantity rightItemQuantity;
    public int leftQuantity;
    public int rightQuantity;
    public double leftPrice;
    public double rightPrice;
    public int reorderPeriodInDays;
    public boolean areBrandsTheSame;
}
