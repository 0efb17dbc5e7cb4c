/*
 * Subscription version of the edit-shipping-address form. It reads the address being edited from
 * its arguments and uses its class name as the request id. While resumed it listens on the app
 * bus. A ShippingAddress with a matching request id replaces the old one in the customer's cached
 * list and becomes the subscription's address. The subscription edit-address back stack is then
 * rebuilt under the home tabs and subscription details is opened.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class SubscriptionEditShippingAddressFragment extends AbstractEditShippingAddressFragment {
    /**
     * Address being edited, read lazily from the fragment arguments by getCurrentShippingAddress.
     */
    private ShippingAddress mCurrentShippingAddress;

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
    public void handleMapResults(MapResults results) {
        useMapResults(results);
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        if (shippingAddress.requestId.equals(getRequestId())) {
            // indexOf returns -1 when the edited address is no longer in the list. The set call
            // then throws, and the new address is appended at the end rather than inserted at the
            // front.
            int addrInd = App.customer.shippingAddresses.indexOf(getCurrentShippingAddress());
            try {
                App.customer.shippingAddresses.set(addrInd, shippingAddress);
            } catch (Exception e) {
                App.customer.shippingAddresses.add(shippingAddress);
            }

            // The edited address also becomes the subscription's shipping address so the details
            // screen shows it.
            App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails().shippingAddress = shippingAddress;

            FragmentNavigationManager.clearBackStack("SubscriptionEditShippingAddress"); //remove subscription edit add-form and its inners.
            FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class);
            FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    @Override
    public String getRequestId() {
        // The class name is the id that incoming address events must carry for
        // handleShippingAddress to accept them.
        return getClass().getName();
    }

    @Override
    public ShippingAddress getCurrentShippingAddress() {
        // Read only while the cache is empty. With no arguments or no "ShippingAddress" entry this
        // returns null, and later calls look again.
        if (mCurrentShippingAddress == null) {
            final Bundle args = getArguments();
            mCurrentShippingAddress = args != null ? args.<ShippingAddress>getParcelable("ShippingAddress") : null;
        }

        return mCurrentShippingAddress;
    }

    @Override
    protected boolean isSubscriptionChange() {
        return true;
    }
}
