/*
 * Lets the user pick how to pay for an automatic reorder, and sends each choice to a screen that
 * carries the reorder's details forward. Those details are an AutoReorderDetails parcelable held
 * in this fragment's arguments, and every outgoing bundle copies it under the same
 * "AutoReorderDetails" key. Entering a card by hand, scanning a card and a PayPal lookup response
 * each open a new screen. A shipping address posted for this class updates the customer's address
 * list and the reorder, then returns to the reorder detail screen. Bus events reach the fragment
 * only while it is resumed.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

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

public class AutoReorderChoosePaymentTypeFragment extends AbstractChooseBillingInfoOptionsFragment {

    /**
     * Registering here and unregistering in onPause keeps the two bus calls balanced, so events
     * are delivered only while the fragment is visible.
     */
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
        // With an empty app-wide payment list the arrow skips the normal back step and opens the
        // detail screen directly with this fragment's reorder details.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go back or to auto reorder detail fragment
                if (App.payments.size() > 0) {
                    AutoReorderChoosePaymentTypeFragment.this.goBack();
                } else {
                    goToAutoReorderDetailFragment(getAutoReorderDetails());
                }
            }
        });

    }

    @Override
    void enterCreditCard() {
        AutoReorderAddNewCreditCardFragment fragment = new AutoReorderAddNewCreditCardFragment();
        Bundle b = new Bundle();
        b.putParcelable("AutoReorderDetails", getAutoReorderDetails());
        fragment.setArguments(b);
        FragmentNavigationManager.navigateToFragment(
                getActivity(),
                fragment,
                true,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Subscribe
    @Override
    public void handlePaypalLookupResponse(PaypalLookupResponse paypalLookupResponse) {
        // The HTML built from the lookup and the PayPal order id travel under the "WEB_HTML_DATA"
        // and "pp_order_id" keys, which the receiving fragment must read by those exact names.
        String htmlData = PaypalHelper.generateHTML(paypalLookupResponse);

        Bundle b = new Bundle();
        b.putString("WEB_HTML_DATA", htmlData);
        b.putString("pp_order_id", paypalLookupResponse.OrderId);
        b.putParcelable("AutoReorderDetails", getAutoReorderDetails());
        FragmentNavigationManager.navigateToFragment(
                getActivity(),
                AutoReorderPaypalFragment.class,
                true,
                b,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    boolean isAutoReorder()
    {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a card-scan result for request code 5003 is handled here; any other request code or
        // result goes to the superclass. If the intent lacks the scan-result extra, nothing
        // happens and no screen opens.
        if (requestCode == 5003 &&
                resultCode == CardIOActivity.RESULT_CARD_INFO) {
            NewPayment payment = new NewPayment();
            if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                String resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";
                payment.cardNumber = scanResult.cardNumber;

                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Zip: " + scanResult.postalCode + "\n";
                }

                // The scanned fields prefill the add-card screen. ExpirationDate joins the month
                // and year with a slash and no padding, so month 3 gives "3/" followed by the
                // year, while the month and year are also passed as separate ints.
                AutoReorderAddNewCreditCardFragment fragment = new AutoReorderAddNewCreditCardFragment();
                Bundle b = new Bundle();
                b.putString("CardNumber", scanResult.cardNumber);
                b.putInt("ExpirationMonth", scanResult.expiryMonth);
                b.putInt("ExpirationYear", scanResult.expiryYear);
                b.putString("ExpirationDate", scanResult.expiryMonth + "/" + scanResult.expiryYear);
                b.putString("PostalCode", scanResult.postalCode);
                b.putParcelable("AutoReorderDetails", getAutoReorderDetails());
                fragment.setArguments(b);
                FragmentNavigationManager.navigateToFragment(
                        getActivity(),
                        fragment,
                        true,
                        FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null when the fragment has no arguments or the key is missing. handleShippingAddress
     * and goToAutoReorderDetailFragment dereference the result, so the key must be set whenever
     * this fragment is created.
     */
    public AutoReorderDetails getAutoReorderDetails() {
        AutoReorderDetails autoReorderDetails = null;
        Bundle b = getArguments();
        if (b != null) {
            autoReorderDetails = b.getParcelable("AutoReorderDetails");
        }
        return autoReorderDetails;
    }

    @Override
    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // The request id is matched against this class's name, so addresses requested by other
        // screens are ignored.
        if (shippingAddress.requestId.equals(getClass().getName())) {
            List<ShippingAddress> addressesToRemove = new ArrayList<>();

            // only keep one copy of this address
            for (ShippingAddress address : App.customer.shippingAddresses) {
                if (address.sameAsOtherAddress(shippingAddress)) {
                    addressesToRemove.add(address);
                }
            }

            // Matches are collected during the loop and removed afterwards, because removing
            // inside the for-each would throw ConcurrentModificationException. The new address
            // then goes to the front of the list, leaving one copy.
            App.customer.shippingAddresses.removeAll(addressesToRemove);
            App.customer.shippingAddresses.add(0, shippingAddress);

            AutoReorderDetails autoReorderDetails = getAutoReorderDetails();
            autoReorderDetails.shippingAddress = shippingAddress;
            // The payment comes from the app-wide selected payment, not from this fragment's
            // arguments.
            autoReorderDetails.payment = App.selectedPayment;

            // On small screens the detail screen is reopened with the updated details. On large
            // screens the details are posted on the bus and navigation returns to the detail
            // fragment already on the stack.
            if (! ScreenUtils.isLargeScreen(getActivity())) {
                goToAutoReorderDetailFragment(autoReorderDetails);
            } else {
                App.bus.post(autoReorderDetails);
                FragmentNavigationManager.navigateBackToFragment((MyActivity)getActivity(), AutoReorderDetailFragment.class);
            }
        }
    }

    /**
     * The reorder id is read from this fragment's own arguments rather than from the details
     * passed in. One back stack entry is always removed, and a second only if the stack is still
     * non-empty, before the detail screen opens.
     */
    private void goToAutoReorderDetailFragment(AutoReorderDetails autoReorderDetails) {
        Bundle b = new Bundle();
        b.putString("AutoReorderId", getAutoReorderDetails().autoReorderId);
        b.putParcelable("AutoReorderDetails", autoReorderDetails);
        // The back stack is keyed by position, so each call removes the top entry.
        App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
        if (App.backStack.size() > 0) {
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
        }

        FragmentNavigationManager.navigateToFragment(
                getActivity(),
                AutoReorderDetailFragment.class,
                false,
                b,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }
}
