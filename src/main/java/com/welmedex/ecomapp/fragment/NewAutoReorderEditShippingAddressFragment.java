/*
 * Edits an existing shipping address in the auto-reorder flow. A result tagged with this class's
 * name replaces the matching entry in App.customer.shippingAddresses and becomes
 * App.selectedShippingAddress. It is also written into the request, whose phone number follows the
 * address. Two back-stack entries are then dropped and the summary screen is opened with the
 * updated request.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class NewAutoReorderEditShippingAddressFragment extends AbstractEditShippingAddressFragment {

	private ShippingAddress mCurrentShippingAddress;
	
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
	public void handleMapResults(MapResults mapResults){
		useMapResults(mapResults);
	}
	
	@Override
	@Subscribe
	public void handleShippingAddress(ShippingAddress shippingAddress){
		if(shippingAddress.requestId.equals(getRequestId())){
			AutoReorderSummaryRequest autoReorderSummaryRequest = getAutoReorderSummaryRequest();
			autoReorderSummaryRequest.shippingAddress = shippingAddress;
			autoReorderSummaryRequest.phoneNumber = shippingAddress.phoneNumber;
			
			// indexOf relies on ShippingAddress.equals matching the cached copy from
			// getCurrentShippingAddress; a result of -1 makes set throw.
			int index = App.customer.shippingAddresses.indexOf(getCurrentShippingAddress());
			App.customer.shippingAddresses.set(index, shippingAddress);
			
			App.selectedShippingAddress = shippingAddress;
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("AutoReorderSummaryRequest", autoReorderSummaryRequest);
			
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
	public String getRequestId(){
		// The class name serves as the request id, so handleShippingAddress accepts only results
		// tagged with it.
		return this.getClass().getName();
	}
	
	public AutoReorderSummaryRequest getAutoReorderSummaryRequest(){
		// Not cached: each call reads the parcelable from the arguments again, and returns null
		// when there are none.
		AutoReorderSummaryRequest autoReorderSummaryRequest = null;
		Bundle bundle = getArguments();
		if(bundle != null){
			autoReorderSummaryRequest = bundle.getParcelable("AutoReorderSummaryRequest");
		}
		
		return autoReorderSummaryRequest;
	}

	@Override
	public ShippingAddress getCurrentShippingAddress() {
		// Built once from the request's address and phone number; keeping one instance lets the
		// handler find it with indexOf. Requires arguments holding a request that has a shipping
		// address.
		if(mCurrentShippingAddress==null){
			mCurrentShippingAddress = new ShippingAddress();
			mCurrentShippingAddress.address = getAutoReorderSummaryRequest().shippingAddress.address;
			mCurrentShippingAddress.phoneNumber = getAutoReorderSummaryRequest().phoneNumber;
		}
		return mCurrentShippingAddress;
	}

	@Override
	protected boolean isSubscriptionChange() {
		return true;
	}
}
