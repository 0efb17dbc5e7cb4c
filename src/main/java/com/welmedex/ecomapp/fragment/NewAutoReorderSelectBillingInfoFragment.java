/*
 * Lets the user pick or edit the billing method for an auto-reorder. The request is read from the
 * arguments once in onCreate, and every handler then changes that one object before passing it on
 * in a new Bundle. Continuing or going back writes the list's selected payment into the request,
 * drops the top back-stack entry and opens the summary screen. Adding opens the payment-type
 * chooser. Editing branches on the payment type to a PayPal delete dialog, an Android Pay bottom
 * sheet or the credit card edit screen.
 */
package com.welmedex.ecomapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cocosw.bottomsheet.BottomSheet;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.ConnectionUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Wallet;
import com.squareup.otto.Subscribe;

public class NewAutoReorderSelectBillingInfoFragment extends AbstractBillingInfoFragment {

	private AutoReorderSummaryRequest mAutoReorderSummaryRequest;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Requires arguments holding the request, since the handlers below dereference this field
		// without a null check.
		mAutoReorderSummaryRequest = getAutoReorderSummaryRequest();
	}

	@Override
	public void onResume(){
		// Registered before super.onResume(), so this fragment's subscribers are already on the
		// bus while the superclass resumes.
		App.bus.register(this);
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
		App.bus.unregister(this);
	}

	@Override
	@Subscribe
	public void handlePaymentsAvailableEvent(PaymentsAvailableEvent paymentsAvailableEvent){
		usePaymentsAvailableEvent(paymentsAvailableEvent);
	}

	@Override
	void goBackToPreviousScreen(){
		// Going back behaves like continuing, so the current selection is kept and not discarded.
		handleContinue();
	}

	@Override
	void handleContinue(){
		// The adapter's selectedPosition decides which payment goes into the request.
		mAutoReorderSummaryRequest.payment = billingInfoListAdapter.getPayment(billingInfoListAdapter.selectedPosition);

		Bundle bundle = new Bundle();
		bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);	

		// Removes only the last back-stack entry, so App.backStack must not be empty.
		App.backStack.remove(App.backStack.size() - 1);

		FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
	}

	@Override
	void handleAddNewBilling(){
		Bundle bundle = new Bundle();
		bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
		FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderChoosePaymentTypeFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
	}

	@Override
	void handleEditBilling(final Payment selectedPayment){
		// PayPal payments cannot be edited in place, so the dialog offers only deleting them.
		if (selectedPayment.paymentType == ChargeType.PayPal.getAsInt()) {
			new AlertDialog.Builder(getContext())
					.setTitle("Edit Paypal")
					.setMessage("To change your paypal settings, you must delete this payment first.")
					.setPositiveButton("Delete Payment", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deletePayment(selectedPayment);
							// After deletePayment, the request takes whatever App.selectedPayment
							// holds. If that is null, two back-stack entries are dropped and the
							// summary screen is rebuilt with the request; otherwise the user
							// simply goes back.
							mAutoReorderSummaryRequest.payment = App.selectedPayment;

							if(App.selectedPayment == null){
								Bundle bundle = new Bundle();
								bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
								
								// have to back out out of this fragment.
								App.backStack.remove(App.backStack.size() - 1);
								App.backStack.remove(App.backStack.size() - 1);
									
								FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
							}
							else{
								goBack();
							}
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
		} else if (selectedPayment.paymentType == ChargeType.AndroidPay.getAsInt()) {
			new BottomSheet.Builder(getActivity())
					.title(getString(R.string.edit_payment_info))
					.sheet(R.id.edit_android_pay, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_edit_pencil, R.color.bottom_sheet_icon_color), getString(R.string.edit_payment))
					.sheet(R.id.remove_android_pay, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_remove_circle_outline_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.remove_payment))
					.listener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case R.id.edit_android_pay:
									// A new GoogleApiClient with the Wallet API is built on each
									// edit, and this fragment is its connection and
									// connection-failure listener.
									mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
											.addConnectionCallbacks(NewAutoReorderSelectBillingInfoFragment.this)
											.addOnConnectionFailedListener(NewAutoReorderSelectBillingInfoFragment.this)
											.addApi(Wallet.API, new Wallet.WalletOptions.Builder()
													.setTheme(1)
													.setEnvironment(NewAutoReorderSelectBillingInfoFragment.getAndroidPayEnvironment())
													.build()).build();

									// With a Google transaction id on file the action is
									// CHANGE_MASKED_WALLET, otherwise CREATE_MASKED_WALLET. The
									// action is set before connecting, so it is in place when the
									// connection callbacks run.
									if (selectedPayment.androidPayInfo.googleTransactionId != null) {
										mAndroidPayAction = AndroidPayAction.CHANGE_MASKED_WALLET;
									} else {
										mAndroidPayAction = AndroidPayAction.CREATE_MASKED_WALLET;
									}

									ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
									break;
								case R.id.remove_android_pay:
									deletePayment(selectedPayment);
									break;
								default:
									break;
							}
						}
					})
					.show();
		} else if (selectedPayment.paymentType != ChargeType.AndroidPay.getAsInt() &&
				selectedPayment.paymentType != ChargeType.PayPal.getAsInt() &&
				selectedPayment.paymentType != ChargeType.PayPal.getAsInt()) {
			// Any other type is handled as a card, and the edit screen receives both the payment
			// id and the request.
			Bundle bundle = new Bundle();
			bundle.putString("PaymentId", selectedPayment.paymentId);
			bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);

			FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderEditCreditCardFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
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

	@Override
	protected Payment getSelectedPayment() {
		// Reports the payment already chosen in the request, not App.selectedPayment.
		return mAutoReorderSummaryRequest.payment;
	}

	@Override
	boolean isAndroidPayEnabled() {
		return false;
	}
}
