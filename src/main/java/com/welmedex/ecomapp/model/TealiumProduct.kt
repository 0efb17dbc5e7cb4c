/*
 * Mutable holder of one product's order figures, covering quantity, frequency, pricing, rebate,
 * discount, promo, shipping, insurance and totals.
 */
package com.welmedex.ecomapp.model

/**
 * Subtotal and totalPrice are plain fields and are never computed from the other amounts.
 */
class TealiumProduct(
    var brandId: String?,
    var quantity: Int,
    var orderFrequency: Int,
    var brandName: String?,
    var perUnitPrice: Double,
    var rebateId: String?,
    var rebateValue: Double,
    var credit: Double,
    var discountAmount: Double,
    var discountIds: String,
    var inventory: String,
    var promoAmount: Double,
    var promoIds: String,
    var shippingCost: Double,
    var shippingCode: String?,
    var shippingDiscount: Double,
    var subtotal: Double,
    var totalPrice: Double,
    var insurance: Double,
)
