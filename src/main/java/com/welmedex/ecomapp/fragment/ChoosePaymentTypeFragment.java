/*
 * Handles the payment-method choice for non-subscription checkouts, relying on a parent class for
 * the buttons and readiness flags. While resumed it listens on the shared App.bus. A Braintree
 * tokenization-key event decides which wallet buttons (Google Pay, PayPal, Venmo) to show. Wallet
 * nonce events become payments, and a Payment whose request id matches is stored. A
 * ShippingAddress reply carrying this class's name ends the flow by moving back toward the cart.
 * The loading view stays hidden while a Google Pay readiness check is pending, tracked by a flag
 * shared between the key handler and setGooglePayReadyToPay.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.VenmoAccountNonce;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.BraintreeTokenizationKeyReady;
import com.welmedex.ecomapp.events.PayPalAccountNonceCreatedEvent;
import com.welmedex.ecomapp.events.VenmoAccountNonceCreatedEvent;
import com.welmedex.ecomapp.events.VenmoAvailableToPayEvent;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CartHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class ChoosePaymentTypeFragment extends AbstractChoosePaymentTypeFragment implements AnimateBack {

    /**
     * True from the moment a Google Pay readiness check is started until setGooglePayReadyToPay
     * receives its answer; while true the content stays hidden.
     */
    private boolean waitingForGooglePayToToggleVisibility = false;

    @Override
    public void onResume() {
        super.onResume();

        // Registration here and unregistration in onPause mean the @Subscribe handlers run only
        // while this screen is resumed.
        App.bus.register(this);

        // Content is shown at once when Braintree is not needed, or when it is set up and no
        // Google Pay check, PayPal or Venmo interaction is pending; otherwise a later event
        // handler shows it.
        if (!mShouldInitBrainTree || (App.braintreeFragment != null && !waitingForGooglePayToToggleVisibility
                && !App.paypalInteractionInProgress && !App.venmoInteractionInProgress)) {
            setContentShown(true);
        }

        if (CartHelper.hasSubscriptionInCart()) {
            mOrDividerTextView.setVisibility(View.GONE);
            mAfterpayCheckoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    void setGooglePayReadyToPay(boolean isGooglePayReadyToPay) {
        // The button appears only when Google Pay is ready and not hidden; for example ready with
        // mShouldHideGooglePay true stays GONE, but readiness is still recorded.
        mBuyWithGooglePaymentButton.setVisibility(isGooglePayReadyToPay && !mShouldHideGooglePay ? View.VISIBLE : View.GONE);
        mIsGooglePayReadyToPay = isGooglePayReadyToPay;
        waitingForGooglePayToToggleVisibility = false;
        setContentShown(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    void enterCreditCard() {
        Bundle args = new Bundle();
        args.putBoolean("IsFromMenu", isFromMenu());
        FragmentNavigationManager.navigateToFragment(getActivity(), AddNewCreditCardFragment.class, true, args,
                FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        handleShippingAddressAndNavigate(shippingAddress);
    }

    @Subscribe
    @Override
    public void handleBraintreeTokenizationKeyReadyEvent(BraintreeTokenizationKeyReady pBraintreeTokenizationKeyReadyEvent) {
        // Cleared first so the failure branch always ends with the content shown.
        waitingForGooglePayToToggleVisibility = false;
        if (pBraintreeTokenizationKeyReadyEvent.getSuccess()) {
            if (CampaignHelper.isGooglePayEnabled() && !isSubscription() && !CartHelper.hasSubscriptionInCart()
                    && !alreadyHasGooglePay() && !mShouldHideGooglePay) {
                // Set before the asynchronous check so the setContentShown call at the end keeps
                // the content hidden until setGooglePayReadyToPay clears it.
                waitingForGooglePayToToggleVisibility = true;
                isGooglePaymentReadyToPay();
            }

            if (CampaignHelper.isPayPalEnabled() && !mShouldHidePayPal) {
                mIsPayPalReadyToPay = true;
                mPayWithPaypalButton.setVisibility(View.VISIBLE);
            }

            if (CampaignHelper.isVenmoEnabled() && !mShouldHideVenmo && App.venmoReadyToPay &&
                    !isSubscription() && !CartHelper.hasSubscriptionInCart()) {
                mVenmoButton.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure every wallet is hidden and its readiness cleared, including the app-wide
            // Venmo flag that other code reads.
            mPayWithPaypalButton.setVisibility(View.GONE);
            mBuyWithGooglePaymentButton.setVisibility(View.GONE);
            mVenmoButton.setVisibility(View.GONE);
            mIsPayPalReadyToPay = false;
            mIsGooglePayReadyToPay = false;
            App.venmoReadyToPay = false;
        }
        setContentShown(!waitingForGooglePayToToggleVisibility);
    }

    @Subscribe
    public void handleVenmoReadyToPay(VenmoAvailableToPayEvent pEvent) {
        if (!mShouldHideVenmo) {
            mVenmoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleShippingAddressAndNavigate(ShippingAddress pShippingAddress) {
        // Only replies tagged with this class's name are handled; addresses requested by other
        // screens are ignored.
        if (pShippingAddress.requestId.equals(getClass().getName())) {
            // A new address becomes the selected one only if none is selected yet, but it is
            // always put first in the customer's list.
            boolean alreadyHaveADefaultShippingAddress = App.selectedShippingAddress != null;
            if (!alreadyHaveADefaultShippingAddress) {
                App.selectedShippingAddress = pShippingAddress;
            }
            App.customer.shippingAddresses.add(0, pShippingAddress);
            // Reorder path rebuilds the stack as home tabs with the cart on top, so back from the
            // cart lands on home.
            if (isReorderFromOrderHistory()) {
                FragmentNavigationManager.clearBackStack("ChoosePaymentTypeFrag.handleShippingAddressAndNavigate()");

                Bundle args = new Bundle();
                args.putBoolean("TrackFirstPageView", false);

                FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                // From the menu a plain back press returns there; otherwise navigation pops back
                // to the cart already in the stack.
                if (isFromMenu()) {
                    getActivity().onBackPressed();
                } else {
                    FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
                }
            }
        }
    }

    /**
     * Returns false when there are no arguments or the key is absent.
     */
    public boolean isReorderFromOrderHistory() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("ReorderFromOrderHistory")) {
            return args.getBoolean("ReorderFromOrderHistory", false);
        } else {
            return false;
        }
    }

    private boolean isFromMenu() {
        return getArguments() != null && getArguments().getBoolean("IsFromMenu", false);
    }

    @Subscribe
    public void handleVenmoVaultAccount(VenmoAccountNonceCreatedEvent payWithVenmoEvent){
        handleVenmoAccountNonce(payWithVenmoEvent.getPaymentMethodNonce());
    }

    @Subscribe
    public void handlePayPalVaultAccount(PayPalAccountNonceCreatedEvent payPalAccountNonceCreatedEvent) {
        handlePayPalAccountNonce(payPalAccountNonceCreatedEvent.getPayPalAccountNonce());
    }

    @Override
    void handlePayPalAccountNonce(PayPalAccountNonce nonce) {
        createPaypalPaymentFromNonce(nonce);
    }

    @Override
    void handleVenmoAccountNonce(VenmoAccountNonce nonce) { createVenmoPaymentFromNonce(nonce); }

    @Subscribe
    public void handlePayment(Payment pPayment) {
        // The Venmo flag is cleared for every Payment event, even one for another request, before
        // the request id is checked.
        App.venmoInteractionInProgress = false;
        if (pPayment.requestId.equals(getRequestId())) {
            addPaymentAndCreateShippingAddress(pPayment);
        }
    }

    @Override
    boolean isSubscription() {
        return false;
    }

}
