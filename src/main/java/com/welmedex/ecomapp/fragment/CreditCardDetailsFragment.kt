/*
 * Lets the user enter a credit card and turns the result into the app's selected payment.
 * handleEncryptedCard decides where billing comes from. If the checkbox is checked and a shipping
 * address is selected, that address is reused as billing and the payment is created. If the
 * checkbox is checked and no address is selected, the request goes to the shipping-address screen
 * instead. The created Payment and the delete response arrive as bus events. They update the
 * shared App.payments cache and App.cartManager, then rebuild navigation.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.DeletePaymentResponse
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.squareup.otto.Subscribe

class CreditCardDetailsFragment : AbstractCreditCardDetailsFragment() {

    override fun onResume() {
        super.onResume()
        // Bus registration only lasts from onResume to onPause, so handlePayment and
        // handleDeletePaymentResponse only run while this fragment is resumed.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    public override fun handleEncryptedCard() {
        if (mSameAsBillingCheckbox.isChecked) {
            if (App.cartManager.selectedShippingAddress != null) {
                mNewPaymentRequest.billingAddress = App.cartManager.selectedShippingAddress!!.address
                // The copied address is flagged as billing before the request is sent.
                mNewPaymentRequest.billingAddress.isBilling = true
                RestClient.getInstance().createPayment(mNewPaymentRequest)
            } else {
                // With no selected address there is nothing to copy, so the pending request is
                // handed to ShippingAddressDetailsFragment under "PaymentRequest" instead of
                // calling createPayment here.
                val args = Bundle()
                args.putParcelable("PaymentRequest", mNewPaymentRequest)
                FragmentNavigationManager.navigateToFragment(activity, ShippingAddressDetailsFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        } else {
            RestClient.getInstance().createPayment(mNewPaymentRequest)
        }
    }

    @Subscribe
    fun handlePayment(payment: Payment) {
        // The returned payment gets its phone number from the request that produced it.
        payment.phoneNumber = mNewPaymentRequest.phoneNumber

        if (App.payments == null) {
            App.payments = ArrayList()
        }

        if (mPaymentToEdit != null) {
            // When editing, every cached entry sharing the edited token is removed before the new
            // one is added. For example, cached tokens A, B, A editing A leaves only B. Matches
            // are collected first so App.payments is not modified while it is being iterated.
            val paymentsToDelete: MutableList<Payment> = ArrayList()
            for (cachedPayment in App.payments) {
                if (cachedPayment.paymentToken == mPaymentToEdit!!.paymentToken) {
                    paymentsToDelete.add(cachedPayment)
                }
            }
            App.payments.removeAll(paymentsToDelete)
        }

        // Index 0 puts the newest payment at the front of the cache.
        App.payments.add(0, payment)
        App.cartManager.selectedPayment = payment
        // The back stack is cleared, then HomeTabsFragment is placed beneath the next screen, so
        // back leads to the home tabs.
        FragmentNavigationManager.clearBackStack("AddNewCCFrag.handlePayment()")
        FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
        val shippingAddresses = App.customer.shippingAddresses
        // An empty address list leads to adding an address. A null list skips this branch and
        // falls to the selected-address check.
        if (shippingAddresses != null && shippingAddresses.isEmpty()) {
            FragmentNavigationManager.navigateToFragment(activity, ShippingAddressDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else if (App.cartManager.selectedShippingAddress == null) {
            FragmentNavigationManager.navigateToFragment(activity, SelectShippingAddressFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            val args = Bundle()
            args.putBoolean("RefreshOrderSummary", true)
            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    @Subscribe
    fun handleDeletePaymentResponse(response: DeletePaymentResponse) {
        val paymentToDelete = response.deletedPayment
        removePaymentFromCache(paymentToDelete)
        requireActivity().onBackPressed()
    }

    override fun shouldShowCheckbox(): Boolean {
        return true
    }

    override fun shouldShowCardView(): Boolean {
        return false
    }
}
