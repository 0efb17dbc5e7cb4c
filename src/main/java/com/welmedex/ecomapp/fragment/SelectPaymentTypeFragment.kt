/*
 * Offers the payment types the customer can still add during checkout, and routes the result back
 * to the cart. The shouldShow overrides decide which buttons AbstractSelectPaymentTypeFragment
 * shows. A saved payment, and then its shipping address, come back as bus events and are handled
 * in that order. A one-time payment goes straight to the cart.
 */
package com.welmedex.ecomapp.fragment

import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.PaymentHelper
import com.squareup.otto.Subscribe

/**
 * Adds a payment type for the cart: PayPal, Venmo, Google Pay, Afterpay or a card typed in.
 */
class SelectPaymentTypeFragment : AbstractSelectPaymentTypeFragment() {

    /**
     * Afterpay is hidden whenever the cart holds a subscription.
     */
    override fun shouldShowAfterPay(): Boolean =
        CampaignHelper.isAfterPayTokenOnlyAvailable() && !CartHelper.hasSubscriptionInCart()
    /**
     * PayPal and Venmo are offered only when the customer has no payment of that kind yet and the
     * flag allows it.
     */
    override fun shouldShowPayPal(): Boolean =
        !PaymentHelper.customerAlreadyHasUniquePayment(ChargeType.PayPal) && CampaignHelper.isPayPalEnabled()
    override fun shouldShowGooglePay(): Boolean = !alreadyHasGooglePay() && OrderHelper.shouldShowGooglePay()
    override fun shouldShowVenmo(): Boolean =
        !PaymentHelper.customerAlreadyHasUniquePayment(ChargeType.Venmo) && OrderHelper.shouldShowVenmo()
    override fun isSubscription(): Boolean = false

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        // While a PayPal or Venmo hand-off is still running, the progress view stays up when the
        // user returns to this screen.
        setContentShown(!mPaypalInteractionInProgress && !mVenmoInteractionInProgress)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun handleManualEntry() {
        FragmentNavigationManager.navigateToFragment(requireActivity(), CreditCardDetailsFragment::class.java,
            true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /** A payment used for this order only is selected on the cart without being saved. */
    override fun handleOneTimePayment(payment: Payment) {
        App.cartManager.selectedPayment = payment
        FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, NewCartFragment::class.java, CartFragment::class.java)
    }

    @Subscribe
    fun handlePayment(payment: Payment) {
        // A saved payment from the bus starts the base class's step that adds it and creates a
        // shipping address; that address then comes back to handleShippingAddressAndNavigate.
        addPaymentAndCreateShippingAddress(payment)
    }

    @Subscribe
    override fun handleShippingAddressAndNavigate(shippingAddress: ShippingAddress) {
        // Removing equal entries first moves the address to the front without duplicating it: with
        // [A, B] and B received, the list becomes [B, A].
        App.customer.shippingAddresses.removeAll { it == shippingAddress }
        App.customer.shippingAddresses.add(0, shippingAddress)
        App.cartManager.selectedShippingAddress = shippingAddress
        FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, NewCartFragment::class.java, CartFragment::class.java)
    }
}
