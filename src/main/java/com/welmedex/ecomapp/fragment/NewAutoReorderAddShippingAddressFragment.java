/*
 * Saves a new shipping address during the auto-reorder flow. When a new card is also waiting in
 * the arguments, it then saves that card with a billing address copied from the shipping one. The
 * saved address comes back through handleShippingAddress. It is put first in the customer's list,
 * selected, and written into the AutoReorderSummaryRequest, which is kept in a field. With a
 * NewPayment present, a payment request is sent using the class name as its request id, and
 * handlePayment finishes the flow from the stored request. Without one, the summary screen opens
 * at once. Bus events arrive only while the fragment is resumed.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import java.util.ArrayList;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class NewAutoReorderAddShippingAddressFragment extends AbstractAddShippingAddressFragment {

    /**
     * Set in handleShippingAddress and read later in handlePayment, so the payment reply must
     * follow the address reply on the same instance.
     */
    private AutoReorderSummaryRequest mAutoReorderSummaryRequest;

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

    @Subscribe
    @Override
    public void handleMapResults(final MapResults mapResults) {
        useMapResults(mapResults);
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // Only the reply to this screen's own address request is handled.
        if (shippingAddress.requestId.equals(getRequestId())) {
            App.customer.shippingAddresses.add(0, shippingAddress);
            NewPayment newPayment = getNewPayment();
            mAutoReorderSummaryRequest = getAutoReorderSummaryRequest();
            mAutoReorderSummaryRequest.shippingAddress = shippingAddress;
            mAutoReorderSummaryRequest.phoneNumber = shippingAddress.phoneNumber;
            App.selectedShippingAddress = shippingAddress;

            // A billing address is built field by field from the shipping address, so the card is
            // saved with the same name and postal details. Navigation waits for handlePayment.
            if (newPayment != null) {
                newPayment.billingAddress = new Address();
                newPayment.billingAddress.firstName = shippingAddress.address.firstName;
                newPayment.billingAddress.lastName = shippingAddress.address.lastName;
                newPayment.billingAddress.address1 = shippingAddress.address.address1;
                newPayment.billingAddress.address2 = shippingAddress.address.address2;
                newPayment.billingAddress.postalCode = shippingAddress.address.postalCode;
                newPayment.billingAddress.city = shippingAddress.address.city;
                newPayment.billingAddress.state = shippingAddress.address.state;
                newPayment.billingAddress.country = shippingAddress.address.country;

                // The class name is the request id, and it is what handlePayment matches on.
                RestSingleton.getInstance().addPayment(newPayment, getClass().getName());
            } else {

                Bundle args = new Bundle();
                args.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
                // Two removals of key size minus one drop the two newest back-stack entries before
                // the summary is opened. The payment branch does the same in handlePayment.
                App.backStack.remove(App.backStack.size() - 1);
                App.backStack.remove(App.backStack.size() - 1);
                FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        }
    }

    public AutoReorderSummaryRequest getAutoReorderSummaryRequest() {
        Bundle b = getArguments();
        AutoReorderSummaryRequest autoReorderSummaryRequest = null;
        if (b != null) {
            autoReorderSummaryRequest = b.getParcelable("AutoReorderSummaryRequest");
        }
        return autoReorderSummaryRequest;
    }

    /**
     * Returns null when there are no arguments or no NewPayment in them. A null result selects the
     * address-only path.
     */
    public NewPayment getNewPayment() {
        NewPayment newPayment = null;
        Bundle b = getArguments();
        if (b != null) {
            newPayment = b.getParcelable("NewPayment");
        }
        return newPayment;
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        // The request id matches only the addPayment call sent above. That call is made only when
        // a NewPayment exists, so getNewPayment is non-null here.
        if (payment.requestId.equals(getClass().getName())) {
            payment.phoneNumber = getNewPayment().phoneNumber;
            if (App.payments == null) {
                App.payments = new ArrayList<>();
            }
            App.payments.add(0, payment);
            App.selectedPayment = payment;
            mAutoReorderSummaryRequest.payment = payment;

            Bundle args = new Bundle();
            args.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
            App.backStack.remove(App.backStack.size() - 1);
            App.backStack.remove(App.backStack.size() - 1);
            FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);

        }
    }
}
