/*
 * Edits the shipping address of a past order. The address to edit comes from the ShippingAddress
 * argument. A saved ShippingAddress matching this class's request id is sent to update the order
 * named by the OrderNumber argument. The order update event then replaces every cached customer
 * address whose id matches the edited one, and the screen returns to the order details. Deleting
 * asks for confirmation in a dialog; it then clears the argument if it holds the removed address,
 * requests deletion, drops the address from the cache and goes back. This screen never counts as a
 * subscription change.
 */
package com.welmedex.ecomapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.UpdateShippingAddressOnOrderDataEvent;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMLogger;
import com.squareup.otto.Subscribe;

public class OrderHistoryDetailsEditShippingAddressFragment extends AbstractEditShippingAddressFragment {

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

            // The customer cache is left alone here; it is updated only when the order update
            // event comes back.
            String orderNumber = BundleUtils.Companion.getStringFromBundle(getArguments(), "OrderNumber", "");

            RestSingleton.getInstance().updateShippingAddressOnOrder(shippingAddress, orderNumber, getRequestId());
        }
    }

    @Subscribe
    public void handleUpdateShippingAddress(UpdateShippingAddressOnOrderDataEvent event) {
        // Every entry whose id matches, compared case-insensitively, is replaced with the event's
        // result, not just the first one.
        for (int i = 0; i < App.customer.shippingAddresses.size(); i++) {
            if (App.customer.shippingAddresses.get(i).address.addressId
                    .equalsIgnoreCase(editedShippingAddress.address.addressId)) {
                App.customer.shippingAddresses.set(i, event.result);
            }
        }

        FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), OrderHistoryDetailsFragment.class);
    }

    @Override
    public String getRequestId() {
        return getClass().getName();
    }

    @Override
    public void deleteShippingAddress(final ShippingAddress removedShippingAddress, final boolean isSubscriptionChange) {
        // Read before the dialog opens, so the click compares against the address this screen was
        // given.
        final ShippingAddress currentShippingAddress = getCurrentShippingAddress();

        new AlertDialog.Builder(getContext()).setTitle(getString(R.string.remove_address_title)).setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The deleted address is the current, so we change the current address to null.
                if (currentShippingAddress.equals(removedShippingAddress)) {
                    setCurrentShippingAddress(null);
                }
                // The server delete is requested and the local copy removed right away, before any
                // reply.
                RestSingleton.getInstance().deleteShippingAddress(removedShippingAddress, isSubscriptionChange);
                App.customer.shippingAddresses.remove(removedShippingAddress);

                MMLogger.leaveBreadcrumb("Shipping Address Removed");

                getActivity().onBackPressed();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public ShippingAddress getCurrentShippingAddress() {
        // This returns null when there are no arguments or the ShippingAddress key is absent.
        if (getArguments() != null && getArguments().containsKey("ShippingAddress")) {
            return getArguments().getParcelable("ShippingAddress");
        } else {
            return null;
        }
    }

    private void setCurrentShippingAddress(ShippingAddress shippingAddress) {
        // Writes back into the arguments bundle, so later getCurrentShippingAddress calls see the
        // change; without arguments nothing is stored.
        if (getArguments() != null) {
            getArguments().putParcelable("ShippingAddress", shippingAddress);
        }
    }

    @Override
    protected boolean isSubscriptionChange() {
        return false;
    }
}
