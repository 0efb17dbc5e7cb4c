/*
 * Holds the money figures of one ordered line as Gson reads them through the SerializedName keys:
 * subtotal, total, credit and insurance amounts, a list of product discounts and one shipping
 * discount. The class and its nested discount type are both Serializable, so OrderDetailsItem can
 * parcel the whole object graph with Java serialization.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LineItemAnalyticInformation implements Serializable {

    @SerializedName("Subtotal")
    public double subtotal;
    @SerializedName("Total")
    public double total;
    @SerializedName("CreditAmount")
    public double creditAmount;
    @SerializedName("InsuranceAmount")
    public double insuranceAmount;
    @SerializedName("ProductDiscountInformation")
    public List<DiscountInformation> productDiscountInformation;
    @SerializedName("ShippingDiscountInformation")
    public DiscountInformation shippingDiscountInformation;

    /**
     * Must stay Serializable, because the outer class holds instances of it in its serialized
     * fields.
     */
    public static class DiscountInformation implements Serializable {
        @SerializedName("DiscountCode")
        public String discountCode;
        @SerializedName("DiscountSubCode")
        public String discountSubCode;
        @SerializedName("DiscountAmount")
        public double discountAmount;
        @SerializedName("ShippingCost")
        public double shippingCost;
    }
}
