/*
 * Handles the credit card step of a subscription flow on top of AbstractCreditCardDetailsFragment,
 * with the card view hidden and the same-as-billing checkbox shown. handleEncryptedCard decides
 * where the billing address comes from, then either sends mNewPaymentRequest to the server or
 * forwards it to the shipping address screen. The created Payment comes back over the event bus
 * into handlePayment. That method updates the App.payments cache, the cart and the subscription
 * details, rebuilds the back stack and navigates according to how far the shipping address is
 * settled. Bus events reach this fragment only between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.os.Parcelable

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.DeletePaymentResponse
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.squareup.otto.Subscribe

class SubscriptionCreditCardDetailsFragment : AbstractCreditCardDetailsFragment() {

    override fun shouldShowCardView(): Boolean = false
    override fun shouldShowCheckbox(): Boolean = true

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun handleEncryptedCard() {
        // When the box is ticked, the selected shipping address is reused as the billing address
        // and flagged isBilling. If no address has been chosen yet, the request is parcelled under
        // "PaymentRequest" and handed to the shipping address screen instead of being sent. When
        // the box is unticked, the request is sent with whatever billing address it already holds.
        if (mSameAsBillingCheckbox.isChecked) {
            if (App.cartManager.selectedShippingAddress != null) {
                mNewPaymentRequest.billingAddress = App.cartManager.selectedShippingAddress!!.address
                mNewPaymentRequest.billingAddress.isBilling = true
                RestClient.getInstance().createPayment(mNewPaymentRequest)
            } else {
                // Shipping address hasn't been selected yet
                val paymentRequest = Bundle()
                paymentRequest.putParcelable("PaymentRequest", mNewPaymentRequest as Parcelable)
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    SubscriptionShippingAddressDetailsFragment::class.java,
                    true,
                    paymentRequest,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }
        } else {
            RestClient.getInstance().createPayment(mNewPaymentRequest)
        }
    }

    @Subscribe
    fun handlePayment(payment: Payment) {
        // Carry the phone number over from the payment request
        payment.phoneNumber = mNewPaymentRequest.phoneNumber

        // Initialize cache for the first time
        if (App.payments == null) {
            App.payments = java.util.ArrayList()
        }
        // If we're editing a payment, we must first remove the old payment from the cache
        if (mPaymentToEdit != null) {
            // Matches are collected first and removed afterwards, because removing from
            // App.payments while iterating over it would throw ConcurrentModificationException;
            // every entry sharing the edited payment's token is dropped.
            val paymentsToRemove = java.util.ArrayList<Payment>()
            for (p in App.payments!!) {
                if (p.paymentToken == mPaymentToEdit!!.paymentToken) {
                    paymentsToRemove.add(p)
                }
            }
            App.payments!!.removeAll(paymentsToRemove)
        }

        // Index 0 puts the new or edited payment at the front of the cache.
        App.payments!!.add(0, payment)
        App.cartManager.selectedPayment = payment

        // Update the saved payment for the updated subscription details
        App.subscriptionDetailsPatient.updatedSubscriptionDetails!!.payment = payment

        // Clear the back stack
        FragmentNavigationManager.clearBackStack("SubscriptionAddPayment")

        // First, add the home tabs fragment to the back stack
        FragmentNavigationManager.addFragmentsToBackstack(activity, null, false, HomeTabsFragment::class.java)

        // With no saved shipping addresses the flow goes to the add-address form. A selected
        // address that is also set on the updated subscription leads to quantity selection for a
        // new subscription, or straight to the details otherwise. Any other case goes to the
        // address list.
        if (App.customer.shippingAddresses == null || App.customer.shippingAddresses.size == 0) {
            // Navigate to add shipping address fragment
            resetBackStack("SubscriptionCreditCardDetails.ToShippingDetails")
            FragmentNavigationManager.navigateToFragment(
                activity,
                SubscriptionShippingAddressDetailsFragment::class.java,
                true,
                arguments,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else if (App.cartManager.selectedShippingAddress != null && App.subscriptionDetailsPatient.updatedSubscriptionDetails?.shippingAddress != null) {
            // Navigate to the details
            if (isNewSubscription) {
                resetBackStack("SubscriptionCreditCardDetails.ToQty")
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    QuantitySelectFragment::class.java,
                    true,
                    arguments,
                    FragmentNavigationManager.NavAnimDirection.NONE
                )
            } else {
                // This branch skips resetBackStack, so only the HomeTabsFragment added above sits
                // behind SubscriptionDetailsFragment.
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    SubscriptionDetailsFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.NONE
                )
            }
        } else {
            // Navigate to shipping address list
            resetBackStack("SubscriptionCreditCardDetails.ToShippingList")
            FragmentNavigationManager.navigateToFragment(
                activity,
                SubscriptionSelectShippingAddressFragment::class.java,
                true,
                arguments,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
    }

    /**
     * Clears the stack again, discarding the HomeTabsFragment entry added in handlePayment, then
     * rebuilds it as HomeTabsFragment followed by SubscriptionDetailsFragment so that going back
     * from the next screen lands on the details; errorLog is only passed through to
     * clearBackStack.
     */
    private fun resetBackStack(errorLog: String) {
        FragmentNavigationManager.clearBackStack(errorLog)
        FragmentNavigationManager.addFragmentsToBackstack(
            activity,
            null,
            false,
            HomeTabsFragment::class.java,
            SubscriptionDetailsFragment::class.java
        )
    }

    @Subscribe
    fun handleDeletePaymentResponse(response: DeletePaymentResponse) {
        // Removes the deleted payment from the cache through the inherited helper before leaving
        // the screen.
        removePaymentFromCache(response.deletedPayment)
        // Leave this screen
        requireActivity().onBackPressed()
    }
}
