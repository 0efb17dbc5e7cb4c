/*
 * Saves a new or edited shipping address as part of a subscription change. It listens on the app
 * bus while resumed. After a save, the address goes to the front of the customer's list and
 * becomes the cart's selected address and phone number. A new address also becomes the
 * subscription's shipping address. If a new payment request is pending, the address is copied into
 * its billing address and the payment is created, and navigation waits until the resulting Payment
 * event arrives.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.CreateOrUpdateShippingAddressEvent
import com.welmedex.ecomapp.events.SaveAddressFailedEvent
import com.welmedex.ecomapp.events.ValidateShippingAddressEvent
import com.welmedex.ecomapp.model.Address
import com.welmedex.ecomapp.model.DeleteShippingAddressResponse
import com.welmedex.ecomapp.model.NewPayment
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.SharedPrefsHelper
import com.squareup.otto.Subscribe

class SubscriptionShippingAddressDetailsFragment : AbstractShippingAddressDetailsFragment() {
    override fun isSubscriptionChange(): Boolean = true

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    private fun navigateToSubscriptionDetails() {
        // Editing an existing address returns to the previous screen. A new address rebuilds the
        // stack as HomeTabsFragment (with first-page tracking off) under
        // SubscriptionDetailsFragment.
        if (mShippingAddressToEdit != null) {
            requireActivity().onBackPressed()
        } else {
            FragmentNavigationManager.clearBackStack("SubscriptionShippingAddressDetailsFragment.navigateToCart()")
            val bundle = Bundle()
            bundle.putBoolean("TrackFirstPageView", false)
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle, false)
            FragmentNavigationManager.navigateToFragment(activity,
                SubscriptionDetailsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    private fun setBillingSameAsShipping(shippingAddress: ShippingAddress, newPayment: NewPayment) {
        // Builds a fresh Address and copies each field one by one, so the billing address is not
        // the same object as the shipping address.
        newPayment.billingAddress = Address()
        newPayment.billingAddress.firstName = shippingAddress.address.firstName
        newPayment.billingAddress.lastName = shippingAddress.address.lastName
        newPayment.billingAddress.address1 = shippingAddress.address.address1
        newPayment.billingAddress.address2 = shippingAddress.address.address2
        newPayment.billingAddress.postalCode = shippingAddress.address.postalCode
        newPayment.billingAddress.city = shippingAddress.address.city
        newPayment.billingAddress.state = shippingAddress.address.state
        newPayment.billingAddress.country = shippingAddress.address.country
    }

    @Subscribe
    override fun handleShippingAddress(event: CreateOrUpdateShippingAddressEvent) {
        if (event.shippingAddress != null) {
            val shippingAddress = event.shippingAddress!!
            // The text opt-in is recorded only when checked; leaving it unchecked does not clear
            // an earlier opt-in here.
            if (mTextEnabledCheckbox.isChecked) {
                SharedPrefsHelper.setTextOptInAddress(requireActivity(), shippingAddress.address.addressId, true)
            }

            // Every entry whose addressId matches the address being edited is removed before the
            // saved one is inserted at index 0. For example, editing B in [A, B, C] gives [saved,
            // A, C].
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
            App.cartManager.selectedShippingAddress = shippingAddress

            // Only a newly added address replaces the subscription's shipping address; editing an
            // address leaves the subscription details unchanged.
            if (mShippingAddressToEdit == null) {
                val updatedSubscriptionDetails = App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails()!!
                updatedSubscriptionDetails.shippingAddress = App.cartManager.selectedShippingAddress
            }

            // The payment is created only after the address is saved, so its billing copy uses the
            // saved address; navigation then waits for handlePayment.
            if (mNewPaymentRequest != null) {
                setBillingSameAsShipping(shippingAddress, mNewPaymentRequest!!)
                RestClient.getInstance().createPayment(mNewPaymentRequest!!)
            } else {
                navigateToSubscriptionDetails()
            }
        }
    }

    @Subscribe
    override fun handleSaveAddressFailed(event: SaveAddressFailedEvent) {
        setContentShown(true)
    }

    @Subscribe
    override fun handleDeleteShippingAddress(event: DeleteShippingAddressResponse) {
        // A null or blank id skips the removal, but the screen still goes back either way.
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

        // Suggested addresses open the address choice modal; with none, the candidate is submitted
        // as entered, and the !! requires that a candidate was set.
        if (!mRecommendedShippingAddresses.isNullOrEmpty()) {
            setSelectedAddressContainerState(true)
            super.showFreshAddressModal()
        } else {
            super.processSubmissionRequest(mShippingAddressRequestCandidate!!)
        }
    }

    @Subscribe
    fun handlePayment(payment: Payment) {
        // The handler expects a pending payment request (the !! throws otherwise) and copies its
        // phone number onto the created payment.
        payment.phoneNumber = mNewPaymentRequest!!.phoneNumber

        if (App.payments == null) {
            App.payments = ArrayList()
        }

        // The payments list is created if missing; the new payment goes first and becomes the
        // cart's selection before returning to subscription details.
        App.payments.add(0, payment)
        App.cartManager.selectedPayment = payment
        navigateToSubscriptionDetails()
    }
}
