package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon code as the cart or the customer's coupon list reports it.
 */
public class Coupon {

    @SerializedName("CouponCode")
    public String couponCode;
    @SerializedName("Description")
    public String description;
    @SerializedName("Message")
    public String message;
    /**
     * Gson sets this private field directly. A missing "IsApplied" reads as false, and so does a
     * missing "IsRedeemable".
     */
    @SerializedName("IsApplied")
    private boolean isApplied;
    @SerializedName("IsRedeemable")
    public boolean isRedeemable;

    public boolean isApplied() {
        return isApplied;
    }
}
