/*
 * Handles bus events for the shipping address editor in the order flow. After a save, it updates
 * the customer's in-memory address list, the text opt-in preference and the cart's selected
 * address, then leaves the screen. Events arrive only between onResume and onPause, because the
 * fragment registers with App.bus and unregisters in those two methods. The handlers read and
 * write state held by the base class: the text-enabled checkbox, the address being edited, the
 * suggested addresses and the pending request.
 */
package com.welmedex.ecomapp.fragment

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.CreateOrUpdateShippingAddressEvent
import com.welmedex.ecomapp.events.SaveAddressFailedEvent
import com.welmedex.ecomapp.events.ValidateShippingAddressEvent
import com.welmedex.ecomapp.model.DeleteShippingAddressResponse
import com.welmedex.ecomapp.utils.SharedPrefsHelper
import com.squareup.otto.Subscribe

class OrderShippingAddressDetailsFragment : AbstractShippingAddressDetailsFragment() {
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun isSubscriptionChange(): Boolean = false

    @Subscribe
    override fun handleShippingAddress(event: CreateOrUpdateShippingAddressEvent) {
        // A null address in the event changes nothing, and the screen stays open.
        event.shippingAddress?.let { address ->
            if (mTextEnabledCheckbox.isChecked) {
                SharedPrefsHelper.setTextOptInAddress(
                    requireActivity(),
                    address.address.addressId,
                    true
                )
                App.textEnabledPhoneNumber = address.phoneNumber
            } else {
                App.textEnabledPhoneNumber = null
            }

            // During an edit, every entry with the edited id is removed before the saved address
            // is inserted, so an update replaces the entry instead of duplicating it. For example,
            // editing id "A" removes all "A" entries and then adds the saved one.
            mShippingAddressToEdit?.let { editAddress ->
                App.customer.shippingAddresses.removeAll(App.customer.shippingAddresses.filter { shippingAddress ->
                    editAddress.address.addressId == shippingAddress.address.addressId
                })
            }

            // Index 0 puts the saved address first in the list.
            App.customer.shippingAddresses.add(0, address)
            App.phoneNumber = address.phoneNumber
            App.cartManager.selectedShippingAddress = address
            navigateBackToListing()
        }
    }

    @Subscribe
    override fun handleSaveAddressFailed(event: SaveAddressFailedEvent) {
        setContentShown(true)
    }

    private fun navigateBackToListing() {
        requireActivity().onBackPressed()
    }

    @Subscribe
    override fun handleDeleteShippingAddress(event: DeleteShippingAddressResponse) {
        // A null or blank id skips the removal, but the screen still closes.
        if (!event.shippingAddressId.isNullOrBlank()) {
            App.customer.shippingAddresses.removeAll(App.customer.shippingAddresses.filter { address ->
                address.address.addressId == event.shippingAddressId
            })
        }
        requireActivity().onBackPressed()
    }

    @Subscribe
    override fun handleValidateShippingAddress(event: ValidateShippingAddressEvent) {
        mRecommendedShippingAddresses = event.suggestedAddresses
        // When there are suggestions, they are shown in a modal. When there are none, the pending
        // request is submitted directly, so mShippingAddressRequestCandidate must be set by this
        // point, or the `!!` throws.
        if (!mRecommendedShippingAddresses.isNullOrEmpty()) {
            setSelectedAddressContainerState(true)
            showFreshAddressModal()
        } else {
            processSubmissionRequest(mShippingAddressRequestCandidate!!)
        }
    }

}
