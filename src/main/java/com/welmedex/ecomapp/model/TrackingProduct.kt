package com.welmedex.ecomapp.model

/**
 * One product line as the analytics trackers report it.
 */
data class TrackingProduct(
    val brandId: String?,
    val quantity: Int,
    val orderFrequency: Int,
    val brandName: String?,
    val perUnitPrice: Double,
    val rebateId: String?,
    var rebateValue: Double,
    var credit: Double,
    val promoAmount: Double,
    val promoIds: String,
    val inventory: String,
    var discountAmount: Double,
    val discountIds: String,
    var shippingCost: Double,
    val shippingCode: String?,
    var shippingDiscount: Double,
    var subtotal: Double,
    var totalPrice: Double,
    val insurance: Double
)
