package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AndroidPayInfo;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidPayUtil;
import com.welmedex.ecomapp.utils.ConnectionUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract fragment containing methods related to android pay.
 */
abstract class AbstractAndroidPayPlaceOrderFragment extends ProgressFragment implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/* The actions queued up until the google api client has connected.
	 */
	private enum AndroidPayAction {
		/**
		 * Loading the full wallet is queued from handleContinueClicked when Android Pay has no
		 * payment token yet.
		 */
		LOAD_FULL_WALLET,
		CHANGE_MASKED_WALLET,
		CREATE_MASKED_WALLET
	}

	// The action to be taken once we get the api client
	private AndroidPayAction mAndroidPayAction;

	// The google api client to be used for getting masked wallet, full, wallet, etc.
	private GoogleApiClient mGoogleApiClient;

	protected boolean placingOrderWithAndroidPay;

	/**
	 * Changes the masked wallet displayed in the android pay page
	 */
	public void changeMaskedWallet() {
		// The action must be set before connecting, because onConnected reads it to decide what to
		// do.
		mAndroidPayAction = AndroidPayAction.CHANGE_MASKED_WALLET;
		getGooleApiClientAndConnect();
	}

	/**
	 * Creates a masked wallet
	 */
	public void createMaskedWallet() {
		mAndroidPayAction = AndroidPayAction.CREATE_MASKED_WALLET;
		getGooleApiClientAndConnect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// At most one queued action runs per connection; setContentShown(false) shows progress
		// while the wallet request is pending.
		if (mAndroidPayAction == AndroidPayAction.CREATE_MASKED_WALLET) {
			setContentShown(false);
			AndroidPayUtil.createMaskedWallet(mGoogleApiClient);
		} else if (mAndroidPayAction == AndroidPayAction.CHANGE_MASKED_WALLET) {
			setContentShown(false);
			AndroidPayUtil.changeMaskedWallet(mGoogleApiClient);
		} else if (mAndroidPayAction == AndroidPayAction.LOAD_FULL_WALLET) {
			setContentShown(false);
			AndroidPayUtil.loadFullWallet(mGoogleApiClient);
		}
		// Cleared so a later reconnect, such as after a suspension, does not repeat the same
		// wallet request.
		mAndroidPayAction = null;
	}

	@Override
	public void onConnectionSuspended(int i) {
		// TODO - possibly need to purge mGoogleApiClient on suspended

		MMLogger.logInfo("EcomApp", "wallet connection suspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		AndroidPayUtil.handleError(2);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Disconnect the google api client if it is still connected
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Shows a "please select a payment" error if none is selected, otherwise places the order
	 * (loading the full wallet first for android pay)
	 */
	protected void handleContinueClicked() {
		if (getSelectedPayment() == null) {
			ActivityUtils.getErrorDialog(getActivity(), getString(R.string.update_payment_information), getString(R.string.please_enter_payment_method)).show();
			toggleUiClickable(true);
		} else {
			setContentShown(false);
			// The preauth flag is reset on every attempt, so state from an earlier order does not
			// carry over.
			App.setIsAndroidPayMostRecentPaymentType(getSelectedPayment().paymentType == ChargeType.AndroidPay.getAsInt());
			AndroidPayUtil.isPreAuthed = false;
			// Android Pay without a token has to load the full wallet first. placeOrder is not
			// called here; the order is placed later, after the wallet result arrives.
			if (getSelectedPayment().paymentType == ChargeType.AndroidPay.getAsInt() && getSelectedPayment().paymentToken == null && AndroidPayUtil.shouldShowAndroidPay()) {
				placingOrderWithAndroidPay = true;
				mAndroidPayAction = AndroidPayAction.LOAD_FULL_WALLET;
				// Stores the same instance that getGooleApiClientAndConnect has already kept in
				// mGoogleApiClient.
				mGoogleApiClient = getGooleApiClientAndConnect();
			} else {
				placeOrder();
			}
		}
	}

	/**
	 * Gets the google API client, specifically with options
	 * @return the GoogleAPIClient with options specified
	 */
	private GoogleApiClient getGooleApiClientAndConnect() {
		// The client is built once and then reused for every later wallet action.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Wallet.API, new Wallet.WalletOptions.Builder()
							.setTheme(WalletConstants.THEME_LIGHT)
							.setEnvironment(
		                        getAndroidPayEnvironment()
		                       )
		                      .build())
		              .build();
		}
		// An already connected client is dropped first, so the new connect fires onConnected again
		// for the newly queued action.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
		ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
		return mGoogleApiClient;
	}

	/**
	 * Gets the integer value for android pay google requests, PROD for production, ENVIRONMENT_TEST for
	 * preproduction/dev environment.
	 *
	 * @return int environment to be used by walletconstants for android pay usage
	 */
	public static int getAndroidPayEnvironment() {
		// Any build state other than PRODUCTION uses the wallet test environment.
		return (MMPrefs.BUILD_STATE == MMType.PRODUCTION ? WalletConstants.ENVIRONMENT_PRODUCTION : WalletConstants.ENVIRONMENT_TEST);
	}

	@Subscribe
	public void handleError(final com.welmedex.ecomapp.model.Error error) {
		// Any error posted on the bus clears the Android Pay flag and unlocks the UI, so the user
		// can try again.
		placingOrderWithAndroidPay = false;
		toggleUiClickable(true);
	}


	/**
	 * Specific thing to do when user hits Use This Payment Method below the payment info page
	 *
	 * @param payment
	 *            The payment that we are using.
	 */
	protected void usePayment(Payment payment) {
		// The method does nothing unless the globally selected payment is Android Pay.
		if (App.selectedPayment.paymentType == ChargeType.AndroidPay.getAsInt())	{
			placingOrderWithAndroidPay = true;

			setContentShownNoAnimation(false);
			payment.paymentType = ChargeType.AndroidPay.getAsInt();
			if (payment.androidPayInfo == null) {
				payment.androidPayInfo = new AndroidPayInfo();
			}
			// The transaction ids are copied from the currently selected payment onto the new one
			// before it replaces it.
			payment.androidPayInfo.googleTransactionId = getSelectedPayment().androidPayInfo.googleTransactionId;
			payment.androidPayInfo.merchantTransactionId = getSelectedPayment().androidPayInfo.merchantTransactionId;
			// Every existing Android Pay entry is collected first and then removed, so the list
			// keeps exactly one. Removing inside the loop would throw a
			// ConcurrentModificationException.
			List<Payment> paymentsToRemove = new ArrayList<>();
			for (Payment p : App.payments) {
				if (p.paymentType == ChargeType.AndroidPay.getAsInt()) {
					paymentsToRemove.add(p);
				}
			}
			App.payments.removeAll(paymentsToRemove);
			setSelectedPayment(payment);
			// The new payment is inserted at position 0, so it is listed first.
			App.payments.add(0, payment);
			if (App.oldAndroidPayPaymentToDelete != null) {
				RestSingleton.getInstance().deletePayment(App.oldAndroidPayPaymentToDelete);
			}
			placeOrder();
		}
	}

	/**
	 * Gets the order total
	 *
	 * @return String
	 */
	abstract String getOrderTotal();

	/**
	 * Enables/Disables the ui of the activity
	 *
	 * @param clickable
	 *            whether the ui should be clickable or not.
	 */
	abstract void toggleUiClickable(boolean clickable);

	/**
	 * Gets the selected payment for the Activity
	 *
	 * @return Payment
	 */
	abstract Payment getSelectedPayment();

	/**
	 * Sets the currently selected payment to the given payment
	 *
	 * @param payment
	 *            Payment
	 */
	abstract void setSelectedPayment(Payment payment);

	/**
	 * Handles new added payment
	 *
	 * @param payment
	 *            Payment newly added
	 */
	abstract void handlePayment(Payment payment);

	/**
	 * Places the order
	 */
	abstract void placeOrder();

	/**
	 * Handles a returned shipping address
	 *
	 * @param shippingAddress
	 *            The returned shipping address
	 */
	abstract void handleShippingAddress(ShippingAddress shippingAddress);
}
