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
    val rebateValue: Double,
    val credit: Double,
    val promoAmount: Double,
    val promoIds: String,
    val inventory: String,
    val discountAmount: Double,
    val discountIds: String,
    val shippingCost: Double,
    val shippingCode: String?,
    val shippingDiscount: Double,
    val subtotal: Double,
    val totalPrice: Double,
    val insurance: Double
)
