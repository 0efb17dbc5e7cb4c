/*
 * Cart version of the shipping address picker. AbstractSelectShippingAddressFragment lists the
 * addresses and calls these handlers, and bus events reach it only while it is resumed. Adding and
 * editing both open ShippingAddressDetailsFragment: editing passes the chosen address under
 * "ShippingAddress", while adding passes no arguments. Continue goes back to the cart.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.utils.FragmentNavigationManager

/**
 * Shipping address picker of the cart: the chosen address becomes the cart's and the user returns
 * to the cart.
 */
class SelectShippingAddressFragment : AbstractSelectShippingAddressFragment() {

    override fun onResume() {
        App.bus.register(this)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun isSubscriptionChange(): Boolean = false

    override fun handleContinue() {
        FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, NewCartFragment::class.java, CartFragment::class.java)
    }

    override fun handleAddNewShippingAddress() {
        FragmentNavigationManager.navigateToFragment(activity, ShippingAddressDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    override fun handleEditShippingAddress(selectedShippingAddress: ShippingAddress) {
        val bundle = Bundle()
        bundle.putParcelable("ShippingAddress", selectedShippingAddress)
        FragmentNavigationManager.navigateToFragment(activity, ShippingAddressDetailsFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }
}
