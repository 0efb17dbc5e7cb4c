/*
 * Adds a shipping address to an order that has already been placed, using bus events while the
 * fragment is resumed. A ShippingAddress event with this screen's requestId puts the address at
 * the front of the customer's list, hides the content and asks the server to update the order
 * named in the OrderNumber argument. The matching update response sets the address on App.order,
 * puts HomeTabsFragment on the back stack, shows ThankYouFragment with the new address and records
 * a page view.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.UpdateShippingAddressOnOrderDataEvent
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.ShippingInformation
import com.welmedex.ecomapp.model.places.MapResults
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TealiumHelper
import com.squareup.otto.Subscribe

class ThankYouAddShippingAddressFragment : AbstractAddShippingAddressFragment() {
    /**
     * Empty string when there are no arguments or no OrderNumber entry.
     */
    internal val orderNumber: String
        get() = BundleUtils.getStringFromBundle(arguments, "OrderNumber", "") ?: ""

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    @Subscribe
    public override fun handleMapResults(mapResults: MapResults) {
        useMapResults(mapResults)
    }

    @Subscribe
    public override fun handleShippingAddress(shippingAddress: ShippingAddress) {
        if (shippingAddress.requestId == requestId) {
            App.customer.shippingAddresses.add(0, shippingAddress)
            // Content stays hidden while updateShippingAddressOnOrder runs; the flow goes on in
            // handleUpdateShippingAddressOnOrder.
            setContentShown(false)
            RestSingleton.getInstance().updateShippingAddressOnOrder(shippingAddress, orderNumber, requestId)
        }
    }

    @Subscribe
    fun handleUpdateShippingAddressOnOrder(event: UpdateShippingAddressOnOrderDataEvent) {
        val result: ShippingAddress? = event.result
        // A null result, or one sent for another request, is ignored.
        if (result != null && result.requestId == requestId) {
            // ShippingInformation is created when missing, so setShippingAddress always has an
            // object to write to.
            if (App.order.shippingInformation == null) App.order.shippingInformation = ShippingInformation()
            App.order.shippingInformation.setShippingAddress(event.result)
            val bundle = Bundle()
            bundle.putString("OrderNumber", orderNumber)
            bundle.putBoolean("TrackFirstPageView", false)
            bundle.putParcelable("ShippingAddress", event.result)
            // HomeTabsFragment is added to the back stack before ThankYouFragment is shown. Both
            // get the same bundle, with TrackFirstPageView set to false.
            FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment::class.java, bundle, false)
            FragmentNavigationManager.navigateToFragment(getActivity(), ThankYouFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE)
            TealiumHelper.trackPage("Thank You Update Shipping", "Account Hub", null)
        }
    }
}
