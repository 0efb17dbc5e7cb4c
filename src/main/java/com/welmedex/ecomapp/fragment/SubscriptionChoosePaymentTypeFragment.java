/*
 * Subscription version of the payment-type chooser. The base class owns the payment buttons; this
 * subclass hides Google Pay and Venmo, keeps PayPal behind a flag, and sends card entry and
 * card-scan results to the subscription add-card form. Bus events finish each path. Braintree
 * readiness decides which buttons show. PayPal nonces and payments with a matching request id go
 * to base helpers. An address event with this class's name as request id is cached and attached,
 * together with App.selectedPayment, to the subscription before moving to subscription details.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.VenmoAccountNonce;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.BraintreeTokenizationKeyReady;
import com.welmedex.ecomapp.events.PayPalAccountNonceCreatedEvent;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.SubscriptionDetails;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionChoosePaymentTypeFragment extends AbstractChoosePaymentTypeFragment {

    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
        // Three cases. If the Braintree fragment already exists, the ready handler runs at once as
        // a success and the init flag is cleared. If init is not needed and there is no fragment,
        // the content is simply shown. If init is needed and there is no fragment, nothing happens
        // here and the screen waits for the readiness event from the bus.
        if ((!mShouldInitBrainTree) || (App.braintreeFragment != null)) {
            if(App.braintreeFragment != null){
                mShouldInitBrainTree = false;
                handleBraintreeTokenizationKeyReadyEvent(new BraintreeTokenizationKeyReady(true));
            } else {
                setContentShown(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // The readiness handler checks this flag before it makes the PayPal button visible.
        mShouldHidePayPal = true;

        Toolbar toolbar = v.findViewById(R.id.choose_billing_info_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If payments are already cached, the toolbar acts as a normal back press.
                // Otherwise it jumps straight to the subscription details, skipping the billing
                // list.
                if (App.payments != null && App.payments.size() > 0) {
                    //go back anyway;
                    getActivity().onBackPressed();
                } else {
                    //go to subscription page.
                    goToSubscriptionDetailsFragment();
                }
            }
        });
    }

    @Override
    void setGooglePayReadyToPay(boolean isGooglePayReadyToPay) {
        // Button visibility and the ready flag are set together, but the readiness handler below
        // later forces both off.
        mBuyWithGooglePaymentButton.setVisibility(isGooglePayReadyToPay ? View.VISIBLE : View.GONE);
        mIsGooglePayReadyToPay = isGooglePayReadyToPay;
    }

    @Override
    void enterCreditCard() {
        FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionAddNewCreditCardFragment.class, true,
                null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5003 with a card-info result is handled here. Any other combination,
        // including a cancelled scan, goes to the base class.
        if(requestCode == 5003 && resultCode == CardIOActivity.RESULT_CARD_INFO) {
            NewPayment payment = new NewPayment();

            // Without scan data in the intent nothing happens and the user stays on this screen.
            if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                String resultStr = "Card number: " + scanResult.getRedactedCardNumber() + "\n";
                payment.cardNumber = scanResult.cardNumber;
                // Do not log the CVV
                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultStr += "Zip: " + scanResult.postalCode + "\n";
                }

                // The scan is passed to the add-card form as arguments. ExpirationDate is month,
                // slash, year with no padding, so a month of 7 gives "7/" followed by the year.
                Bundle b = new Bundle();
                b.putInt("ExpirationYear", scanResult.expiryYear);
                b.putInt("ExpirationMonth", scanResult.expiryMonth);
                b.putString("CardNumber", scanResult.cardNumber);
                b.putString("PostalCode", scanResult.postalCode);
                b.putString("ExpirationDate", scanResult.expiryMonth + "/" + scanResult.expiryYear);

                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionAddNewCreditCardFragment.class, true, b, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        handleShippingAddressAndNavigate(shippingAddress);
    }

    private void goToSubscriptionDetailsFragment() {
        FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Subscribe
    public void handlePayPalVaultAccount(PayPalAccountNonceCreatedEvent event) {
        // Takes the nonce out of the bus event and sends it through the same path as a nonce
        // delivered directly.
        handlePayPalAccountNonce(event.getPayPalAccountNonce());
    }

    @Override
    void handlePayPalAccountNonce(PayPalAccountNonce payPalAccountNonce) {
        createPaypalPaymentFromNonce(payPalAccountNonce);
    }

    @Override
    void handleVenmoAccountNonce(VenmoAccountNonce venmoAccountNonce) {
        // A Venmo nonce creates no payment here; the Venmo option is only hidden.
        mShouldHideVenmo = true;
        mVenmoButton.setVisibility(View.GONE);
    }

    @Override
    void handleShippingAddressAndNavigate(ShippingAddress shippingAddress) {
        // Expects a non-null cached address list. Matching addresses are gathered first and
        // removed afterwards, because removing while the loop is running would break the
        // iteration.
        if(shippingAddress.requestId.equals(this.getClass().getName())) {
            List<ShippingAddress> curAddresses = new ArrayList<>();
            for(ShippingAddress sa : App.customer.shippingAddresses) {
                if(sa.equals(shippingAddress)){
                    curAddresses.add(sa);
                }
            }
            // Removing every equal entry before inserting at index 0 leaves one copy at the front.
            // For example, [A, B] with an incoming address equal to B becomes [B, A].
            App.customer.shippingAddresses.removeAll(curAddresses);
            App.customer.shippingAddresses.add(0, shippingAddress);

            SubscriptionDetails updatedSD = App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails();
            updatedSD.shippingAddress = shippingAddress;
            // Both the new address and the currently selected payment are attached to the
            // subscription before leaving.
            updatedSD.payment = App.selectedPayment;
            goToSubscriptionDetailsFragment();
        }
    }

    @Subscribe
    @Override
    public void handleBraintreeTokenizationKeyReadyEvent(BraintreeTokenizationKeyReady tokenizationKeyReady) {
        //Hide Google Pay and Venmo.
        mIsGooglePayReadyToPay = false;
        mBuyWithGooglePaymentButton.setVisibility(View.GONE);
        mShouldHideVenmo = true;
        mVenmoButton.setVisibility(View.GONE);

        // PayPal is shown only on success with the campaign allowing it and the hide flag clear.
        // On failure it is hidden. Content is shown in every case.
        if (tokenizationKeyReady.getSuccess()) {
            if (CampaignHelper.isPayPalEnabled() && !mShouldHidePayPal) {
                mIsPayPalReadyToPay = true;
                this.mPayWithPaypalButton.setVisibility(View.VISIBLE);
            }
        } else {
            mPayWithPaypalButton.setVisibility(View.GONE);
            mIsPayPalReadyToPay = false;
        }

        setContentShown(true);
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        // A matching payment goes to the base helper that adds it and moves on to collecting a
        // shipping address.
        if (payment.requestId.equals(getRequestId())) {
            addPaymentAndCreateShippingAddress(payment);
        }
    }

    @Override
    boolean isSubscription()  { return true; }

}
