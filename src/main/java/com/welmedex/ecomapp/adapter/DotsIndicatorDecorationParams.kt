package com.welmedex.ecomapp.adapter

/**
 * Sizes (px) and colours of the page dots drawn under a horizontal list.
 */
data class DotsIndicatorDecorationParams(
    val radius: Int,
    val padding: Int,
    val indicatorHeight: Int,
    val colorActive: Int,
    val colorInactive: Int
)
