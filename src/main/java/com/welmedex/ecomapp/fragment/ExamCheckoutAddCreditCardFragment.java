/*
 * Adds a new card during exam checkout. When the bus delivers the created Payment, it copies the
 * phone number from the form's newPayment, caches the payment first in App.payments and selects
 * it. A customer with no shipping address is sent on to add one, carrying the card data and the
 * billing choice; otherwise the screen returns to exam checkout. Back is taken over only when no
 * payments are cached.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.listener.BackButtonListener;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ExamCheckoutAddCreditCardFragment extends AbstractAddNewCreditCardFragment implements BackButtonListener {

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
    public void handleMapResults(MapResults mapResults) {
        useMapResults(mapResults);
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        // Keeps the number typed on this form on the cached payment, taken from newPayment rather
        // than from the reply.
        payment.phoneNumber = newPayment.phoneNumber;

        if (App.payments == null) {
            App.payments = new ArrayList<>();
        }
        App.payments.add(0, payment);

        App.selectedPayment = payment;

        // With no saved shipping address, the flow moves forward to add one. The card is passed in
        // NewPayment so that screen can build the billing address from it.
        if (App.customer.shippingAddresses.size() == 0) {
            Bundle args = new Bundle();
            args.putParcelable("NewPayment", newPayment);
            args.putBoolean("IsInExamCheckoutFlow", true);
            args.putBoolean("BillingSameAsShipping", billingSameAsShippingChecked());

            FragmentNavigationManager.navigateToFragment(requireActivity(), ExamCheckoutAddShippingAddressFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        } else {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamCheckoutFragment.class);
        }
    }

    // With no saved payments, back returns to Exam Checkout.
    @Override
    public boolean onBackPressed() {
        // Returning true marks the press as handled here; with any cached payment, false leaves
        // back to the default handling.
        if (App.payments == null || App.payments.size() == 0) {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamCheckoutFragment.class);
            return true;
        }
        return false;
    }
}
