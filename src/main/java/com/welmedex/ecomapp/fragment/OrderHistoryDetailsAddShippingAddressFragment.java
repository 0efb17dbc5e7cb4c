/*
 * Adds a new shipping address to an existing order in two steps. First the saved ShippingAddress
 * is cached at the front of the customer's list. Then it is sent to the server to be set on the
 * order whose number came in the arguments. When the order update event with this screen's request
 * id arrives, the screen returns to the order details.
 */
package com.welmedex.ecomapp.fragment;

import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.UpdateShippingAddressOnOrderDataEvent;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class OrderHistoryDetailsAddShippingAddressFragment extends AbstractAddShippingAddressFragment {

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
            App.customer.shippingAddresses.add(0, shippingAddress);

            // Hides the content while the order update runs.
            setContentShown(false);

            // A missing OrderNumber argument becomes an empty string, which is still sent with the
            // update.
            String orderNumber = BundleUtils.Companion.getStringFromBundle(getArguments(), "OrderNumber", "");

            RestSingleton.getInstance().updateShippingAddressOnOrder(shippingAddress, orderNumber, getRequestId());
        }
    }

    @Subscribe
    public void handleUpdateShippingAddressOnOrder(UpdateShippingAddressOnOrderDataEvent event) {
        if (event.result.requestId.equals(getRequestId())) {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), OrderHistoryDetailsFragment.class);
        }
    }
}
