/*
 * Lets the user choose the shipping address for an auto-reorder. onCreate caches the request from
 * the arguments. When the request already has an address, onCreate builds a copy of it, fills a
 * missing address id from the customer's saved addresses and records the copy in
 * App.recentlyViewedShippingAddress. Continuing copies App.cartManager.selectedShippingAddress
 * into the request and App.selectedShippingAddress, drops one back-stack entry and reopens the
 * summary screen. Editing and adding open the matching auto-reorder screens with the request.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.DeleteShippingAddressResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class NewAutoReorderSelectShippingAddressFragment extends AbstractSelectShippingAddressFragment {
	
	private AutoReorderSummaryRequest mAutoReorderSummaryRequest;
	private ShippingAddress mSelectedShippingAddress;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		mAutoReorderSummaryRequest = getAutoReorderSummaryRequest();
		// The request's address is the one the list shows selected at first.
		if (mAutoReorderSummaryRequest.shippingAddress != null) {
			setDefaultShippingAddress();
			App.recentlyViewedShippingAddress = mSelectedShippingAddress;
		}
	}
	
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
	public void handleEditShippingAddress(ShippingAddress selectedShippingAddress){
		// Cannot edit shipping address if address id doesn't exist for shipping address. This means we need to match
		// it to a shipping address in customer's list of shipping addresses first.
		
		if(selectedShippingAddress.address.addressId != null){
			Bundle bundle = new Bundle();
			bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
			bundle.putParcelable("ShippingAddress", selectedShippingAddress);
			
			FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderEditShippingAddressFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
		}
	}
	
	void setDefaultShippingAddress(){
		if (mSelectedShippingAddress == null) {
			mSelectedShippingAddress = new ShippingAddress();
			// The copy shares the request's Address object, so an id filled in below is also
			// written into the request's address.
			mSelectedShippingAddress.address = mAutoReorderSummaryRequest.shippingAddress.address;
			mSelectedShippingAddress.phoneNumber = mAutoReorderSummaryRequest.phoneNumber;
		}
		if(mSelectedShippingAddress != null && mSelectedShippingAddress.address != null &&
				mSelectedShippingAddress.address.addressId == null){
			// The first saved address that sameAsOtherAddress matches supplies the id; with no
			// match the id stays null.
			for(ShippingAddress shippingAddress : App.customer.shippingAddresses){
				if(shippingAddress.sameAsOtherAddress(mSelectedShippingAddress)){
					mSelectedShippingAddress.address.addressId = shippingAddress.address.addressId;
					break;
				}
			}
		}
	}
	
	ShippingAddress getCurrentShippingAddress(){
		// Builds a new wrapper on every call that holds the request's own Address object and phone
		// number; requires the request to have a shipping address.
		ShippingAddress currentShippingAddress = new ShippingAddress();
		currentShippingAddress.address = mAutoReorderSummaryRequest.shippingAddress.address;
		currentShippingAddress.phoneNumber = mAutoReorderSummaryRequest.phoneNumber;
		
		return currentShippingAddress;
	}
	
	@Override
	public void handleAddNewShippingAddress(){
		Bundle bundle = new Bundle();
		bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
		
		FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderAddShippingAddressFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
	}
	
	@Override
	public boolean isSubscriptionChange(){
		return true;
	}
	
	@Override
	public void handleContinue(){
		// Hides the content view while the request is updated and the summary screen opens.
		setContentShown(false);

		// The cart manager's selection decides the address, not this fragment's default. It must
		// be non-null because its phone number is read next.
		mSelectedShippingAddress = App.cartManager.selectedShippingAddress;
		mAutoReorderSummaryRequest.shippingAddress = mSelectedShippingAddress;
		mAutoReorderSummaryRequest.phoneNumber = mSelectedShippingAddress.phoneNumber;
		
		// App.selectedShippingAddress gets a separate wrapper holding the same Address object and
		// phone number, not the selected instance itself.
		ShippingAddress shippingAddress = new ShippingAddress();
		shippingAddress.address = mAutoReorderSummaryRequest.shippingAddress.address;
		shippingAddress.phoneNumber = mAutoReorderSummaryRequest.phoneNumber;
		App.selectedShippingAddress = shippingAddress;

		Bundle bundle = new Bundle();
		bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);	

		// Only the last back-stack entry is removed, so App.backStack must not be empty.
		App.backStack.remove(App.backStack.size() - 1);

		FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);

	}
	
	void removeCurrentShippingAddressIfItWasDeleted(ShippingAddress shippingAddress){
		// Compared with Address.equals, unlike the delete handler below, which compares ids; the
		// request must still have a shipping address.
		if(mAutoReorderSummaryRequest.shippingAddress.address.equals(shippingAddress.address)){
			mAutoReorderSummaryRequest.shippingAddress = null;
		}
	}
	
	public AutoReorderSummaryRequest getAutoReorderSummaryRequest(){
		AutoReorderSummaryRequest autoReorderSummaryRequest = null;
		Bundle bundle = getArguments();
		if(bundle != null){
			autoReorderSummaryRequest = bundle.getParcelable("AutoReorderSummaryRequest");
		}
		
		return autoReorderSummaryRequest;
	}
	
	@Subscribe
	public void handleShippingAddressDeleted(DeleteShippingAddressResponse deleteShippingAddressResponse){
		if (deleteShippingAddressResponse.success){
			// Ids are compared only after a successful delete, and the request keeps its address
			// when a different address was deleted.
			if (mAutoReorderSummaryRequest.shippingAddress != null && deleteShippingAddressResponse.shippingAddressId.equals(mAutoReorderSummaryRequest.shippingAddress.address.addressId)){
				mAutoReorderSummaryRequest.shippingAddress = null;
			}
		}
	}
	
}
