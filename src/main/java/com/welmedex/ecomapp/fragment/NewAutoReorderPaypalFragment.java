/*
 * Handles PayPal sign-in for the auto-reorder flow. Authentication responses and tagged payments
 * go to the superclass's helpers. A tagged shipping address is added at the front of the
 * customer's addresses and written into the request with its phone number. The summary screen is
 * then reopened after two back-stack entries are dropped. Any error event sends the activity back
 * one screen.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.PaypalAuthenticateResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class NewAutoReorderPaypalFragment extends AbstractPaypalFragment {
	
	@Override
	public void onResume(){
		super.onResume();
		App.bus.register(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		App.bus.unregister(this);
	}
	
	@Override
	@Subscribe
	public void handlePaypalAuthenticateResponse(PaypalAuthenticateResponse paypalAuthenticateResponse){
		usePaypalAuthenticateResponse(paypalAuthenticateResponse);
	}
	
	@Override
	@Subscribe
	public void handlePayment(Payment payment){
		// Payments for other request ids are ignored.
		if (payment.requestId.equals(getRequestId())){
			usePayment(payment);
		}
	}
	
	@Override
	@Subscribe
	public void handleShippingAddress(ShippingAddress shippingAddress){
		if (shippingAddress.requestId.equals(getRequestId())){
			AutoReorderSummaryRequest autoReorderSummaryRequest = getAutoReorderSummaryRequest();
			// Inserting at index 0 puts the new address first in the customer's list.
			App.customer.shippingAddresses.add(0, shippingAddress);
			
			autoReorderSummaryRequest.shippingAddress = shippingAddress;
			autoReorderSummaryRequest.phoneNumber = shippingAddress.phoneNumber;
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("AutoReorderSummaryRequest", autoReorderSummaryRequest);

			// Needs at least two back-stack entries, since each call removes the last one.
			App.backStack.remove(App.backStack.size() - 1);
			App.backStack.remove(App.backStack.size() - 1);

			FragmentNavigationManager.navigateToFragment(getActivity(), 
					NewAutoReorderFragment.class,
					false,
					bundle,
					FragmentNavigationManager.NavAnimDirection.NONE);
		}
	}
	
	@Override
	@Subscribe
	public void handleError(com.welmedex.ecomapp.model.Error error){
		((MyActivity)getActivity()).onBackPressed();
	}
	
	public AutoReorderSummaryRequest getAutoReorderSummaryRequest(){
		// Reads the request from the arguments on each call; the result is null when the fragment
		// has no arguments.
		AutoReorderSummaryRequest autoReorderSummaryRequest = null;
		Bundle bundle = getArguments();
		if(bundle != null){
			autoReorderSummaryRequest = bundle.getParcelable("AutoReorderSummaryRequest");
		}
		
		return autoReorderSummaryRequest;
	}
}
