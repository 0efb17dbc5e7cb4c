/*
 * A shipping address picker for an existing order, identified by mEditingOrderNumber. It reports
 * isSubscriptionChange false to the base class. Continue sends
 * App.cartManager.selectedShippingAddress to RestSingleton.updateShippingAddressOnOrder.
 * handleOrderAddressUpdated, subscribed on App.bus while resumed, then navigates back. Add and
 * edit both open OrderShippingAddressDetailsFragment with the order number in the bundle.
 */
package com.welmedex.ecomapp.fragment

import android.app.AlertDialog
import android.os.Bundle
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.UpdateShippingAddressOnOrderDataEvent
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.squareup.otto.Subscribe

class OrderSelectShippingAddressFragment : AbstractSelectShippingAddressFragment() {

    override fun onResume() {
        // Registration comes before super.onResume, so the subscriber is in place before the base
        // class's resume work runs.
        App.bus.register(this)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun isSubscriptionChange(): Boolean = false

    override fun handleContinue() {
        // With no address selected, a dialog is shown and no request is sent.
        if (App.cartManager.selectedShippingAddress == null) {
            AlertDialog.Builder(requireActivity())
                    .setMessage(getString(R.string.select_a_shipping_address))
                    .setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }
                    .setCancelable(true)
                    .create()
                    .show()
            return
        }
        // Content stays hidden until the address-updated event leads to a back navigation.
        setContentShown(false)
        RestSingleton.getInstance().updateShippingAddressOnOrder(App.cartManager.selectedShippingAddress, mEditingOrderNumber, null)
    }

    override fun handleAddNewShippingAddress() {
        val bundle = Bundle()
        bundle.putString("OrderNumber", mEditingOrderNumber)
        // No "ShippingAddress" entry is added, unlike the edit path.
        FragmentNavigationManager.navigateToFragment(activity, OrderShippingAddressDetailsFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    override fun handleEditShippingAddress(selectedShippingAddress: ShippingAddress) {
        val bundle = Bundle()
        // The edit path passes the chosen address as a parcelable along with the order number.
        bundle.putParcelable("ShippingAddress", selectedShippingAddress)
        bundle.putString("OrderNumber", mEditingOrderNumber)
        FragmentNavigationManager.navigateToFragment(activity, OrderShippingAddressDetailsFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    @Subscribe
    fun handleOrderAddressUpdated(event: UpdateShippingAddressOnOrderDataEvent) {
        // Any UpdateShippingAddressOnOrderDataEvent received while resumed pops this screen,
        // whatever the event holds.
        requireActivity().onBackPressed()
    }
}
