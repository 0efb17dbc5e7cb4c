/*
 * Edits a stored credit card inside the auto-reorder flow, then returns to the auto-reorder
 * summary screen with the updated request. Handlers are on App.bus only between onResume and
 * onPause. A saved card updates App.payments, App.selectedPayment and the request's payment. A
 * deletion clears those when the deleted card was the request's card, then either goes back to the
 * list or, with no cards left, rebuilds the summary screen.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.DeletePaymentResponse;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class NewAutoReorderEditCreditCardFragment extends AbstractEditCreditCardFragment {
	
	private AutoReorderSummaryRequest mAutoReorderSummaryRequest;
	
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
	public void handlePayment(Payment payment){
		// Payments tagged with any other request id are ignored here.
		if(payment.requestId.equals(getRequestId())){
			AutoReorderSummaryRequest autoReorderSummaryRequest = getAutoReorderSummaryRequest();
			
			// If paymentIndex is out of range, set throws and the saved payment is inserted at the
			// front of the list instead.
			try{
				App.payments.set(paymentIndex, payment);
			} catch(Exception e){
				App.payments.add(0, payment);
			}
			
			autoReorderSummaryRequest.payment = payment;
			App.selectedPayment = payment;
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("AutoReorderSummaryRequest", autoReorderSummaryRequest);	
			
			// have to back out out of this fragment.
			App.backStack.remove(App.backStack.size() - 1);
			// Needs at least two entries in App.backStack, since each remove drops the current
			// last one.
			App.backStack.remove(App.backStack.size() - 1);
			
			FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
		}
	}
	
	public AutoReorderSummaryRequest getAutoReorderSummaryRequest(){
		Bundle bundle = getArguments();
		// Read from the arguments once and cached, so later calls return the same object; it is
		// null while there are no arguments.
		if(bundle != null && mAutoReorderSummaryRequest == null){
			mAutoReorderSummaryRequest = bundle.getParcelable("AutoReorderSummaryRequest");
		}
		return mAutoReorderSummaryRequest;
	}
	
	@Subscribe
	public void handleDeletePaymentResponse(DeletePaymentResponse deletePaymentResponse){
		removePaymentFromCache(deletePaymentResponse.deletedPayment);
		if(getAutoReorderSummaryRequest() != null && getAutoReorderSummaryRequest().payment != null &&
				getAutoReorderSummaryRequest().payment.paymentId != null &&
				getAutoReorderSummaryRequest().payment.paymentId.equals(deletePaymentResponse.deletedPayment.paymentId)){
			getAutoReorderSummaryRequest().payment = null;
			App.selectedPayment = null;
			App.payments.remove(deletePaymentResponse.deletedPayment);
		}
		// When other cards remain the user goes back to the list; otherwise the summary screen is
		// shown directly with the request, whose payment may now be null.
		if(App.payments.size() > 0){
			goBack();
		}
		else{
			Bundle bundle = new Bundle();
			bundle.putParcelable("AutoReorderSummaryRequest", getAutoReorderSummaryRequest());	
			
			// have to back out out of this fragment.
			App.backStack.remove(App.backStack.size() - 1);
			App.backStack.remove(App.backStack.size() - 1);
			
			FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
		}
	}
}
