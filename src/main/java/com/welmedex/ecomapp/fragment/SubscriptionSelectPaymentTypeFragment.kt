/*
 * Offers the subscription choices for adding a payment, which are manual card entry and PayPal.
 * PayPal is shown only if the customer has no PayPal payment yet and the campaign enables it.
 * PayPal success builds a payment from the nonce. A Payment arriving on the bus is added through
 * addPaymentAndCreateShippingAddress. The ShippingAddress event that follows puts that address
 * first in the customer's list, writes it and the cart's selected payment into the updated
 * subscription details, and opens SubscriptionDetailsFragment.
 */
package com.welmedex.ecomapp.fragment

import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.UserCanceledException
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PaymentHelper
import com.squareup.otto.Subscribe

class SubscriptionSelectPaymentTypeFragment: AbstractSelectPaymentTypeFragment() {

    override fun shouldShowAfterPay(): Boolean = false
    override fun shouldShowPayPal(): Boolean = !PaymentHelper.customerAlreadyHasUniquePayment(ChargeType.PayPal) && CampaignHelper.isPayPalEnabled()
    override fun shouldShowGooglePay(): Boolean = false
    override fun shouldShowVenmo(): Boolean = false
    override fun isSubscription(): Boolean {
        return true
    }
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        // Content stays hidden while a PayPal or Venmo interaction is still running, so returning
        // mid-flow keeps the loading state until that interaction finishes.
        setContentShown(!mPaypalInteractionInProgress && !mVenmoInteractionInProgress)
    }
    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }
    private fun navigateToSubscriptionDetails() {
        FragmentNavigationManager.navigateToFragment(activity,
            SubscriptionDetailsFragment::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.NONE)
    }
    override fun handleManualEntry() {
        FragmentNavigationManager.navigateToFragment(requireActivity(),
                SubscriptionCreditCardDetailsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    fun onPayPalSuccess(nonce: PayPalAccountNonce) {
        createPaypalPaymentFromNonce(nonce)
    }

    fun onPayPalFailure(error: Exception) {
        // The progress flag is cleared and content shown on every failure; only errors other than
        // a user cancel are reported through handleBraintreeError.
        mPaypalInteractionInProgress = false
        setContentShown(true)
        if (error !is UserCanceledException) {
            handleBraintreeError(null, error)
        }
    }

    override fun handleOneTimePayment(payment: Payment) {
        // do nothing
    }

    @Subscribe
    fun handlePayment(payment: Payment) {
        addPaymentAndCreateShippingAddress(payment)
    }

    @Subscribe
    override fun handleShippingAddressAndNavigate(shippingAddress: ShippingAddress) {
        // Matches are gathered first and removed afterwards, because removing inside the for loop
        // would modify the list while iterating it. Matching uses equals, so [A, B] with an
        // incoming address equal to A becomes [incoming, B].
        val shippingAddressesToRemove = ArrayList<ShippingAddress>()

        for (currentShippingAddress in App.customer.shippingAddresses) {
            if (currentShippingAddress == shippingAddress) {
                shippingAddressesToRemove.add(currentShippingAddress)
            }
        }

        App.customer.shippingAddresses.removeAll(shippingAddressesToRemove)
        App.customer.shippingAddresses.add(0, shippingAddress)
        // The !! throws if no updated subscription details exist; the shipping address and the
        // cart's selected payment are both written before navigating, so the details screen sees
        // both.
        val updatedSubscriptionDetails = App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails()!!
        updatedSubscriptionDetails.shippingAddress = shippingAddress
        updatedSubscriptionDetails.payment = App.cartManager.selectedPayment
        navigateToSubscriptionDetails()
    }
}
