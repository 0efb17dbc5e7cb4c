/*
 * Subscription version of the add-shipping-address form. The same-as-billing checkbox is hidden,
 * so the address is always typed in. The fragment listens on the app bus only while resumed. When
 * a ShippingAddress with this form's request id arrives, it becomes the customer's first cached
 * address and the address of the subscription being edited. The subscription add-address back
 * stack is then rebuilt under the home tabs, and navigation goes to quantity selection for a new
 * subscription or to subscription details otherwise.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

/**
 * Fragment used for adding shipping addresses
 */
public class SubscriptionAddShippingAddressFragment extends AbstractAddShippingAddressFragment {

    /**
     * Bus registration is tied to onResume/onPause, so address and map events reach this form only
     * while it is visible.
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

        // Set after super.onViewCreated has run. The checkbox is unchecked before it is hidden, so
        // a hidden box can never keep the addresses linked.
        mShippingInfoSameAsBillingCheckbox.setChecked(false);
        mShippingInfoSameAsBillingCheckbox.setVisibility(View.GONE);
    }

    @Subscribe
    @Override
    public void handleMapResults(MapResults results) {
        useMapResults(results);
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // The request-id check keeps this form from acting on addresses saved by other screens
        // that post to the same bus.
        if (shippingAddress.requestId.equals(getRequestId())) {
            // Newest address goes first in the customer's list; the list is created if missing.
            if (App.customer.shippingAddresses == null) {
                App.customer.shippingAddresses = new ArrayList<>();
            }
            App.customer.shippingAddresses.add(0, shippingAddress);
            // Links the new address to the subscription being edited, so the details screen shows
            // it.
            App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails().shippingAddress = shippingAddress;

            FragmentNavigationManager.clearBackStack("SubscriptionAddShippingAddress"); //remove subscription add add-form and its inners.
            FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class);

            // A new subscription goes on to quantity selection with the original arguments and a
            // forward animation. An existing one returns to its details with no arguments.
            if(isNewSubscription()) {
                FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectFragment.class, true, getArguments(),
                        FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null,
                        FragmentNavigationManager.NavAnimDirection.NONE);
            }
        }
    }
}
