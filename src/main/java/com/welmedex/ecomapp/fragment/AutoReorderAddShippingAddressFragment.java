/*
 * Add-shipping-address form for an existing auto-reorder, using the shared address form with its
 * same-as-billing option hidden. While resumed it listens on the event bus. A ShippingAddress
 * whose request id matches this form's request is put first in the customer's addresses and
 * attached to the auto-reorder details from the arguments. Those details are then used to request
 * an updated summary. The summary event either opens a fresh detail screen after trimming the back
 * stack on small screens, or posts the details and navigates back to the existing detail fragment
 * on large screens.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.View;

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

public class AutoReorderAddShippingAddressFragment extends AbstractAddShippingAddressFragment {
    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so events reach this form only
        // while it is resumed.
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
        // The same-as-billing option is unchecked and hidden, so a full shipping address is always
        // entered.
        mShippingInfoSameAsBillingCheckbox.setChecked(false);
        mShippingInfoSameAsBillingCheckbox.setVisibility(View.GONE);
    }


    @Subscribe
    @Override
    public void handleMapResults(MapResults mapResults) {
        useMapResults(mapResults);
    }


    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // Only the address answering this form's own request is handled; addresses from other
        // requests are ignored.
        if (shippingAddress.requestId.equals(getRequestId())) {
            // Inserted at index 0 so the new address heads the customer's saved list.
            App.customer.shippingAddresses.add(0, shippingAddress);

            final AutoReorderDetails autoReorderDetails = getAutoReorderDetails();

            autoReorderDetails.shippingAddress = shippingAddress;

            // The summary is requested with the new address attached, so the totals reflect where
            // the order ships.
            AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(autoReorderDetails);
            RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        }
    }


    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent event) {
        // On small screens the detail screen is recreated with the updated details in its
        // arguments; on large screens the existing detail fragment receives them over the bus.
        if (!ScreenUtils.isLargeScreen(getActivity())) {
            final Bundle bundle = new Bundle();

            bundle.putString("AutoReorderId", event.autoReorderDetails.autoReorderId);
            bundle.putParcelable("AutoReorderDetails", event.autoReorderDetails);

            // Two back-stack entries are removed here, compared with three in the credit-card
            // flow. The back stack is keyed by position, so each call removes the top entry.
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));

            FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            App.bus.post(event.autoReorderDetails);
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), AutoReorderDetailFragment.class);
        }
    }

    public AutoReorderDetails getAutoReorderDetails() {
        final Bundle bundle = getArguments();

        // Returns null without arguments, so handleShippingAddress depends on the fragment being
        // created with "AutoReorderDetails".
        return bundle != null ? (AutoReorderDetails) bundle.getParcelable("AutoReorderDetails") : null;
    }

}
