/*
 * Subscription version of the add-credit-card form. The address fields are always shown and the
 * same-as-shipping checkbox is hidden. The fragment listens on the app bus only while resumed.
 * When a Payment with this form's request id arrives, the payment is stored in the cached payment
 * list and on the subscription being edited. The subscription add-payment back stack is then
 * rebuilt under the home tabs. Navigation continues to shipping-address entry, quantity selection
 * or subscription details, depending on the customer's saved addresses and whether the
 * subscription is new.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SubscriptionAddNewCreditCardFragment extends AbstractAddNewCreditCardFragment {
    private View mContentView;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, so the checkbox field is already bound when it is hidden
        // below.
        mContentView = super.onCreateView(inflater, container, savedInstanceState);
        showAddressFields();
        // Hiding the checkbox and forcing it unchecked means it always reads false, so the address
        // fields opened above are the ones this form uses.
        mSameBillingShippingCheckbox.setVisibility(View.GONE);
        mSameBillingShippingCheckbox.setChecked(false);
        return mContentView;
    }

    @Subscribe
    @Override
    public void handleMapResults(MapResults results) {
        useMapResults(results);
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        // Only the payment created by this form's request is handled; payments from other requests
        // on the bus are ignored.
        if (payment.requestId.equals(getRequestId())) {
            // The phone number the user entered is copied onto the returned payment.
            payment.phoneNumber = this.newPayment.phoneNumber;

            if (App.payments == null) {
                App.payments = new ArrayList<>();
            }

            // Index 0 puts the new card at the head of the cache, which is created first if it
            // does not exist.
            App.payments.add(0, payment);
            App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails().payment = payment;

            FragmentNavigationManager.clearBackStack("SubscriptionAddPayment"); //remove subscription add add-form and its inners.
            FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class);

            // With no saved shipping address, the flow goes on to collect one and passes the
            // arguments along. Otherwise a new subscription goes to quantity selection and an
            // existing one goes back to its details.
            if(App.customer.shippingAddresses == null || App.customer.shippingAddresses.size() == 0) {
                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionAddShippingAddressFragment.class, true, getArguments(),
                        FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                if(isNewSubscription()) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectFragment.class, true, getArguments(),
                            FragmentNavigationManager.NavAnimDirection.NONE);
                } else {
                    FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null,
                            FragmentNavigationManager.NavAnimDirection.NONE);
                }
            }
        }
    }
}
