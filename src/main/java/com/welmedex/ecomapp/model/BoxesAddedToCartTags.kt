package com.welmedex.ecomapp.model

/** Boxes of one brand added to the cart, per eye. */
class BoxesAddedToCartTags(
    val brandId: String,
    val leftQuantity: String,
    val rightQuantity: String
) : ClickstreamTags()
