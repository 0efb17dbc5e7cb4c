/*
 * Credit card entry screen that waits on the bus for the saved card that matches its own request
 * id. It puts the card first in App.payments, makes it the selected payment, then picks the next
 * screen. From the menu it returns to the payment list; with no shipping address on file it moves
 * on to add one and passes the new payment along; otherwise it rebuilds the stack as home with the
 * cart on top.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class AddNewCreditCardFragment extends AbstractAddNewCreditCardFragment {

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
    public void handleMapResults(MapResults mapResults) {
        super.useMapResults(mapResults);
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        // Every Payment on the bus reaches this handler, so replies to other requests are ignored.
        if (payment.requestId.equals(getRequestId())) {
            // The returned Payment gets its phone number from the form's newPayment.
            payment.phoneNumber = newPayment.phoneNumber;

            if (null == App.payments) {
                App.payments = new ArrayList<>();
            }

            App.payments.add(0, payment);
            App.selectedPayment = payment;

            if (isFromMenu()) {
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), SelectBillingInfoFragment.class);
            } else if (App.customer.shippingAddresses.size() == 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("NewPayment", newPayment);
                // Passes on whether the billing-same-as-shipping box is checked, together with the
                // new payment.
                bundle.putBoolean("BillingSameAsShipping", billingSameAsShippingChecked());
                FragmentNavigationManager.navigateToFragment(getActivity(), AddShippingAddressFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                // Clearing the stack and then adding HomeTabsFragment without showing it means
                // that going back from the cart lands on home instead of the card forms.
                FragmentNavigationManager.clearBackStack("AddNewCCFrag.handlePayment()");
                Bundle homeBundle = new Bundle();
                homeBundle.putBoolean("TrackFirstPageView", false);
                FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, homeBundle, false);
                Bundle b = new Bundle();
                b.putBoolean("RefreshOrderSummary", true);
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, b, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        }
    }
}
