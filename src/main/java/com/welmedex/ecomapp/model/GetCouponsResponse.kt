package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** The customer's coupons; posted on the bus when they arrive. */
class GetCouponsResponse {
    /**
     * Null, not empty, when the answer has no Coupons.
     */
    @SerializedName("Coupons")
    var coupons: List<Coupon>? = null
}
