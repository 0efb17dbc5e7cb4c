/*
 * Shows the shipping choices, backed by the shared App.shippingOptions list. Continue marks one
 * option selected by id and returns to the cart. While resumed, the fragment listens for order
 * summary events, refreshing the list when options exist and rebuilding the back stack to home
 * then cart when they don't.
 */
package com.welmedex.ecomapp.fragment;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMLogger;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ShippingOptionsFragment extends AbstractShippingOptionsFragment {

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
		// hasSeenInvoice is set only for users who have already reached the checkout button.
		if (App.hasSeenCheckoutButton) {
			App.hasSeenInvoice = true;
		}
		// Every option is visited so exactly the entries whose id matches the adapter's selection
		// end up selected, and any earlier selection is cleared.
		for (ShippingOption shippingOption : getShippingOptions()) {
			if (shippingOption.shippingOptionId.equals(shippingOptionsListAdapter.mSelectedShippingOption.shippingOptionId)) {
				MMLogger.leaveBreadcrumb("Shipping Speed: " + shippingOption.description + " selected");
				shippingOption.isSelected = true;
			} else {
				shippingOption.isSelected = false;
			}
		}
		FragmentNavigationManager.navigateBackToFragment(((MyActivity) getActivity()), CartFragment.class);
	}

	@Override
	public List<ShippingOption> getShippingOptions() {
		return App.shippingOptions;
	}


	@Subscribe
	public void handleOrderSummary(OrderSummary result) {
		if (App.shippingOptions != null && App.shippingOptions.size() > 0) {
			updateShippingInfo();
		} else {
			// The back stack is cleared first so the home and cart navigations leave cart directly
			// above home, with no other screens between them.
			App.backStack.clear();
			FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
			FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		}
	}

}
