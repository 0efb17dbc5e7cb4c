/*
 * Offers ways to add a payment (typed card, scanned card, PayPal) in the auto reorder context,
 * carrying the AutoReorderDetails parcel from the arguments into every screen it opens. PayPal
 * lookup responses and shipping addresses arrive on App.bus only between onResume and onPause.
 * Card scan results return through onActivityResult and prefill the add-card screen. A shipping
 * address tagged for this class is moved to the front of the customer's list, saved together with
 * App.selectedPayment into the details, and the flow returns to the auto reorder detail screen.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.PaypalLookupResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.PaypalHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.otto.Subscribe;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class AutoReorderChooseBillingInfoOptionsFragment extends AbstractChooseBillingInfoOptionsFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Registers after the superclass resume, the reverse of the order used by the billing
        // fragments.
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    void enterCreditCard() {
        //we should start the auto reorder version of the dialog
        AutoReorderAddNewCreditCardFragment creditCardFragment = new AutoReorderAddNewCreditCardFragment();
        // Only the auto reorder details are passed, so the card screen opens empty.
        Bundle args = new Bundle();
        args.putParcelable("AutoReorderDetails", getAutoReorderDetails());
        creditCardFragment.setArguments(args);
        FragmentNavigationManager.navigateToFragment(getActivity(), creditCardFragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Subscribe
    @Override
    public void handlePaypalLookupResponse(PaypalLookupResponse paypalLookupResponse) {
        // PaypalHelper turns the lookup response into HTML, which the PayPal screen receives along
        // with the order ID and the details.
        String responseHTML = PaypalHelper.generateHTML(paypalLookupResponse);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_HTML_DATA", responseHTML);
        bundle.putString("pp_order_id", paypalLookupResponse.OrderId);
        bundle.putParcelable("AutoReorderDetails", getAutoReorderDetails());
        FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderPaypalFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5003 is the card scanner request code
        if (requestCode == 5003 && resultCode == CardIOActivity.RESULT_CARD_INFO) {
            NewPayment newPayment = new NewPayment();

            // Without a scan result extra, nothing further happens for this request.
            if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                String resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";
                newPayment.cardNumber = scanResult.cardNumber;

                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Zip: " + scanResult.postalCode + "\n";
                }


                AutoReorderAddNewCreditCardFragment addNewCreditCardFragment = new AutoReorderAddNewCreditCardFragment();
                Bundle args = new Bundle();
                // The scanned values prefill the add-card screen under the keys it reads.
                args.putString("CardNumber", scanResult.cardNumber);
                args.putInt("ExpirationMonth", scanResult.expiryMonth);
                args.putInt("ExpirationYear", scanResult.expiryYear);
                // Built by plain concatenation, so a single-digit month is not zero-padded: month
                // 3 gives "3/" followed by the year.
                args.putString("ExpirationDate", scanResult.expiryMonth + "/" + scanResult.expiryYear);
                args.putString("PostalCode", scanResult.postalCode);
                args.putParcelable("AutoReorderDetails", getAutoReorderDetails());
                addNewCreditCardFragment.setArguments(args);
                FragmentNavigationManager.navigateToFragment(getActivity(), addNewCreditCardFragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            // Every other request code or result goes to the superclass handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    boolean isAutoReorder() {
        // Tells the superclass flow that this payment belongs to an auto reorder.
        return true;
    }

    /**
     * Returns null without arguments, so handleShippingAddress requires the parcel to be present.
     */
    public AutoReorderDetails getAutoReorderDetails() {
        AutoReorderDetails autoReorderDetails = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoReorderDetails = bundle.getParcelable("AutoReorderDetails");
        }
        return autoReorderDetails;
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // Only addresses whose requestId equals this class name are handled; addresses requested
        // elsewhere are ignored.
        if (shippingAddress.requestId.equals(this.getClass().getName())) {
            // Matches are gathered first and removed after the loop, because removing from the
            // list while iterating it with for-each would throw ConcurrentModificationException.
            List<ShippingAddress> listToRemove = new ArrayList<>();
            for (ShippingAddress shipAddress : App.customer.shippingAddresses) {
                if (shipAddress.sameAsOtherAddress(shippingAddress)) {
                    listToRemove.add(shipAddress);
                }
            }

            App.customer.shippingAddresses.removeAll(listToRemove);
            // The list ends with one copy of the address, at the front. For example, [X, Y] with
            // an incoming Y' that matches Y becomes [Y', X].
            App.customer.shippingAddresses.add(0, shippingAddress);

            AutoReorderDetails autoReorderDetails = getAutoReorderDetails();
            autoReorderDetails.shippingAddress =  shippingAddress;
            // The payment is taken from the global App.selectedPayment, not from this screen.
            autoReorderDetails.payment = App.selectedPayment;

            if (!ScreenUtils.isLargeScreen(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putString("AutoReorderId", getAutoReorderDetails().autoReorderId);
                bundle.putParcelable("AutoReorderDetails", autoReorderDetails);

                // Remove this screen from the back stack.
                App.backStack.remove(App.backStack.size() - 1);

                // Remove the previous screen too.
                if (App.backStack.size() > 0) {
                    // The size check avoids trying to remove key -1 when the stack held only this
                    // screen.
                    App.backStack.remove(App.backStack.size() - 1);
                }

                FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
            } else {
                // On large screens the existing detail screen receives the details over the bus
                // and is returned to.
                App.bus.post(autoReorderDetails);
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), AutoReorderDetailFragment.class);
            }
        }
    }

}
