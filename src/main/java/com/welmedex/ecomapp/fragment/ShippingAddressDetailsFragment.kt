/*
 * Handles the bus events of the shipping-address edit screen and then moves on to the cart, the
 * previous screen or card details. After an address is saved it updates the customer's cached
 * address list, the cart's selected address and the phone numbers, and may start an insurance
 * search and a payment. When a payment request is pending, the move to the cart waits for a
 * Payment event instead. Handlers run only between onResume and onPause, because bus registration
 * follows those two callbacks.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.CreateOrUpdateShippingAddressEvent
import com.welmedex.ecomapp.events.PaymentSaveFailedEvent
import com.welmedex.ecomapp.events.SaveAddressFailedEvent
import com.welmedex.ecomapp.events.ValidateShippingAddressEvent
import com.welmedex.ecomapp.model.Address
import com.welmedex.ecomapp.model.DeleteShippingAddressResponse
import com.welmedex.ecomapp.model.InsuranceSearchRequest
import com.welmedex.ecomapp.model.NewPayment
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InsuranceType
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.utils.SharedPrefsHelper
import com.squareup.otto.Subscribe

class ShippingAddressDetailsFragment : AbstractShippingAddressDetailsFragment() {

    override fun isSubscriptionChange(): Boolean = false

    override fun onResume() {
        super.onResume()
        // Events posted while this fragment is paused are not delivered to it.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    private fun navigateToCart() {
        FragmentNavigationManager.clearBackStack("ShippingAddressDetailsFragment.navigateToCart()")
        val bundle = Bundle()
        bundle.putBoolean("TrackFirstPageView", false)
        //For back navigation to HomeTabsFragment
        FragmentNavigationManager.addFragmentToBackstack(
            activity, HomeTabsFragment::class.java, bundle, false)
        // Clearing the back stack first, then adding HomeTabsFragment under the cart, makes back
        // from the cart land on the home tabs.
        FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    private fun setBillingSameAsShipping(shippingAddress: ShippingAddress, newPayment: NewPayment) {
        // Only these eight fields are copied into a fresh Address; any other field keeps whatever
        // Address() sets.
        newPayment.billingAddress = Address().apply {
            firstName = shippingAddress.address.firstName
            lastName = shippingAddress.address.lastName
            address1 = shippingAddress.address.address1
            address2 = shippingAddress.address.address2

            postalCode = shippingAddress.address.postalCode
            city = shippingAddress.address.city
            state = shippingAddress.address.state
            country = shippingAddress.address.country
        }
    }

    @Subscribe
    override fun handleSaveAddressFailed(event: SaveAddressFailedEvent) = setContentShown(true)

    @Subscribe
    override fun handleShippingAddress(event: CreateOrUpdateShippingAddressEvent) {
        // A null address in the event does nothing, not even navigation.
        event.shippingAddress?.let { shippingAddress ->
            if (mTextEnabledCheckbox.isChecked) {
                SharedPrefsHelper.setTextOptInAddress(
                    requireActivity(), shippingAddress.address.addressId, true)
                App.textEnabledPhoneNumber = shippingAddress.phoneNumber
            } else {
                App.textEnabledPhoneNumber = null
            }

            // When editing, every cached entry sharing the original addressId is removed,
            // duplicates included. For example, with [A, B, A2] where A2 has A's id, the list
            // becomes [B], then [saved, B] after the insert below.
            mShippingAddressToEdit?.let { shippingAddressToRemove ->
                val shippingAddressResponseList = ArrayList<ShippingAddress>()

                App.customer.shippingAddresses.forEach { address ->
                    if (shippingAddressToRemove.address.addressId == address.address.addressId) {
                        shippingAddressResponseList.add(address)
                    }
                }

                App.customer.shippingAddresses.removeAll(shippingAddressResponseList)
            }

            App.customer.shippingAddresses.add(0, shippingAddress)

            App.phoneNumber = shippingAddress.phoneNumber
            App.cartManager.selectedShippingAddress = shippingAddress

            if (CartHelper.isCartSinglePatient()) {
                // The first cart patient must have a non-null patient, or this throws. The search
                // uses the postal code of the newly saved address.
                val patient = App.cartManager.cartPatientList[0].patient!!
                val request = InsuranceSearchRequest(false, InsuranceType.CONTACT_LENS.toString(),
                    patient.firstName, patient.lastName, shippingAddress.address.postalCode, null,
                    patient.patientId)

                if (CampaignHelper.useInsuranceSearchV2()) {
                    RestClient.getInstance().searchAllNetworkInsuranceBenefits(request)
                } else {
                    RestSingleton.getInstance().searchInsuranceBenefitsWithPatientId(request)
                }
            }

            if (isPayingWithGooglePay) {
                PaymentHelper.createGooglePayPayment()
            }

            // The local copy allows a smart cast of the mutable property. With a pending request,
            // navigation is left to handlePayment or handlePaymentSaveFailure.
            val newPaymentRequest = mNewPaymentRequest
            if (newPaymentRequest != null) {
                setBillingSameAsShipping(shippingAddress, newPaymentRequest)
                RestClient.getInstance().createPayment(newPaymentRequest)
            } else {
                navigateToCart()
            }
        }
    }

    @Subscribe
    override fun handleDeleteShippingAddress(event: DeleteShippingAddressResponse) {
        // A null or blank id skips pruning, but the screen still goes back below.
        if (!event.shippingAddressId.isNullOrBlank()) {
            val shippingAddressesToRemove = ArrayList<ShippingAddress>()

            App.customer.shippingAddresses.forEach { address ->
                if (address.address.addressId == event.shippingAddressId) {
                    shippingAddressesToRemove.add(address)
                }
            }

            // If the deleted address was the cart's selection, the selection is cleared so it no
            // longer points at a removed entry.
            if (shippingAddressesToRemove.any { it == App.cartManager.selectedShippingAddress }) {
                App.cartManager.selectedShippingAddress = null
            }

            App.customer.shippingAddresses.removeAll(shippingAddressesToRemove)
        }

        // In all cases, we should navigate away from this fragment.
        requireActivity().onBackPressed()
    }

    @Subscribe
    fun handlePayment(payment: Payment) {
        // Requires mNewPaymentRequest to be non-null; otherwise this throws before anything is
        // stored.
        payment.phoneNumber = mNewPaymentRequest!!.phoneNumber
        if (App.payments == null) {
            // The list is created on first use. The new payment goes to the front and becomes the
            // cart's selection.
            App.payments = ArrayList()
        }
        App.payments.add(0, payment)
        App.cartManager.selectedPayment = payment

        navigateToCart()
    }

    @Subscribe
    override fun handleValidateShippingAddress(event: ValidateShippingAddressEvent) {
        mRecommendedShippingAddresses = event.suggestedAddresses

        // Suggestions open the choice modal. With no suggestions, the stored candidate, which must
        // be non-null, is submitted as entered.
        if (!mRecommendedShippingAddresses.isNullOrEmpty()) {
            setSelectedAddressContainerState(true)
            showFreshAddressModal()
        } else {
            processSubmissionRequest(mShippingAddressRequestCandidate!!)
        }
    }

    // Payment save failed. Navigate back to the credit card details fragment
    @Subscribe
    fun handlePaymentSaveFailure(event: PaymentSaveFailedEvent) {
        // Throws ClassCastException if the host activity is not a MyActivity.
        FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, CreditCardDetailsFragment::class.java)
    }

}
