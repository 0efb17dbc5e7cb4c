/*
 * Handles payment selection for normal checkout, working on global state in App rather than on
 * passed-in details. Continuing stores the chosen row in App.selectedPayment, closes dialogs,
 * resets App.backStack, and rebuilds navigation as the home tabs followed by the cart with a
 * refreshed order summary. Editing branches on payment type: PayPal can only be deleted, Android
 * Pay offers editing through a Google API client with the Wallet API or removal, and other types
 * open the credit card editor. Payment-list and shipping-address events arrive on App.bus while
 * the fragment is resumed.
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
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.AndroidPayUtil;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.ConnectionUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Wallet;
import com.squareup.otto.Subscribe;

import java.util.TreeMap;

public class BillingInfoFragment extends AbstractBillingInfoFragment {

	@Override
	public void onResume() {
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
		usePaymentsAvailableEvent(event);
	}
	
	@Override
	void goBackToPreviousScreen() {
		// Back simply leaves the screen, unlike the auto reorder version, which saves the choice
		// first.
		goBack();
	}

	@Override
	void handleContinue() {
		// A position at or beyond the payment count is not a real payment row. With two payments,
		// positions 0 and 1 are valid and position 2 posts the error.
		if (billingInfoListAdapter != null && billingInfoListAdapter.selectedPosition >= billingInfoListAdapter.mPayments.size()) {
			com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
			error.description = App.context.getString(R.string.select_a_payment);
			// The error goes onto the bus for whichever subscriber shows errors, and navigation
			// does not happen.
			App.bus.post(error);
		} else {
			// Stored globally, where getSelectedPayment reads it back.
			App.selectedPayment = billingInfoListAdapter.getPayment(billingInfoListAdapter.selectedPosition);

			// Dialogs are dismissed before the back stack is replaced, so none stay open above the
			// rebuilt screens.
			App.dismissActiveDialogs();

			// Reset the back stack to start fresh for this session
			App.backStack = new TreeMap<>();

			Bundle bundle1 = new Bundle();
			// Asks the home tabs screen not to track its first page view on this entry.
			bundle1.putBoolean("TrackFirstPageView", false);

			// The home tabs are opened before the cart so that the cart sits on top of them.
			FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, bundle1, FragmentNavigationManager.NavAnimDirection.NONE);

			// Navigate to the cart screen while refreshing the order summary.
			Bundle bundle = new Bundle();
			bundle.putBoolean("RefreshOrderSummary", true);
			FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
		}
	}

	@Override
	void handleAddNewBilling() {
		ChooseBillingInfoOptionsFragment chooseBillingInfoOptionsFragment = new ChooseBillingInfoOptionsFragment();
		Bundle bundle = new Bundle();
		// The options screen is told to show a back arrow.
		bundle.putBoolean("showBackArrow", true);
		chooseBillingInfoOptionsFragment.setArguments(bundle);
		FragmentNavigationManager.navigateToFragment(getActivity(), chooseBillingInfoOptionsFragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
	}

	@Override
	void handleEditBilling(final Payment selectedPayment) {

		if (selectedPayment != null) {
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
                            	// The checks run in order and short-circuit, so a null
                            	// androidPayInfo is never dereferenced. The warning dialog is only
                            	// shown; the deletion starts right away without waiting for OK.
                            	if (selectedPayment.androidPayInfo == null || selectedPayment.androidPayInfo.googleTransactionId == null || selectedPayment.androidPayInfo.merchantTransactionId == null) {
                            		// The Android Pay info is incomplete: tell the user and delete the payment.
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(R.string.android_pay_payment_corrupted)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();

                                    deletePayment(selectedPayment);
                            	} else {
                                    // This fragment receives the connection callbacks, so
                                    // mAndroidPayAction is set before the connect call below.
                                    mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                                            .addConnectionCallbacks(BillingInfoFragment.this)
                                            .addOnConnectionFailedListener(BillingInfoFragment.this)
                                            .addApi(Wallet.API, new Wallet.WalletOptions.Builder()
                                                    .setTheme(1)
                                                    .setEnvironment(getAndroidPayEnvironment()).build())
                                            .build();
                                    if (selectedPayment.androidPayInfo.googleTransactionId != null) {
                                        mAndroidPayAction = AndroidPayAction.CHANGE_MASKED_WALLET;
                                    } else {
                                        mAndroidPayAction = AndroidPayAction.CREATE_MASKED_WALLET;
                                    }
                                    ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
                            	}

                                break;
                            case R.id.remove_android_pay:
                            	// Android Pay is cleared as the most recent payment type before
                            	// the payment is deleted.
                            	App.setIsAndroidPayMostRecentPaymentType(false);
                                deletePayment(selectedPayment);
                                break;
                        }
                    }
                }).show();

			} else if(selectedPayment.paymentType != ChargeType.AndroidPay.getAsInt() && selectedPayment.paymentType != ChargeType.PayPal.getAsInt()) {
				EditCreditCardFragment editCreditCardFragment = new EditCreditCardFragment();
				Bundle bundle = new Bundle();
				bundle.putString("PaymentId", selectedPayment.paymentId);
				editCreditCardFragment.setArguments(bundle);
				FragmentNavigationManager.navigateToFragment(getActivity(), editCreditCardFragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
			}
		}
	}

	@Subscribe
	public void handleShippingAddress(ShippingAddress shippingAddress) {
		// Only addresses whose requestId equals this class name are handled.
		if (shippingAddress.requestId.equals(this.getClass().getName())) {
			// The previously selected address is swapped for the new one at the front. For
			// example, [S, T] with S selected and a new N becomes [N, T].
			App.customer.shippingAddresses.remove(App.selectedShippingAddress);
			App.selectedShippingAddress = shippingAddress;
			App.customer.shippingAddresses.add(0, shippingAddress);

			// Returns to the cart after the address changes.
			FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(),  CartFragment.class);
		}
	}

	@Override
	boolean isAndroidPayEnabled() {
		// Unlike the auto reorder screen, whether Android Pay is shown depends on AndroidPayUtil.
		return AndroidPayUtil.shouldShowAndroidPay();
	}

	@Override
	protected Payment getSelectedPayment() {
		// Reads the global selection that handleContinue writes.
		return App.selectedPayment;
	}
	
}
