/*
 * Shipping address picker for a subscription change. AbstractSelectShippingAddressFragment lists
 * the addresses, with isSubscriptionChange true, and calls the handlers here. On continue, the
 * selection is read from App.cartManager.selectedShippingAddress and copied into the updated
 * details of App.subscriptionDetailsPatient. Adding and editing both open
 * SubscriptionShippingAddressDetailsFragment.
 */
package com.welmedex.ecomapp.fragment

import android.app.AlertDialog
import android.os.Bundle
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.utils.FragmentNavigationManager

/**
 * Shipping address picker used when changing a subscription; the chosen address goes into the
 * pending subscription changes and the user returns to the subscription details.
 */
class SubscriptionSelectShippingAddressFragment : AbstractSelectShippingAddressFragment() {

    override fun onResume() {
        App.bus.register(this)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun isSubscriptionChange(): Boolean = true

    override fun handleContinue() {
        // Until an address is selected, continue only shows this alert.
        if (App.cartManager.selectedShippingAddress == null) {
            AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.select_a_shipping_address))
                .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                .setCancelable(true)
                .create()
                .show()
            return
        }
        // The !! expects the updated subscription details to exist before this screen continues.
        App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails()!!.shippingAddress = App.cartManager.selectedShippingAddress
        // The stack is rebuilt as the home tabs with the details on top, so back from the details
        // goes to the tabs, not through the address screens.
        FragmentNavigationManager.clearBackStack("SubscriptionSelectShippingAddress")
        FragmentNavigationManager.addFragmentsToBackstack(activity, null, false, HomeTabsFragment::class.java)
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
    }

    override fun handleAddNewShippingAddress() {
        // Adding passes this screen's arguments on, while editing below passes only the address
        // under "ShippingAddress".
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionShippingAddressDetailsFragment::class.java, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    override fun handleEditShippingAddress(selectedShippingAddress: ShippingAddress) {
        val bundle = Bundle()
        bundle.putParcelable("ShippingAddress", selectedShippingAddress)
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionShippingAddressDetailsFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }
}
