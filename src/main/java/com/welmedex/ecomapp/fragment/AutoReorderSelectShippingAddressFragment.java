/*
 * Lets the user pick a shipping address for an existing auto-reorder, requests an updated summary,
 * and goes back to the detail screen when it arrives. The auto-reorder details come from the
 * fragment arguments in onCreate and are changed in place by continue and by the address-deletion
 * handler. The address to use is read from App.cartManager when continue is pressed. Bus events
 * are handled only between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.DeleteShippingAddressResponse;
import com.welmedex.ecomapp.model.Error;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.otto.Subscribe;

public class AutoReorderSelectShippingAddressFragment extends AbstractSelectShippingAddressFragment {

    private AutoReorderDetails mAutoReorderDetails;
    /**
     * Address chosen in this flow. It falls back to the auto-reorder's address in
     * setDefaultShippingAddress and is replaced from the cart's selection on continue.
     */
    private ShippingAddress mSelectedShippingAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutoReorderDetails = getAutoReorderDetails();
    }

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
    public void handleEditShippingAddress(ShippingAddress selectedShippingAddress) {
        // Only addresses that have an id open the editor; otherwise the click does nothing.
        if (selectedShippingAddress.address.addressId != null) {
            AutoReorderEditShippingAddressFragment fragment = new AutoReorderEditShippingAddressFragment();
            Bundle args = new Bundle();
            args.putParcelable("AutoReorderDetails", mAutoReorderDetails);
            args.putParcelable("ShippingAddress", selectedShippingAddress);
            fragment.setArguments(args);
            FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    void setDefaultShippingAddress() {
        if (mSelectedShippingAddress == null) {
            // This is the same object as the auto-reorder's address, so the id copied below also
            // changes the details.
            mSelectedShippingAddress = mAutoReorderDetails.shippingAddress;
        }
        // An address without a saved id (null or "0") is matched against the customer's saved
        // addresses, and the first match lends it its id. Example: a selected address with id "0"
        // that matches a saved address with id "17" gets "17".
        if (mSelectedShippingAddress != null && mSelectedShippingAddress.address != null &&
                (mSelectedShippingAddress.address.addressId == null || mSelectedShippingAddress.address.addressId.equals("0"))) {
            for (ShippingAddress shippingAddress : App.customer.shippingAddresses) {
                if (shippingAddress.sameAsOtherAddress(mSelectedShippingAddress)) {
                    mSelectedShippingAddress.address.addressId = shippingAddress.address.addressId;
                    return;
                }
            }
        }
    }

    ShippingAddress getCurrentShippingAddress() {
        return mAutoReorderDetails.shippingAddress;
    }

    @Override
    public void handleAddNewShippingAddress() {
        AutoReorderAddShippingAddressFragment fragment = new AutoReorderAddShippingAddressFragment();
        Bundle args = new Bundle();
        args.putParcelable("AutoReorderDetails", mAutoReorderDetails);
        fragment.setArguments(args);
        FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    public boolean isSubscriptionChange() {
        return false;
    }

    @Override
    public void handleContinue() {
        // The base screen leaves the address picked in the list as the cart's selected address.
        mSelectedShippingAddress = App.cartManager.selectedShippingAddress;
        // A null cart selection leads to the error branch instead of a request.
        if (mSelectedShippingAddress != null) {
            setContentShown(false);
            mAutoReorderDetails.shippingAddress = mSelectedShippingAddress;
            AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(mAutoReorderDetails);
            RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        } else {
            // The message depends on whether the customer has any saved addresses at all.
            String errorMessage = App.customer.shippingAddresses.size() > 0 ? "Please select a shipping address." : "Please add a new shipping address.";
            Error error = new Error(errorMessage);
            App.bus.post(error);
        }
    }

    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent event) {
        // Same navigation as the billing screen with the branches swapped: a new detail fragment
        // on small screens, a bus post and back navigation on large ones.
        if (!ScreenUtils.isLargeScreen(getActivity())) {
            Bundle args = new Bundle();
            args.putString("AutoReorderId", getAutoReorderDetails().autoReorderId);
            args.putParcelable("AutoReorderDetails", event.autoReorderDetails);
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            App.bus.post(event.autoReorderDetails);
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), AutoReorderDetailFragment.class);
        }
    }

    void removeCurrentShippingAddressIfItWasDeleted(ShippingAddress removedShippingAddress) {
        // Reference comparison: the address is cleared only when this exact object was removed,
        // not an equal copy.
        if (mAutoReorderDetails.shippingAddress == removedShippingAddress) {
            mAutoReorderDetails.shippingAddress = null;
        }
    }

    @Subscribe
    public void handleDeleteShippingAddressResponse(DeleteShippingAddressResponse response) {
        // WorkAround: since we deleted the address, we have to reset the selectedShippingAddress.
        if ((App.selectedShippingAddress != null && App.selectedShippingAddress.equals(response.shippingAddress))
                || (mAutoReorderDetails != null && mAutoReorderDetails.shippingAddress != null
                && mAutoReorderDetails.shippingAddress.equals(response.shippingAddress))) {
            App.selectedShippingAddress = null;
            mAutoReorderDetails.shippingAddress = null;

            if (App.customer.shippingAddresses != null && App.customer.shippingAddresses.size() > 0) {
                App.selectedShippingAddress = App.customer.shippingAddresses.get(0);
                mAutoReorderDetails.shippingAddress = App.customer.shippingAddresses.get(0);
                setDefaultShippingAddress();
            }
        }
    }

    public AutoReorderDetails getAutoReorderDetails() {
        AutoReorderDetails autoReorderDetails = null;
        Bundle args = getArguments();
        if (args != null) {
            autoReorderDetails = args.getParcelable("AutoReorderDetails");
        }
        return autoReorderDetails;
    }
}
