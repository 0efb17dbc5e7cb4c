/*
 * Lets the user change the shipping option of an existing auto-reorder and then requests an
 * updated summary. The options shown are the list held inside the argument's auto-reorder details,
 * so marking one as selected changes the details that the request is built from. The
 * updated-summary event sends the user back to the detail screen. Bus events arrive only between
 * onResume and onPause.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class AutoReorderShippingOptionsFragment extends AbstractShippingOptionsFragment {

    private AutoReorderDetails mAutoReorderDetails;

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
    void handleContinueButtonClicked() {
        // Options are matched by shippingOptionId against the adapter's selection, which must not
        // be null. Exactly the matching options are marked selected and all others unselected.
        for (ShippingOption shippingOption : getShippingOptions()) {
            if (shippingOption.shippingOptionId.equals(shippingOptionsListAdapter.mSelectedShippingOption.shippingOptionId)) {
                shippingOption.isSelected = true;
            } else {
                shippingOption.isSelected = false;
            }
        }
        // The request is built from the same details object whose option list was just updated.
        AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(mAutoReorderDetails);
        RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
    }

    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent event) {
        // Small screens push a new detail fragment after removing a back-stack entry by value;
        // large screens post the details and navigate back.
        if (!ScreenUtils.isLargeScreen(getActivity())) {
            Bundle args = new Bundle();
            args.putString("AutoReorderId", mAutoReorderDetails.autoReorderId);
            args.putParcelable("AutoReorderDetails", event.autoReorderDetails);
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            App.bus.post(event.autoReorderDetails);
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), AutoReorderDetailFragment.class);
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

    @Override
    public List<ShippingOption> getShippingOptions() {
        // Returns the details' own list rather than a copy, which the continue handler depends on.
        List<ShippingOption> shippingOptions = mAutoReorderDetails.shippingOptions;
        return shippingOptions;
    }
}
