/*
 * Lets the user pick or edit the payment for an existing auto reorder without touching the global
 * checkout choice. The AutoReorderDetails parcel is read once from the arguments in onCreate, and
 * the chosen payment is written back into it when the user continues or goes back. Continuing
 * sends a summary request through RestSingleton, and the screen moves on only when an
 * AutoReorderUpdatedSummaryEvent arrives on App.bus. That is why the fragment stays registered
 * with the bus between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cocosw.bottomsheet.BottomSheet;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.ConnectionUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Wallet;
import com.squareup.otto.Subscribe;

public class AutoReorderBillingInfoFragment extends AbstractBillingInfoFragment {

	/**
	 * Set in onCreate and then changed in place by handleContinue and passed forward by the add
	 * and edit handlers. It is null when the arguments lack "AutoReorderDetails", and those
	 * handlers need it to be non-null.
	 */
	private AutoReorderDetails mAutoReorderDetails;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAutoReorderDetails = getAutoReorderDetails();
	}

	@Override
	public void onResume() {
		// Registers before the superclass resume runs, so a bus event posted during that work can
		// already reach the subscribers here.
		App.bus.register(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		App.bus.unregister(this);
	}

	// This handles any changes to the list of Payments
	@Subscribe
	@Override
	public void handlePaymentsAvailableEvent(PaymentsAvailableEvent event) {
		// Passes the event to the shared superclass handling, so the list refreshes only while
		// this fragment is registered.
		usePaymentsAvailableEvent(event);
	}
	
	@Override
	void goBackToPreviousScreen() {
		// Going back does the same as continuing: the current selection is saved and a new summary
		// is requested, so leaving the screen keeps the choice.
		handleContinue();
	}
	@Override
	void handleContinue() {
		// Content stays hidden until the summary event arrives, and its handler navigates away
		// instead of showing the content again.
		setContentShown(false);
		// The highlighted row's payment is stored in the shared details so that the request built
		// next carries it.
		mAutoReorderDetails.payment = billingInfoListAdapter.getPayment(billingInfoListAdapter.selectedPosition);
		AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(mAutoReorderDetails);
		// Nothing is returned here; the flow continues in handleAutoReorderUpdatedSummaryEvent
		// once the updated summary is posted.
		RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);		
	}

	@Override
	boolean isAndroidPayEnabled() {
		// Returns false unconditionally, while BillingInfoFragment asks AndroidPayUtil.
		return false;
	}

	@Subscribe
	public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent event) {
		// On large screens the detail screen is reached by going back: the posted details let it
		// update itself first. On other screens a new detail screen is built from a Bundle.
		if (ScreenUtils.isLargeScreen(getActivity())) {
			App.bus.post(event.autoReorderDetails);
			FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), AutoReorderDetailFragment.class);	
		} else {
			Bundle bundle = new Bundle();
			// The ID comes from this fragment's own arguments, while the details come from the
			// server's reply.
			bundle.putString("AutoReorderId", getAutoReorderDetails().autoReorderId);
			bundle.putParcelable("AutoReorderDetails", event.autoReorderDetails);

			// Remove this screen from the back stack.
			App.backStack.remove(App.backStack.size() - 1);

			// Before this call, the entry whose key equals size()-1 was removed, which is the
			// newest entry when the keys run from zero without gaps.
			FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
		}
	}

	@Override
	void handleAddNewBilling() {
		AutoReorderChooseBillingInfoOptionsFragment autoReorderChooseBillingInfoOptionsFragment = new AutoReorderChooseBillingInfoOptionsFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("AutoReorderDetails", mAutoReorderDetails);
		autoReorderChooseBillingInfoOptionsFragment.setArguments(bundle);
		// Forwards the current details under the same "AutoReorderDetails" key, so the options
		// screen and the screens it opens keep the auto reorder context.
		FragmentNavigationManager.navigateToFragment(getActivity(), autoReorderChooseBillingInfoOptionsFragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
	}

	@Override
	void handleEditBilling(final Payment selectedPayment) {

		if (selectedPayment != null) {
			// Branches on payment type. A PayPal payment can only be deleted, Android Pay offers
			// edit or remove, and any other type opens the card editor. A null payment does
			// nothing.
			if (selectedPayment.paymentType == ChargeType.PayPal.getAsInt()) {
				new AlertDialog.Builder(getContext())
						.setTitle("Edit Paypal")
						.setMessage("To change your paypal settings, you must delete this payment first.")
						.setPositiveButton("Delete Payment", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i){
								deletePayment(selectedPayment);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						})
						.show();
			} else if(selectedPayment.paymentType == ChargeType.AndroidPay.getAsInt()) {
                new BottomSheet.Builder(getActivity()).title(getString(R.string.edit_payment_info)).sheet(R.id.edit_android_pay, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_edit_pencil, R.color.bottom_sheet_icon_color), getString(R.string.edit_payment)).sheet(R.id.remove_android_pay, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_remove_circle_outline_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.remove_payment)).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case R.id.edit_android_pay:
                                // This fragment receives the connection callbacks, so
                                // mAndroidPayAction is set before the connect call below.
                                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                                        .addConnectionCallbacks(AutoReorderBillingInfoFragment.this)
                                        .addOnConnectionFailedListener(AutoReorderBillingInfoFragment.this)
                                        .addApi(Wallet.API, new Wallet.WalletOptions.Builder()
                                                .setTheme(1)
                                                .setEnvironment(getAndroidPayEnvironment()).build())
                                        .build();
                                // A payment that already has a Google transaction ID gets its
                                // masked wallet changed; otherwise a new one is created.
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
                        }
                    }
                }).show();
			} else if(selectedPayment.paymentType != ChargeType.AndroidPay.getAsInt() && selectedPayment.paymentType != ChargeType.PayPal.getAsInt()) {
				AutoReorderEditCreditCardFragment autoReorderEditCreditCardFragment = new AutoReorderEditCreditCardFragment();
				Bundle bundle = new Bundle();
				bundle.putString("PaymentId", selectedPayment.paymentId);
				bundle.putParcelable("AutoReorderDetails", mAutoReorderDetails);
				autoReorderEditCreditCardFragment.setArguments(bundle);
				FragmentNavigationManager.navigateToFragment(getActivity(), autoReorderEditCreditCardFragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
			}
		}
	}

	@Override
	protected Payment getSelectedPayment() {
		// The selection lives in the auto reorder details, not in App.selectedPayment.
		return mAutoReorderDetails.payment;
	}
	
	
	/**
	 * Returns null when there are no arguments or the key is absent.
	 */
	public AutoReorderDetails getAutoReorderDetails() {
		AutoReorderDetails autoReorderDetails = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			autoReorderDetails = bundle.getParcelable("AutoReorderDetails");
		}
		return autoReorderDetails;
	}
	
}
