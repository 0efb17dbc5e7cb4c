/*
 * Lets the customer edit the currently selected shipping address. When the saved ShippingAddress
 * arrives over the bus, it swaps that address into the customer's cached list in place of the old
 * one and makes it the selection. The request id is the class name, so only replies to this
 * screen's own save are handled. Afterwards control goes back to the previous screen when opened
 * from the menu, or to the cart otherwise.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMLogger;
import com.squareup.otto.Subscribe;

public class EditShippingAddressFragment extends AbstractEditShippingAddressFragment {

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

    @Override
    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        if (shippingAddress.requestId.equals(getRequestId())) {
            MMLogger.leaveBreadcrumb("Address Changes Saved");

            // The lookup uses the old selection; -1 means it is not in the list, so the saved
            // address is appended instead of replacing an entry.
            int indexOfOldAddress = App.customer.shippingAddresses.indexOf(App.selectedShippingAddress);

            if (indexOfOldAddress != -1) {
                App.customer.shippingAddresses.set(indexOfOldAddress, shippingAddress);
            } else {
                App.customer.shippingAddresses.add(shippingAddress);
            }

            App.selectedShippingAddress = shippingAddress;

            if (isFromMenu()) {
                getActivity().onBackPressed();
            } else {
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
            }
        }
    }

    @Override
    public String getRequestId() {
        // Fixed per class, so every instance of this screen shares one id, and
        // handleShippingAddress matches replies against it.
        return getClass().getName();
    }

    @Override
    public ShippingAddress getCurrentShippingAddress() {
        return App.selectedShippingAddress;
    }

    @Override
    protected boolean isSubscriptionChange() {
        return false;
    }

    public Bundle getBundleForNextFragment() {
        return new Bundle();
    }
}
