package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** Asks for a coupon code to be made for a coupon, such as the one an exam earned. */
class CreateCouponCodeRequest {
    /**
     * By Gson's default, a null member is left out of the posted JSON.
     */
    @SerializedName("Coupon")
    var coupon: String? = null
    @SerializedName("CouponCode")
    var couponCode: String? = null
}
