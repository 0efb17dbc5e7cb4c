package com.welmedex.ecomapp.model

/** One ordered lens line as the analytics product payload describes it. */
class AnalyticsProduct(
    val productId: String,
    val subtotal: Double,
    val quantity: Int,
    val productDiscountId: String,
    val productRebateId: String,
    val productPromoId: String,
    val productOrderFrequency: String,
    val productInventory: String,
    val productTotalPrice: Double,
    val productRebateValue: Double,
    val productDiscount: Double,
    val productPromo: Double,
    val productShippingCost: Double,
    val productShippingDiscount: Double,
    val productInsuranceUsed: Double
)
