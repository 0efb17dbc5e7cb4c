/*
 * Handles the PayPal flow's bus events while resumed. Authentication responses and payments are
 * passed to the base class helpers, and payments and shipping addresses are used only when their
 * request ID matches this fragment's. A matching address is put first in the customer's list and
 * selected. If an address was already selected, navigation returns to the cart; otherwise it moves
 * forward to shipping options with a back arrow. Any error event simply triggers back navigation.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.PaypalAuthenticateResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class PaypalFragment extends AbstractPaypalFragment {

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
	public void handlePaypalAuthenticateResponse(PaypalAuthenticateResponse response) {
		usePaypalAuthenticateResponse(response);
	}
	
	@Override
	@Subscribe
	public void handlePayment(Payment payment) {
		if (payment.requestId.equals(getRequestId())) {
			usePayment(payment);
		}
	}
	
	@Override
	@Subscribe
	public void handleShippingAddress(ShippingAddress shippingAddress) {
		if (shippingAddress.requestId.equals(getRequestId())) {
			App.customer.shippingAddresses.add(0, shippingAddress);
			// This must be read before the assignment below, because it decides between going back
			// to the cart and going forward to shipping options.
			boolean hasSelectedShippingAddress = App.selectedShippingAddress != null;
			App.selectedShippingAddress = shippingAddress;
			if (hasSelectedShippingAddress) {
				FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("showBackArrow", true);
				FragmentNavigationManager.navigateToFragment(getActivity(), ShippingOptionsFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
			}
		}
	}
	
	@Override
	@Subscribe
	public void handleError(com.welmedex.ecomapp.model.Error error) {
		((MyActivity)getActivity()).onBackPressed();
	}
}
