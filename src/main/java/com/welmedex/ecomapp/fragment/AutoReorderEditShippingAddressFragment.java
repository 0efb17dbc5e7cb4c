/*
 * Edits an existing shipping address on an auto reorder and returns to the reorder detail screen
 * with a refreshed summary. The address being edited comes from the "ShippingAddress" argument and
 * is cached on first use. When a ShippingAddress event carries this class's name as its request
 * id, the new address is set on the reorder, replaces the old one in the customer's list and
 * triggers a summary request. The summary event then navigates. Bus events reach the fragment only
 * while it is resumed.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.otto.Subscribe;

public class AutoReorderEditShippingAddressFragment extends AbstractEditShippingAddressFragment {

    /**
     * Caches the address read from the arguments, filled lazily by getCurrentShippingAddress.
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
    public void handleMapResults(MapResults data) {
        useMapResults(data);
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        if (shippingAddress.requestId.equals(getRequestId())) {
            AutoReorderDetails autoReorderDetails = getAutoReorderDetails();
            autoReorderDetails.shippingAddress = shippingAddress;

            // The edited address keeps the original's position in the list. The original must
            // still be in the list, because indexOf returns -1 otherwise and set then throws
            // IndexOutOfBoundsException.
            int shippingAddressIndex = App.customer.shippingAddresses.indexOf(getCurrentShippingAddress());
            App.customer.shippingAddresses.set(shippingAddressIndex, shippingAddress);

            // Navigation waits for the summary event handled in
            // handleAutoReorderUpdatedSummaryEvent.
            AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(autoReorderDetails);
            RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        }
    }

    @Override
    public String getRequestId() {
        // Using the class name makes every instance of this screen share one request id, and
        // handleShippingAddress compares against it.
        return getClass().getName();
    }

    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent autoReorderUpdatedSummaryEvent) {
        // Small screens drop two back stack entries and open a fresh detail screen from the
        // event's details; large screens post those details and return to the existing detail
        // fragment.
        if (!ScreenUtils.isLargeScreen(getActivity())) {
            Bundle b = new Bundle();
            b.putString("AutoReorderId", autoReorderUpdatedSummaryEvent.autoReorderDetails.autoReorderId);
            b.putParcelable("AutoReorderDetails", autoReorderUpdatedSummaryEvent.autoReorderDetails);
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            FragmentNavigationManager.navigateToFragment(
                    getActivity(),
                    AutoReorderDetailFragment.class,
                    false,
                    b,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            App.bus.post(autoReorderUpdatedSummaryEvent.autoReorderDetails);
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), AutoReorderDetailFragment.class);
        }
    }

    /**
     * Returns null without arguments or the key; handleShippingAddress dereferences it, so the key
     * is required.
     */
    public AutoReorderDetails getAutoReorderDetails() {
        AutoReorderDetails autoReorderDetails = null;
        Bundle b = getArguments();
        if (b != null) {
            autoReorderDetails = b.getParcelable("AutoReorderDetails");
        }
        return autoReorderDetails;
    }

    @Override
    public ShippingAddress getCurrentShippingAddress() {
        // A null result is not cached, so later calls read the arguments again until an address is
        // found.
        if (mCurrentShippingAddress == null) {
            ShippingAddress shippingAddress = null;
            Bundle b = getArguments();
            if (b != null) {
                shippingAddress = b.getParcelable("ShippingAddress");
            }
            mCurrentShippingAddress = shippingAddress;
        }
        return mCurrentShippingAddress;
    }

    @Override
    protected boolean isSubscriptionChange() {
        return false;
    }
}
