/*
 * Edits the shipping address of an already-placed order. The address being edited comes from the
 * ShippingAddress argument, and the order from OrderNumber. A ShippingAddress event whose
 * requestId equals this class's name is sent to updateShippingAddressOnOrder. The response
 * replaces the matching entries in the customer's address list, sets the address on App.order and
 * shows ThankYouFragment above HomeTabsFragment. Deleting asks for confirmation first, then
 * deletes on the server, removes the address locally, clears the argument if it was the current
 * address, and goes back.
 */
package com.welmedex.ecomapp.fragment

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.TealiumHelper
import com.squareup.otto.Subscribe

class ThankYouEditShippingAddressFragment : AbstractEditShippingAddressFragment() {
    override fun getCurrentShippingAddress(): ShippingAddress? {
        return currentShippingAddress
    }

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
            RestSingleton.getInstance().updateShippingAddressOnOrder(shippingAddress, orderNumber, requestId)
        }
    }

    @Subscribe
    fun handleUpdateShippingAddress(event: UpdateShippingAddressOnOrderDataEvent) {
        // Any non-null result is handled; requestId is not checked in this method.
        if (event.result != null) {
            run {
                // The do-while visits indexes 0 to lastIndex. For size 3, lastIndex is 2 and the
                // body runs for i = 0, 1 and 2, then stops because 2 < 2 is false. An empty list
                // gives lastIndex -1, so the guard skips the loop. Every entry whose addressId
                // matches, ignoring case, is replaced, including duplicates.
                var i = 0
                val lastIndex: Int = App.customer.shippingAddresses.size - 1
                if (i <= lastIndex) {
                    do {
                        val nextShippingAddress: ShippingAddress = App.customer.shippingAddresses[i]
                        if (nextShippingAddress.address.addressId.equals(editedShippingAddress.address.addressId, ignoreCase = true)) {
                            App.customer.shippingAddresses[i] = event.result
                        }
                    } while (i++ < lastIndex)
                }
            }
            // ShippingInformation is created when missing, before the address is set.
            if (App.order.shippingInformation == null) App.order.shippingInformation = ShippingInformation()
            App.order.shippingInformation.setShippingAddress(event.result)
            val bundle = Bundle()
            bundle.putString("OrderNumber", orderNumber)
            bundle.putBoolean("TrackFirstPageView", false)
            bundle.putParcelable("ShippingAddress", event.result)
            // Uses the same back stack and ThankYouFragment navigation as the add flow, but
            // records the page with an empty section.
            FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment::class.java, bundle, false)
            FragmentNavigationManager.navigateToFragment(getActivity(), ThankYouFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE)
            TealiumHelper.trackPage("Thank You Update Shipping", "", null)
        }
    }

    override fun isSubscriptionChange(): Boolean {
        return false
    }

    /**
     * handleShippingAddress matches incoming events against this value.
     */
    override fun getRequestId(): String {
        return javaClass.name
    }

    override fun deleteShippingAddress(removedShippingAddress: ShippingAddress, isSubscriptionChange: Boolean) {
        // The current address is read before the dialog opens, so the callback compares against
        // the value from that moment.
        val address = currentShippingAddress
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.remove_address_title))
                .setPositiveButton(getString(R.string.remove)) { dialog: DialogInterface?, which: Int ->
                    if (address == removedShippingAddress) {
                        setCurrentShippingAddress(null)
                    }
                    // The server delete is requested first, then the address is removed from the
                    // local list and the screen goes back.
                    RestSingleton.getInstance().deleteShippingAddress(removedShippingAddress, isSubscriptionChange)
                    App.customer.shippingAddresses.remove(removedShippingAddress)
                    MMLogger.leaveBreadcrumb("Shipping Address Removed")
                    requireActivity().onBackPressed()
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .show()
    }

    internal val currentShippingAddress: ShippingAddress?
        get() {
            // Null when the fragment has no arguments.
            val args = arguments ?: return null
            return args.getParcelable("ShippingAddress")
        }

    /**
     * Does nothing when there are no arguments, so the cleared value only lasts while the
     * arguments Bundle exists.
     */
    private fun setCurrentShippingAddress(shippingAddress: ShippingAddress?) {
        val args = arguments
        if (args != null) {
            args.putParcelable("ShippingAddress", shippingAddress)
        }
    }
}
