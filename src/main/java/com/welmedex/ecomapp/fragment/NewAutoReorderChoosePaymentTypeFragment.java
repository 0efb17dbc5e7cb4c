/*
 * Lets the user choose how to pay for an auto-reorder: enter or scan a card, or use PayPal through
 * Braintree. Google Pay and Venmo are hidden and their callbacks do nothing. Most of the flow
 * lives in the abstract base. This subclass routes each choice to the auto-reorder screens,
 * passing the AutoReorderSummaryRequest from its arguments along. Bus events are received only
 * between onResume and onPause. A PayPal or card payment is saved through the base's
 * addPaymentAndCreateShippingAddress. The resulting ShippingAddress reply is then handled here:
 * duplicates are removed, the request is filled with the address and the selected payment, and the
 * back stack is trimmed before returning to NewAutoReorderFragment.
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
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.PaypalLookupResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.PaypalHelper;
import com.squareup.otto.Subscribe;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class NewAutoReorderChoosePaymentTypeFragment extends AbstractChoosePaymentTypeFragment {
    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.choose_billing_info_toolbar);

        // The toolbar back arrow is replaced. With saved payments it goes back normally. With
        // none, it returns to the summary, trimming the back stack the way
        // goToNewAutoReorderFragment does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //handle case where we went to choose payment type from new auto reorder confirmation page
                if (App.payments.size() > 0) {
                    goBack();
                } else {
                    goToNewAutoReorderFragment(getAutoReorderSummaryRequest());
                }
            }
        });
    }

    /**
     * The summary request is passed on so the card screen can return it with the new payment
     * attached.
     */
    @Override
    void enterCreditCard() {
        Bundle args = new Bundle();
        args.putParcelable("AutoReorderSummaryRequest", getAutoReorderSummaryRequest());

        FragmentNavigationManager.navigateToFragment(getActivity(),
                NewAutoReorderAddNewCreditCardFragment.class, true, args,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Subscribe
    public void handlePaypalLookupResponse(PaypalLookupResponse response) {
        String data = PaypalHelper.generateHTML(response);

        Bundle args = new Bundle();
        args.putString("WEB_HTML_DATA", data);
        args.putString("pp_order_id", response.OrderId);
        args.putParcelable("AutoReorderSummaryRequest", getAutoReorderSummaryRequest());

        FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderPaypalFragment.class,
                true, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }
    boolean isAutoReorder() {
        return true;
    }

    /**
     * Auto-reorders always count as subscriptions, so the base takes its subscription path.
     */
    @Override
    boolean isSubscription() {
        return isAutoReorder();
    }

    /**
     * Keeps the button visibility and the readiness flag in step.
     */
    @Override
    void setGooglePayReadyToPay(boolean isReadyToPay) {
        mBuyWithGooglePaymentButton.setVisibility(isReadyToPay ? View.VISIBLE : View.GONE);
        mIsGooglePayReadyToPay = isReadyToPay;
    }

    @Subscribe
    @Override
    public void handleBraintreeTokenizationKeyReadyEvent(BraintreeTokenizationKeyReady tokenizationKeyReady) {
        // Google Pay and Venmo are not offered for auto-reorders; PayPal is, once Braintree is ready.
        mBuyWithGooglePaymentButton.setVisibility(View.GONE);
        mVenmoButton.setVisibility(View.GONE);
        // PayPal is offered only when tokenization succeeded, the campaign allows PayPal, and the
        // base hasn't asked to hide it. The content is shown once this is decided, whatever the
        // outcome.
        mIsPayPalReadyToPay = tokenizationKeyReady.getSuccess() && CampaignHelper.isPayPalEnabled() && !mShouldHidePayPal;
        mPayWithPaypalButton.setVisibility(mIsPayPalReadyToPay ? View.VISIBLE : View.GONE);
        setContentShown(true);
    }

    @Subscribe
    public void handlePayPalVaultAccount(PayPalAccountNonceCreatedEvent event) {
        handlePayPalAccountNonce(event.getPayPalAccountNonce());
    }

    @Override
    void handlePayPalAccountNonce(PayPalAccountNonce payPalAccountNonce) {
        createPaypalPaymentFromNonce(payPalAccountNonce);
    }

    @Override
    void handleVenmoAccountNonce(VenmoAccountNonce venmoAccountNonce) {
        // Venmo is not offered for auto-reorders.
    }

    /**
     * Payments for other request ids are ignored. A match goes to the base, which goes on to
     * create the shipping address, and the reply to that is handled by handleShippingAddress
     * below.
     */
    @Subscribe
    public void handlePayment(Payment payment) {
        if (payment.requestId.equals(getRequestId())) {
            addPaymentAndCreateShippingAddress(payment);
        }
    }

    /**
     * Both routes for a created address end in the same handler.
     */
    @Override
    void handleShippingAddressAndNavigate(ShippingAddress shippingAddress) {
        handleShippingAddress(shippingAddress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a card-scan result for request code 5003 is handled here. Any other request or
        // result goes to the base class.
        if (requestCode == 5003 && resultCode == CardIOActivity.RESULT_CARD_INFO) {

            NewPayment payment = new NewPayment();
            if (data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                payment.cardNumber = scanResult.cardNumber;

                Bundle args = new Bundle();
                args.putString("CardNumber", scanResult.cardNumber);
                args.putInt("ExpirationMonth", scanResult.expiryMonth);
                args.putInt("ExpirationYear", scanResult.expiryYear);
                // Month and year are joined with a slash and no zero padding, so month 3 gives a
                // date string that starts with "3/".
                args.putString("ExpirationDate", scanResult.expiryMonth + "/" + scanResult.expiryYear);
                args.putString("PostalCode", scanResult.postalCode);
                args.putParcelable("AutoReorderSummaryRequest", getAutoReorderSummaryRequest());

                FragmentNavigationManager.navigateToFragment(getActivity(),
                NewAutoReorderAddNewCreditCardFragment.class, true, args,
                FragmentNavigationManager.NavAnimDirection.NONE);

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    @Override
    public void handleShippingAddress(final ShippingAddress shippingAddress) {
        // The class name is the request id for address replies meant for this screen.
        if (shippingAddress.requestId.equals(getClass().getName())) {
            // Matches are gathered first and removed afterwards, because removing from the list
            // while looping over it would throw ConcurrentModificationException. After the new
            // address is put first, the list holds it only once.
            List<ShippingAddress> addressesToRemove = new ArrayList<>();
            for (ShippingAddress address : App.customer.shippingAddresses) {
                if (address.sameAsOtherAddress(shippingAddress)) {
                    addressesToRemove.add(address);
                }
            }

            App.customer.shippingAddresses.removeAll(addressesToRemove);
            App.customer.shippingAddresses.add(0, shippingAddress);
            App.selectedShippingAddress = shippingAddress;

            AutoReorderSummaryRequest request = getAutoReorderSummaryRequest();
            request.shippingAddress = shippingAddress;
            request.phoneNumber = shippingAddress.phoneNumber;
            // The payment saved just before this address, held in App.selectedPayment, is attached
            // to the request.
            request.payment = App.selectedPayment;
            goToNewAutoReorderFragment(request);
        }
    }

    /**
     * Removes the back-stack key equal to the current size minus one. A second entry is removed
     * only if the map is still not empty, so a stack with just one entry is emptied without a
     * second removal. The summary screen is then opened with the request.
     */
    private void goToNewAutoReorderFragment(AutoReorderSummaryRequest request) {
        Bundle args = new Bundle();
        args.putParcelable("AutoReorderSummaryRequest", request);
        App.backStack.remove(App.backStack.size() - 1);
        if (App.backStack.size() > 0) {
            App.backStack.remove(App.backStack.size() - 1);
        }
        FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Returns null when the fragment was created without arguments.
     */
    public AutoReorderSummaryRequest getAutoReorderSummaryRequest() {
        Bundle bundle = getArguments();
        AutoReorderSummaryRequest request = null;

        if (bundle != null) {
            request = bundle.getParcelable("AutoReorderSummaryRequest");
        }
        return request;
    }

}
