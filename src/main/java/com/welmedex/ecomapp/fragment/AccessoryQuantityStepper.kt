/*
 * Subclasses the quantity stepper so that each single-argument quantity change is stored as the
 * cart fragment's selected accessory quantity; the two-argument callback does nothing.
 */
package com.welmedex.ecomapp.fragment

import androidx.fragment.app.FragmentActivity

import com.welmedex.ecomapp.view.QuantityStepper

class AccessoryQuantityStepper(private val fragment: NewCartFragment, activity: FragmentActivity) : QuantityStepper(activity, 1, 12) {
    override fun onQuantityChanged(quantity: Int) {
        fragment.mSelectedAccessoryQty = quantity
    }

    override fun onQuantityChanged(quantity: Int, calculateNewPricingAndAddProductToCart: Boolean) {

    }
}
