/*
 * Lists the customer's saved shipping addresses so that the shipping address on an existing order
 * can be changed. The order number and the starting address come from the fragment arguments. Edit
 * and add actions open the order-history edit and add screens and pass the order number on.
 * Continue sends an update request tagged with this class's name as the request id. The fragment
 * listens on the event bus only while resumed, and it goes back once an update event with that id
 * arrives.
 */
package com.welmedex.ecomapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.UpdateShippingAddressOnOrderDataEvent;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

import java.util.Iterator;

// the fragment to allow customers to view their eligible shipping addresses
public class OrderHistoryDetailsSelectShippingAddressFragment extends AbstractSelectShippingAddressFragment {
    /**
     * Read from the "OrderNumber" argument, and empty when the key is absent; passed to the edit
     * and add screens and to the update request.
     */
    private String mOrderNumber;
    /**
     * Starts as the address passed in the arguments, is replaced by the cart manager's selection
     * in handleContinue, and is cleared by removeCurrentShippingAddressIfItWasDeleted.
     */
    private ShippingAddress mSelectedShippingAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedShippingAddress = getCurrentShippingAddress();
        mOrderNumber = BundleUtils.Companion.getStringFromBundle(getArguments(), "OrderNumber", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only between onResume and onPause means the update event is handled only
        // while this screen is in the foreground.
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public void handleEditShippingAddress(ShippingAddress shippingAddress) {
        // Only addresses with an id can be edited; tapping an address without an id does nothing.
        if (shippingAddress.address.addressId != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ShippingAddress", shippingAddress);
            bundle.putString("OrderNumber", mOrderNumber);
            FragmentNavigationManager.navigateToFragment(getActivity(), OrderHistoryDetailsEditShippingAddressFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    /**
     * Fills in a missing addressId on the selected address by copying it from the first saved
     * customer address that ShippingAddress.equals reports as equal.
     */
    void setDefaultShippingAddress() {
        if (mSelectedShippingAddress == null) {
            mSelectedShippingAddress = getCurrentShippingAddress();
        }

        // Runs the lookup only when an address exists and lacks an id, so an id that is already
        // set is never overwritten.
        if (mSelectedShippingAddress != null && mSelectedShippingAddress.address != null && mSelectedShippingAddress.address.addressId == null) {
            for (ShippingAddress shippingAddress : App.customer.shippingAddresses) {
                if (shippingAddress.equals(mSelectedShippingAddress)) {
                    mSelectedShippingAddress.address.addressId = shippingAddress.address.addressId;
                    break;
                }
            }
        }
    }

    /**
     * Returns null when there are no arguments or no "ShippingAddress" key, which is why callers
     * check for null.
     */
    ShippingAddress getCurrentShippingAddress() {
        if (getArguments() != null && getArguments().containsKey("ShippingAddress")) {
            return getArguments().getParcelable("ShippingAddress");
        }
        return null;
    }

    @Override
    public void handleAddNewShippingAddress() {
        Bundle bundle = new Bundle();
        bundle.putString("OrderNumber", mOrderNumber);
        FragmentNavigationManager.navigateToFragment(getActivity(), OrderHistoryDetailsAddShippingAddressFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);

    }

    @Override
    public boolean isSubscriptionChange() {
        // Reports to the base class that this flow is not a subscription change.
        return false;
    }

    @Override
    public void handleContinue() {
        // The base screen leaves the address picked in the list as the cart's selected address.
        mSelectedShippingAddress = App.cartManager.selectedShippingAddress;
        // Progress stays shown until the update event arrives; on the no-address path content is
        // shown again before the dialog.
        setContentShown(false);
        if (mSelectedShippingAddress != null) {
            // getRequestId() tags the request so that handleUpdateShippingAddressOnOrder can
            // recognise its reply.
            RestSingleton.getInstance().updateShippingAddressOnOrder(mSelectedShippingAddress, mOrderNumber, getRequestId());
        } else {
            setContentShown(true);
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.select_an_address))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    void removeCurrentShippingAddressIfItWasDeleted(ShippingAddress shippingAddress) {
        // Compares by reference, not equals, so a separate object with the same fields leaves the
        // selection in place.
        if (mSelectedShippingAddress == shippingAddress) {
            mSelectedShippingAddress = null;
        }
    }

    @Subscribe
    public void handleUpdateShippingAddressOnOrder(UpdateShippingAddressOnOrderDataEvent event) {
        // Ignores update events whose request id differs from this class name, so replies to
        // requests sent from other screens do nothing here.
        if (event.result.requestId.equals(getRequestId())) {
            getActivity().onBackPressed();
        }
    }

    public String getRequestId() {
        // Uses the fully qualified class name, so every instance of this class shares the same id.
        return getClass().getName();
    }
}
