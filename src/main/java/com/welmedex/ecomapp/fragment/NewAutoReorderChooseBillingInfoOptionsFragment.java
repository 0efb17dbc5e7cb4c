/*
 * Shows the billing choices inside the auto-reorder flow. Every forward path carries the
 * AutoReorderSummaryRequest read from this fragment's arguments: manual card entry, a card.io scan
 * result, and a PayPal lookup response. A shipping-address event addressed to this class updates
 * the customer's address list, the global selection and that request. It then trims App.backStack
 * and opens NewAutoReorderFragment with the request. The fragment listens on App.bus only while
 * resumed, and isAutoReorder reports true.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.PaypalLookupResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.PaypalHelper;
import com.squareup.otto.Subscribe;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class NewAutoReorderChooseBillingInfoOptionsFragment extends AbstractChooseBillingInfoOptionsFragment
{
    @Override
    public void onResume()
    {
        super.onResume();
        App.bus.register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    void enterCreditCard()
    {
        Bundle args = new Bundle();
        args.putParcelable("AutoReorderSummaryRequest", getAutoReorderSummaryRequest());
        // Passes the request on to the manual card form, so the form can complete the auto-reorder
        // flow.
        FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderAddNewCreditCardFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    @Subscribe
    public void handlePaypalLookupResponse(PaypalLookupResponse paypalLookupResponse)
    {
        String html = PaypalHelper.generateHTML(paypalLookupResponse);
        Bundle args = new Bundle();
        args.putString("WEB_HTML_DATA", html);
        args.putString("pp_order_id", paypalLookupResponse.OrderId);
        args.putParcelable("AutoReorderSummaryRequest", getAutoReorderSummaryRequest());
        // Adds the summary request to the PayPal page arguments, unlike the normal checkout, so
        // the PayPal screen can return to the auto-reorder flow.
        FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderPaypalFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    boolean isAutoReorder() { return true; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles only the card.io result arriving under request code 5003. Every other result
        // goes to the superclass.
        if (requestCode == 5003 && resultCode == CardIOActivity.RESULT_CARD_INFO)
        {
            NewPayment payment = new NewPayment();
            // When there is no scan-result extra, nothing further happens and no navigation
            // occurs.
            if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))
            {
                CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                payment.cardNumber = result.cardNumber;
                Bundle args = new Bundle();
                args.putString("CardNumber", result.cardNumber);
                args.putInt("ExpirationMonth", result.expiryMonth);
                args.putInt("ExpirationYear", result.expiryYear);
                // Joins the month and year integers with a slash and no zero padding. For example,
                // month 3 gives "3/" followed by the year.
                args.putString("ExpirationDate", result.expiryMonth + "/" + result.expiryYear);
                args.putString("PostalCode", result.postalCode);
                args.putParcelable("AutoReorderSummaryRequest", getAutoReorderSummaryRequest());
                FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderAddNewCreditCardFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress)
    {
        // Only events whose requestId equals this class's full name are handled.
        if (shippingAddress.requestId.equals(this.getClass().getName()))
        {
            List<ShippingAddress> sameAddresses = new ArrayList<ShippingAddress>();
            for (ShippingAddress address : App.customer.shippingAddresses)
            {
                if (address.sameAsOtherAddress(shippingAddress))
                {
                    sameAddresses.add(address);
                }
            }
            // Removes every matching stored address and then inserts the new one at index 0, so
            // the list holds exactly one copy of it, at the front.
            App.customer.shippingAddresses.removeAll(sameAddresses);
            App.customer.shippingAddresses.add(0, shippingAddress);
            App.selectedShippingAddress = shippingAddress;
            // The request must be present in the arguments. The object returned here is mutated
            // and then placed in the new bundle.
            AutoReorderSummaryRequest autoReorderSummaryRequest = getAutoReorderSummaryRequest();
            autoReorderSummaryRequest.shippingAddress = shippingAddress;
            autoReorderSummaryRequest.phoneNumber = shippingAddress.phoneNumber;
            // The payment is taken from the global App.selectedPayment, not from this screen.
            autoReorderSummaryRequest.payment = App.selectedPayment;

            Bundle args = new Bundle();
            args.putParcelable("AutoReorderSummaryRequest", autoReorderSummaryRequest);
            // Removes from App.backStack the entry equal to its current last index. A second
            // removal follows only if the stack is still non-empty, so the first removal must
            // leave at least one entry for both to run.
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            if (App.backStack.size() > 0)
            {
                App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            }
            FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    public AutoReorderSummaryRequest getAutoReorderSummaryRequest()
    {
        // Returns null when there are no arguments or no request under that key.
        AutoReorderSummaryRequest autoReorderSummaryRequest = null;
        Bundle args = getArguments();
        if (args != null)
        {
            autoReorderSummaryRequest = args.getParcelable("AutoReorderSummaryRequest");
        }
        return autoReorderSummaryRequest;
    }
}
