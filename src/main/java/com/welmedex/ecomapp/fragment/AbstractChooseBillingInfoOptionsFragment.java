/*
 * Offers a choice of payment method: Google Pay wallet, PayPal, card scan by camera, or manual
 * card entry, with subclasses supplying manual entry, PayPal and address handling and the
 * auto-reorder check. onCreateView builds the buttons and a GoogleApiClient for the Wallet API;
 * onStart connects that client and onStop disconnects it. A Google Pay tap made before the client
 * connects is stored in mAndroidPayActions and carried out once by onConnected, while a failed
 * connection hides the Google Pay button. Camera scanning first secures the CAMERA permission on
 * Android M and later. The card.io result then arrives in onActivityResult, which opens
 * AddNewCreditCardFragment with the scanned fields.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.PaypalLookupResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.PaypalSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidPayUtil;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.CameraScannerHelper;
import com.welmedex.ecomapp.utils.ConnectionUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;

abstract class AbstractChooseBillingInfoOptionsFragment extends ProgressDialogFragment implements IStateRestoreFragment, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private View mManuallyEnterCardButton;
    private View mPayWithAndroidPayButton;
    private View mPayWithPaypalButton;
    private View mCaptureCardWithCameraButton;
    private TextView mManuallyEnterCardTextView, mCaptureCardWithCameraTextView;

    private boolean mShowBackArrow;
    private GoogleApiClient mGoogleApiClient;
    private AndroidPayActions mAndroidPayActions;

    /**
     * Guards the PayPal click listener as well as the button's visibility, so a click is ignored
     * while PayPal is disabled.
     */
    private boolean mPaypalEnabled = true;
    private enum AndroidPayActions {
        CREATE_MASKED_WALLET
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.select_payment_option);
        // PayPal availability is recomputed on every resume from the current App.payments and CMS
        // content.
        disablePaypalButton(isPaypalDisabled(App.payments));
        TrackingHelper.Companion.trackPage("Payment Type Selection", null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the view references are
        // released in onDestroyView.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView runs before onStart, so the client built there exists by the time it is
        // connected here.
        ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mContentView = inflater.inflate(R.layout.choose_billing_info_option, null, false);

        mPayWithAndroidPayButton = mContentView.findViewById(R.id.pay_with_android_pay_button);
        mPayWithAndroidPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWithAndroidPay();
            }
        });
        // The Google Pay button is made visible only when AndroidPayUtil allows it, no Google Pay
        // payment exists yet and this is not an auto-reorder. Otherwise its visibility stays as
        // the layout sets it.
        if (AndroidPayUtil.shouldShowAndroidPay() && AndroidPayUtil.getAndroidPayFromPayments() == null && !isAutoReorder()) {
            TrackingHelper.Companion.trackEvent("Android Pay Visible", null, null);
            mPayWithAndroidPayButton.setVisibility(View.VISIBLE);
        }

        mPayWithPaypalButton = mContentView.findViewById(R.id.pay_with_paypal_button);
        mPayWithPaypalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaypalEnabled) {
                    payWithPaypal();
                }
            }
        });

        mCaptureCardWithCameraButton = mContentView.findViewById(R.id.capture_card_with_camera_button);
        mCaptureCardWithCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureCreditCardWithCamera();
            }
        });

        mCaptureCardWithCameraTextView = (TextView) mContentView.findViewById(R.id.capture_card_with_camera_textview);
        mCaptureCardWithCameraTextView.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.getTintedDrawable(getResources(),
                R.drawable.payment_icon_credit_os,
                R.color.baby_blue), null, null, null);

        mManuallyEnterCardButton = mContentView.findViewById(R.id.enter_credit_card_manually_button);
        mManuallyEnterCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterCreditCard();
            }
        });

        mManuallyEnterCardTextView = (TextView) mContentView.findViewById(R.id.enter_credit_card_manually_textview);
        mManuallyEnterCardTextView.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.getTintedDrawable(getResources(),
                R.drawable.payment_icon_credit,
                R.color.baby_blue), null, null, null);

        Toolbar toolbar =  (Toolbar) mContentView.findViewById(R.id.choose_billing_info_toolbar);
        // Missing arguments, or a false showBackArrow, give a close icon instead of a back arrow;
        // both icons lead to goBack.
        mShowBackArrow = getArguments() != null && getArguments().getBoolean("showBackArrow");
        if (mShowBackArrow) {
            toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(),
                    R.drawable.ic_arrow_back_black_24dp,
                    R.color.text_primary));
        } else {
            toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(),
                    R.drawable.ic_close_black_24dp,
                    R.color.text_primary));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        // A new client is built each time the view is created, and this fragment receives its
        // connection callbacks. The wallet environment follows the build state through
        // getAndroidPayEnvironment.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wallet.API,
                        new Wallet.WalletOptions.Builder()
                                .setTheme(WalletConstants.THEME_LIGHT)
                                .setEnvironment(getAndroidPayEnvironment())
                                .build())
                .build();
        return  mContentView;
    }

    /**
     * When the client is connected and the selected payment is Google Pay with no paymentToken,
     * the existing masked wallet is changed. In every other connected case the content is hidden
     * and a new masked wallet is created. When the client is not connected, the create request is
     * stored and a connection started; onConnected finishes the request, and onConnectionFailed
     * hides the button and shows the content again.
     */
    private void payWithAndroidPay() {
        TrackingHelper.Companion.trackPage("Android Pay payment chosen", "Payment type", null);
        if (mGoogleApiClient.isConnected()) {
            if (App.selectedPayment != null
                    && App.selectedPayment.paymentType == ChargeType.AndroidPay.getAsInt()
                    && App.selectedPayment.paymentToken == null) {
                AndroidPayUtil.changeMaskedWallet(mGoogleApiClient);
            } else {
                setContentShown(false);
                AndroidPayUtil.createMaskedWallet(mGoogleApiClient);
            }
        } else {
            setContentShown(false);
            mAndroidPayActions = AndroidPayActions.CREATE_MASKED_WALLET;
            ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
        }
    }

    /**
     * A PRODUCTION build state selects the production wallet environment; any other state selects
     * the test environment.
     */
    public static int getAndroidPayEnvironment() {
        return MMPrefs.BUILD_STATE == MMType.PRODUCTION ? WalletConstants.ENVIRONMENT_PRODUCTION : WalletConstants.ENVIRONMENT_TEST;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This screen loads no data before showing its options, so the content is shown at once.
        setContentShown(true);
    }

    abstract void handlePaypalLookupResponse(PaypalLookupResponse response);
    abstract boolean isAutoReorder();
    abstract void enterCreditCard();
    abstract void handleShippingAddress(ShippingAddress address);

    /**
     * On Android M and later without CAMERA permission, registers a result callback on the host
     * MyActivity and requests the permission with code 5026. When it is granted, that callback
     * calls this method again, and the second pass reaches the scanner. Below M the permission is
     * granted at install time, so the scanner starts directly.
     */
    private void captureCreditCardWithCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity)getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 5026);
        } else {
            CameraScannerHelper.startCreditCardScanner(this, getActivity());
            TrackingHelper.Companion.trackPage("Payment Type Scan Card", null, null);
        }
    }

    private class PermissionFragmentResultImpl implements PermissionFragmentResult {
        @Override
        public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            // grantResults is empty when the permission request was interrupted
            if (grantResults.length == 0) {
                return;
            }
            // Only request code 5026 is acted on: a grant retries the camera capture, and a denial
            // shows an error dialog.
            if (requestCode == 5026 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureCreditCardWithCamera();
            } else if (requestCode == 5026 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(),
                        getString(R.string.permission_denied_title),
                        getString(R.string.permission_denied_camera)).show();
            }
        }
    }

    private void payWithPaypal() {
        // The content stays hidden while PaypalSingleton performs the lookup.
        setContentShown(false);
        PaypalSingleton.getInstance().performLookup();
    }

    private void disablePaypalButton(boolean disable) {
        if (!disable) {
            mPaypalEnabled = true;
            mPayWithPaypalButton.setVisibility(View.VISIBLE);
        } else {
            mPaypalEnabled = false;
            mPayWithPaypalButton.setVisibility(View.GONE);
        }
    }

    /**
     * PayPal is disabled when either the merchant or processor id in the CMS cache is blank. A
     * NullPointerException from a missing cache or entry also counts as disabled. A null payment
     * list with both ids present leaves PayPal enabled. Otherwise any existing PayPal payment
     * disables it, so [card, PayPal] returns true and [card] returns false.
     */
    private boolean isPaypalDisabled(List<Payment> paymentOptions) {
        try {
            if (StringUtils.isBlank(App.cmsCache.get(ContentKey.PP_CARDINAL_MERCHANT_ID.toString()).content)
                    || StringUtils.isBlank(App.cmsCache.get(ContentKey.PP_CARDINAL_PROCESSOR_ID.toString()).content)) {
                    return true;
            }
            if (paymentOptions == null) {
                return false;
            }
        } catch (NullPointerException e) {
            return true;
        }
        for (Payment p : paymentOptions) {
            if (ChargeType.PayPal.getAsInt() == p.paymentType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only request code 5003 with card.io's RESULT_CARD_INFO is handled here; every other
        // result goes to the superclass.
        if (requestCode == 5003 && resultCode == CardIOActivity.RESULT_CARD_INFO) {
            NewPayment newPayment = new NewPayment();

            // A scan result extra means a successful scan; without it, the scan is tracked as
            // cancelled and nothing else happens.
            if (intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                TrackingHelper.Companion.trackEvent("Payment Type Scan Card Success", null, null);
                CreditCard scanResult = intent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                String resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

                newPayment.cardNumber = scanResult.cardNumber;
                if (scanResult.cvv != null) {
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }
                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Zip: " + scanResult.postalCode + "\n";
                }

                AddNewCreditCardFragment fragment = new AddNewCreditCardFragment();

                Bundle bundle = new Bundle();
                bundle.putString("CardNumber", scanResult.cardNumber);
                bundle.putInt("ExpirationMonth", scanResult.expiryMonth);
                bundle.putInt("ExpirationYear", scanResult.expiryYear);
                // The expiry is joined without zero padding: month 4 gives "4/" followed by the
                // year.
                bundle.putString("ExpirationDate", scanResult.expiryMonth + "/" + scanResult.expiryYear);
                bundle.putString("PostalCode", scanResult.postalCode);

                fragment.setArguments(bundle);

                FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);

            } else {
                TrackingHelper.Companion.trackEvent("Payment Type Scan Card Cancel", null, null);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only the create action exists here, and it is cleared afterwards so a later reconnect
        // does not create a second wallet.
        if (mAndroidPayActions == AndroidPayActions.CREATE_MASKED_WALLET) {
            AndroidPayUtil.createMaskedWallet(mGoogleApiClient);
        }
        mAndroidPayActions = null;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Drops any pending action and shows the content again, because payWithAndroidPay may have
        // hidden it while waiting to connect.
        mPayWithAndroidPayButton.setVisibility(View.GONE);
        mAndroidPayActions = null;
        setContentShown(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the connect in onStart; the client is disconnected only if it is non-null and
        // connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public String saveState() {
        // Nothing is saved for this screen.
        return null;
    }

    @Override
    public void onDestroyView() {
        // The retained instance outlives its view, so every view reference is dropped here.
        super.onDestroyView();
        mPayWithPaypalButton = null;
        mCaptureCardWithCameraButton = null;
        mPayWithAndroidPayButton = null;
        mManuallyEnterCardButton = null;
        mCaptureCardWithCameraTextView = null;
        mManuallyEnterCardTextView = null;
    }
}
