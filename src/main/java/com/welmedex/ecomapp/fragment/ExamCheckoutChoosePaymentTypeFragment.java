/*
 * Narrows the shared payment-type chooser for exam checkout. On resume it registers on the bus,
 * shows the content, and hides the Venmo, PayPal, Afterpay and Google Pay buttons together with
 * the divider. The card and wallet hooks are empty, Google Pay readiness is forced to false, and
 * the flow is not a subscription. A ShippingAddress reply tagged with this class name is cached
 * first in the customer's list and selected only if nothing was selected; control then returns to
 * exam checkout. A matching Payment reply is passed to the parent's
 * addPaymentAndCreateShippingAddress.
 */
package com.welmedex.ecomapp.fragment;

import android.view.View;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.VenmoAccountNonce;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.BraintreeTokenizationKeyReady;
import com.welmedex.ecomapp.events.PayPalAccountNonceCreatedEvent;
import com.welmedex.ecomapp.events.VenmoAccountNonceCreatedEvent;
import com.welmedex.ecomapp.events.VenmoAvailableToPayEvent;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

/*
    This fragment is for getting the customer to choose a new payment type.
 */
public class ExamCheckoutChoosePaymentTypeFragment extends AbstractChoosePaymentTypeFragment implements AnimateBack {

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    void enterCreditCard() {
    }

    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
        setContentShown(true);

        // Alternate payment buttons are hidden in this flow.
        mVenmoButton.setVisibility(View.GONE);
        mOrDividerTextView.setVisibility(View.GONE);
        mPayWithPaypalButton.setVisibility(View.GONE);
        mAfterpayCheckoutButton.setVisibility(View.GONE);
        mBuyWithGooglePaymentButton.setVisibility(View.GONE);
    }

    @Override
    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        handleShippingAddressAndNavigate(shippingAddress);
    }

    @Override
    public void handleShippingAddressAndNavigate(ShippingAddress shippingAddress) {
        // Address replies are matched on the class name here, while handlePayment matches on
        // getRequestId().
        if (shippingAddress.requestId.equals(getClass().getName())) {
            // If App.selectedShippingAddress is null, we set this new address as selected in the cart.
            if ((App.selectedShippingAddress != null) == false) {
                App.selectedShippingAddress = shippingAddress;
            }

            // The address goes to the front of the list even when another address stays selected.
            App.customer.shippingAddresses.add(0, shippingAddress);

            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamCheckoutFragment.class);
        }
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        if (payment.requestId.equals(getRequestId())) {
            addPaymentAndCreateShippingAddress(payment);
        }
    }

    @Override
    boolean isSubscription() {
        return false;
    }

    @Override
    void setGooglePayReadyToPay(boolean isReadyToPay) {
        // The argument is ignored, so the Google Pay path stays off whatever the readiness check
        // reports.
        mIsGooglePayReadyToPay = false;
    }

    @Override
    @Subscribe
    public void handleBraintreeTokenizationKeyReadyEvent(BraintreeTokenizationKeyReady braintreeTokenizationKeyReady) {

    }

    @Override
    void handlePayPalAccountNonce(PayPalAccountNonce payPalAccountNonce) {
    }

    @Subscribe
    public void handlePayPalVaultAccount(PayPalAccountNonceCreatedEvent payPalAccountNonceCreatedEvent) {

    }

    @Override
    void handleVenmoAccountNonce(VenmoAccountNonce venmoAccountNonce) {
    }

    @Subscribe
    public void handleVenmoReadyToPay(VenmoAvailableToPayEvent venmoAvailableToPayEvent) {

    }

    @Subscribe
    public void handleVenmoVaultAccount(VenmoAccountNonceCreatedEvent venmoAccountNonceCreatedEvent) {

    }
}
