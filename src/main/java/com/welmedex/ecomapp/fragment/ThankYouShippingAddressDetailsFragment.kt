/*
 * Saves a new or edited shipping address outside a subscription change, then returns to the
 * previous screen. It listens on the app bus while resumed. After a save, it updates the
 * text-enabled phone number, puts the address at the front of the customer's list, and sets it as
 * the cart's selected address and phone number. No payment is created and no subscription details
 * change. Delete and address-validation events follow the same rules as the subscription variant.
 */
package com.welmedex.ecomapp.fragment

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.CreateOrUpdateShippingAddressEvent
import com.welmedex.ecomapp.events.SaveAddressFailedEvent
import com.welmedex.ecomapp.events.ValidateShippingAddressEvent
import com.welmedex.ecomapp.model.DeleteShippingAddressResponse
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.utils.SharedPrefsHelper
import com.squareup.otto.Subscribe

class ThankYouShippingAddressDetailsFragment : AbstractShippingAddressDetailsFragment() {
    override fun isSubscriptionChange(): Boolean = false

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    @Subscribe
    override fun handleShippingAddress(event: CreateOrUpdateShippingAddressEvent) {
        if (event.shippingAddress != null) {
            val shippingAddress = event.shippingAddress!!

            // Checking the box records the opt-in and the text-enabled phone number; unchecking
            // clears that phone number to null.
            if (mTextEnabledCheckbox.isChecked) {
                SharedPrefsHelper.setTextOptInAddress(requireActivity(), shippingAddress.address.addressId, true)
                App.textEnabledPhoneNumber = shippingAddress.phoneNumber
            } else {
                App.textEnabledPhoneNumber = null
            }

            // Entries sharing the edited address's addressId are removed, then the saved address
            // is inserted first; for example [A, B] after editing B becomes [saved, A].
            if (mShippingAddressToEdit != null) {
                val shippingAddressesToRemove = ArrayList<ShippingAddress>()

                for (currentShippingAddress in App.customer.shippingAddresses) {
                    if (mShippingAddressToEdit!!.address.addressId == currentShippingAddress.address.addressId) {
                        shippingAddressesToRemove.add(currentShippingAddress)
                    }
                }

                App.customer.shippingAddresses.removeAll(shippingAddressesToRemove)
            }

            App.customer.shippingAddresses.add(0, shippingAddress)
            App.phoneNumber = shippingAddress.phoneNumber
            App.cartManager.selectedShippingAddress = (shippingAddress)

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
        // The removal runs only for a non-blank id, and the screen goes back whether or not
        // anything was removed.
        if (!event.shippingAddressId.isNullOrBlank()) {
            val shippingAddressesToRemove = ArrayList<ShippingAddress>()

            for (currentShippingAddress in App.customer.shippingAddresses) {
                if (currentShippingAddress.address.addressId == event.shippingAddressId) {
                    shippingAddressesToRemove.add(currentShippingAddress)
                }
            }

            App.customer.shippingAddresses.removeAll(shippingAddressesToRemove)
        }

        requireActivity().onBackPressed()
    }

    @Subscribe
    override fun handleValidateShippingAddress(event: ValidateShippingAddressEvent) {
        mRecommendedShippingAddresses = event.suggestedAddresses

        // Suggestions open the address choice modal; otherwise the candidate, which must be
        // non-null, is submitted unchanged.
        if (!mRecommendedShippingAddresses.isNullOrEmpty()) {
            setSelectedAddressContainerState(true)
            super.showFreshAddressModal()
        } else {
            super.processSubmissionRequest(mShippingAddressRequestCandidate!!)
        }
    }
}
