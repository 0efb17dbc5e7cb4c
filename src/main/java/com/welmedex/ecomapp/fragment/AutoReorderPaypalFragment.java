/*
 * Completes a PayPal payment for an auto reorder, driven by bus events while the fragment is
 * resumed. Authentication responses, and payments whose request id matches, go to inherited
 * helpers. A matching shipping address is set on the reorder, added to the customer's list, made
 * the selected address and used for a summary request. The summary event drops two back stack
 * entries and opens the detail screen. Any Error event sends the activity back.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.PaypalAuthenticateResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.squareup.otto.Subscribe;

public class AutoReorderPaypalFragment extends AbstractPaypalFragment {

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
    @Subscribe
    public void handlePaypalAuthenticateResponse(PaypalAuthenticateResponse paypalAuthenticateResponse) {
        // Handling is left entirely to the inherited usePaypalAuthenticateResponse.
        usePaypalAuthenticateResponse(paypalAuthenticateResponse);
    }

    @Override
    @Subscribe
    public void handlePayment(Payment payment) {
        // Payments posted for other request ids are ignored.
        if (payment.requestId.equals(getRequestId())) {
            usePayment(payment);
        }
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // The address is added first in the list, made the selected one and set on the reorder
        // whose summary is requested.
        if (shippingAddress.requestId.equals(getRequestId())) {
            AutoReorderDetails autoReorderDetails = getAutoReorderDetails();
            autoReorderDetails.shippingAddress = shippingAddress;

            // Unlike the billing-options screen, no existing copy of the address is removed first,
            // so a repeated address can appear twice.
            App.customer.shippingAddresses.add(0, shippingAddress);
            App.selectedShippingAddress = shippingAddress;
            AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(autoReorderDetails);
            RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        }
    }

    @Subscribe
    @Override
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        // Any Error on the bus triggers a back press while this fragment is registered, whatever
        // request produced it.
        MyActivity myActivity = (MyActivity) getActivity();
        myActivity.onBackPressed();
    }

    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent autoReorderUpdatedSummaryEvent) {
        // Unlike the edit screens there is no large-screen branch, so the detail screen is always
        // rebuilt from the event's details.
        Bundle b = new Bundle();
        b.putString("AutoReorderId", autoReorderUpdatedSummaryEvent.autoReorderDetails.autoReorderId);
        b.putParcelable("AutoReorderDetails", autoReorderUpdatedSummaryEvent.autoReorderDetails);
        App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
        App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
        FragmentNavigationManager.navigateToFragment(
                getActivity(),
                AutoReorderDetailFragment.class,
                false,
                b,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Returns null without arguments or the key; handleShippingAddress dereferences the result, so
     * the key is required.
     */
    public AutoReorderDetails getAutoReorderDetails() {
        AutoReorderDetails autoReorderDetails = null;
        Bundle b = getArguments();
        if (b != null) {
            autoReorderDetails = b.getParcelable("AutoReorderDetails");
        }
        return autoReorderDetails;
    }
}
