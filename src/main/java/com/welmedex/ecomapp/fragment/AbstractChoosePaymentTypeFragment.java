/*
 * Builds the payment-method choice screen and routes whichever option the user taps: PayPal or
 * Venmo checkout, Google Pay, Afterpay, or a credit card entered by camera scan or by hand. Wallet
 * results come back as nonces, are turned into payments and posted to the REST layer, and the new
 * payment is then paired with a shipping address before the user is sent to the cart or to address
 * entry. State is shared through static fields on App (payments, selected payment and address,
 * customer, in-progress flags) and through the public flags here, which subclasses set through the
 * abstract hooks. A PayPal nonce must be handled before createShippingAddress runs, because only
 * that path stores the address it reads.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.VenmoAccountNonce;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.BraintreeTokenizationKeyReady;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.BraintreeUtils;
import com.welmedex.ecomapp.utils.CameraScannerHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CartHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.PaymentHelper;
import com.welmedex.ecomapp.utils.TealiumHelper;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Abstract base for the payment-type screens; subclasses supply Google Pay readiness,
 * Braintree-ready handling, manual card entry, address handling and the subscription flag.
 */
abstract class AbstractChoosePaymentTypeFragment extends ProgressFragment {

    public boolean mShowBackArrow = false;

    /**
     * Public so subclasses can change these buttons' visibility after their readiness checks
     * finish.
     */
    public View mPayWithPaypalButton, mVenmoButton,
            mBuyWithGooglePaymentButton, mOrDividerTextView, mAfterpayCheckoutButton;

    /**
     * Each hide flag is set in onCreateView when the customer already holds a payment of that
     * unique type. Each ready flag gates its button's click, and mShouldInitBrainTree is true when
     * at least one wallet (Google Pay, PayPal or Venmo) is enabled.
     */
    public boolean mShouldHideVenmo = false, mShouldHidePayPal = false, mIsPayPalReadyToPay = false,
            mShouldHideGooglePay = false, mShouldInitBrainTree = false, mIsGooglePayReadyToPay = false;

    /*
        Local Global Vars
     */
    private View mContentView, mCaptureCardWithCameraButton, mManuallyEnterCardButton;
    /**
     * Set only by createPaypalPaymentFromNonce and read by createShippingAddress, so a PayPal
     * nonce must arrive before that method is called.
     */
    private ShippingAddress mNewShippingAddress;

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.select_payment_option);
        TealiumHelper.Companion.trackPage("Payment Options", "Payment", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the ready flags and mNewShippingAddress, across
        // activity recreation while a wallet checkout is in progress.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.choose_payment_type, null, false);

        // Braintree is needed only for the wallets, so card-only and Afterpay setups skip its
        // initialisation below.
        mShouldInitBrainTree = CampaignHelper.isGooglePayEnabled() || CampaignHelper.isPayPalEnabled() || CampaignHelper.isVenmoEnabled();

        mPayWithPaypalButton = mContentView.findViewById(R.id.pay_with_paypal_button);
        mPayWithPaypalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is hidden while the external checkout runs, and the App flag records
                // that a PayPal interaction is open. When not ready, the tap only posts an
                // unavailable message on the bus.
                if (mIsPayPalReadyToPay) {
                    setContentShown(false);
                    App.paypalInteractionInProgress = true;
                    BraintreeUtils.Companion.startPayPalCheckout(getActivity());
                } else {
                    App.bus.post(new Error(getString(R.string.paypal_unavailable)));
                }
            }
        });

        // A payment type the customer may hold only once is hidden when one already exists.
        if (PaymentHelper.customerAlreadyHasUniquePayment(ChargeType.PayPal)) {
            mShouldHidePayPal = true;
            mPayWithPaypalButton.setVisibility(View.GONE);
        }

        mVenmoButton = mContentView.findViewById(R.id.venmo_button);
        mVenmoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Venmo readiness is read from the App-wide flag rather than a field of this
                // fragment.
                if (App.venmoReadyToPay) {
                    setContentShown(false);
                    App.venmoInteractionInProgress = true;
                    BraintreeUtils.Companion.startVenmoCheckout(getActivity());
                } else {
                    App.bus.post(new Error(getString(R.string.venmo_unavailable)));
                }
            }
        });

        if (PaymentHelper.customerAlreadyHasUniquePayment(ChargeType.Venmo)) {
            mShouldHideVenmo = true;
            mVenmoButton.setVisibility(View.GONE);
        }

        mCaptureCardWithCameraButton = mContentView.findViewById(R.id.capture_card_with_camera_button);
        mCaptureCardWithCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureCreditCardWithCamera();
            }
        });

        mManuallyEnterCardButton = mContentView.findViewById(R.id.enter_credit_card_manually_button);
        mManuallyEnterCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterCreditCard();
            }
        });

        mBuyWithGooglePaymentButton = mContentView.findViewById(R.id.google_payment_button);
        mBuyWithGooglePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsGooglePayReadyToPay) {
                    setContentShown(false);
                    // A known address means the selected one or any saved one. With an address,
                    // the Google Pay payment is created and the user goes straight to the cart;
                    // without one, the address form opens with IsPayingWithGooglePay so it can
                    // tell which flow it belongs to.
                    if (App.selectedShippingAddress != null
                            || (App.customer.shippingAddresses != null && App.customer.shippingAddresses.size() > 0)) {
                        PaymentHelper.createGooglePayPayment();
                        Bundle args = new Bundle();
                        args.putBoolean("TrackFirstPageView", false);
                        // The back stack is cleared, then seeded with the home tabs, before the
                        // cart is shown, so the cart sits directly on top of the home tabs.
                        FragmentNavigationManager.clearBackStack("AbstractChoosePaymentTypeFrag.BuyWithGoogleClick()");
                        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
                        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    } else {
                        Bundle args = new Bundle();
                        args.putBoolean("IsPayingWithGooglePay", true);
                        FragmentNavigationManager.navigateToFragment(getActivity(), AddShippingAddressFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    }
                } else {
                    App.bus.post(new Error(getString(R.string.google_pay_unavailable)));
                }
            }
        });

        if (PaymentHelper.customerAlreadyHasUniquePayment(ChargeType.GooglePay)) {
            mShouldHideGooglePay = true;
            mBuyWithGooglePaymentButton.setVisibility(View.GONE);
        }

        mOrDividerTextView = mContentView.findViewById(R.id.or_divider_textview);
        mAfterpayCheckoutButton = mContentView.findViewById(R.id.afterpay_checkout_button);
        // Unlike Google Pay, Afterpay has no readiness check and creates its payment before the
        // address check. Without an address, the form opens with no arguments.
        mAfterpayCheckoutButton.setOnClickListener(view -> {
            setContentShown(false);
            PaymentHelper.createAfterpayPayment();
            if (App.selectedShippingAddress != null
                    || (App.customer.shippingAddresses != null && App.customer.shippingAddresses.size() > 0)) {
                Bundle args = new Bundle();
                args.putBoolean("TrackFirstPageView", false);
                FragmentNavigationManager.clearBackStack("AbstractChoosePaymentTypeFrag.AfterpayCheckoutClick()");
                FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), AddShippingAddressFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });

        // Afterpay and its divider appear only when the campaign allows token-only Afterpay and
        // this screen is not for a subscription.
        if (CampaignHelper.isAfterPayTokenOnlyAvailable() && !isSubscription()) {
            mOrDividerTextView.setVisibility(View.VISIBLE);
            mAfterpayCheckoutButton.setVisibility(View.VISIBLE);
        } else {
            mOrDividerTextView.setVisibility(View.GONE);
            mAfterpayCheckoutButton.setVisibility(View.GONE);
        }

        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.choose_billing_info_toolbar);
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(view -> {
            if ((App.payments == null || App.payments.size() == 0)
                    && App.backStack.size() > 1
                    && App.backStack.get(App.backStack.size() - 2) instanceof SelectBillingInfoFragment) {
                // Two removals drop the last two back-stack entries, this fragment and the
                // SelectBillingInfoFragment under it, so back skips a billing list that would be
                // empty. The back stack is keyed by position, so each call removes the top entry;
                // the size is read again after the first removal.
                App.backStack.remove((Integer) (App.backStack.size() - 1));
                App.backStack.remove((Integer) (App.backStack.size() - 1));
            }
            getActivity().onBackPressed();
        });

        ((MyActivity) getActivity()).alterHamburgerMenu(null);

        // The content stays hidden while Braintree is prepared. If a Braintree fragment already
        // exists, the subclass handler is given a ready event at once instead of waiting;
        // otherwise initialisation is started.
        if (mShouldInitBrainTree) {
            setContentShown(false);
            if (App.braintreeFragment != null) {
                handleBraintreeTokenizationKeyReadyEvent(new BraintreeTokenizationKeyReady(true));
            } else {
                BraintreeUtils.Companion.initBraintreeFragment((AppCompatActivity) getActivity());
            }
        }

        return mContentView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This one-shot flag is cleared after it is read, so a retained fragment whose view is
        // rebuilt does not show the dialog again. A subscription in the cart switches the message
        // to the one explaining that Venmo does not support subscriptions.
        if (getArguments() != null && getArguments().getBoolean("VenmoPaymentUnavailable", false)) {
            String message = getString(R.string.venmo_unavailable);
            if (CartHelper.hasSubscriptionInCart()) {
                message = getString(R.string.venmo_not_supported_subscriptions);
            }
            getArguments().putBoolean("VenmoPaymentUnavailable", false);
            new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle("Venmo unavailable")
                    .setMessage(message)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    /**
     * The concrete subclass's class name tags the REST requests and the new shipping address, so
     * each subclass gets its own id.
     */
    public String getRequestId() {
        return this.getClass().getName();
    }

    private void captureCreditCardWithCamera() {
        // Without camera permission, a callback object is registered with the activity and the
        // permission is requested with code 5026. The callback calls this method again on grant,
        // and the second pass reaches the scanner.
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            ((MyActivity) getActivity()).doRequestPermissions(new String[]{Manifest.permission.CAMERA}, 5026);
        } else {
            CameraScannerHelper.startCreditCardScanner(this, getActivity());
            TealiumHelper.Companion.trackPage("Scan Card", "Payment", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5003 with the scanner's card-info result is handled here; anything
        // else goes to the superclass.
        if (requestCode == 5003 && resultCode == CardIOActivity.RESULT_CARD_INFO) {
            NewPayment payment = new NewPayment();
            if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                TealiumHelper.Companion.trackEvent("Payment Type Scan Card Success", "", null);
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                String resultStr = "Card number: " + scanResult.getRedactedCardNumber() + "\n";
                payment.cardNumber = scanResult.cardNumber;

                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultStr += "Zip: " + scanResult.postalCode + "\n";
                }

                // The scan result reaches the manual card form as arguments; no CVV is passed.
                // ExpirationDate joins month and year without zero padding, so month 7 gives "7/"
                // followed by the year.
                Bundle args = new Bundle();
                args.putString("CardNumber", scanResult.cardNumber);
                args.putInt("ExpirationMonth", scanResult.expiryMonth);
                args.putInt("ExpirationYear", scanResult.expiryYear);
                args.putString("ExpirationDate", scanResult.expiryMonth + "/" + scanResult.expiryYear);
                args.putString("PostalCode", scanResult.postalCode);
                FragmentNavigationManager.navigateToFragment(getActivity(), AddNewCreditCardFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The new payment goes to index 0, so the newest payment comes first, and it becomes the
     * selected payment; the list is created when absent.
     */
    public void addPaymentAndCreateShippingAddress(Payment selectedPayment) {
        if (App.payments == null) {
            App.payments = new ArrayList<>();
        }
        App.payments.add(0, selectedPayment);
        App.selectedPayment = selectedPayment;

        // A Venmo nonce yields no shipping address, so Venmo either uses a known address and goes
        // to the cart, or opens the address form with IsPayingWithVenmo. Every other type goes to
        // createShippingAddress, which needs mNewShippingAddress already set.
        if (selectedPayment.paymentType == ChargeType.Venmo.getAsInt()) {
            if (App.selectedShippingAddress != null
                    || (App.customer.shippingAddresses != null && App.customer.shippingAddresses.size() > 0)) {
                // The Venmo in-progress flag is cleared only in this branch; the address-form
                // branch leaves it set.
                App.venmoInteractionInProgress = false;
                FragmentNavigationManager.clearBackStack("AbstractChoosePaymentTypeFrag.addPaymentAndCreateShippingAddress()");
                Bundle args = new Bundle();
                args.putBoolean("TrackFirstPageView", false);
                FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                Bundle args = new Bundle();
                args.putBoolean("IsPayingWithVenmo", true);
                FragmentNavigationManager.navigateToFragment(getActivity(), AddShippingAddressFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        } else {
            createShippingAddress();
        }
    }

    /**
     * Looks for a saved address equal to the new one. A match is handled locally with no REST
     * call; otherwise the address is sent to the server under this fragment's request id. When
     * App.customer or its list is null, the loop is skipped and the REST call is made.
     */
    public void createShippingAddress() {
        ShippingAddress duplicateValidationContainer = null;
        if (App.customer != null && App.customer.shippingAddresses != null) {
            for (ShippingAddress existingAddress : App.customer.shippingAddresses) {
                if (mNewShippingAddress.equals(existingAddress)) {
                    duplicateValidationContainer = existingAddress;
                    break;
                }
            }
        }
        if (duplicateValidationContainer != null) {
            // The matching entry is replaced by the new instance at the front; for example, [A, B,
            // C] with the new address equal to B becomes [new, A, C].
            App.customer.shippingAddresses.remove(duplicateValidationContainer);
            App.customer.shippingAddresses.add(0, mNewShippingAddress);
            handleShippingAddressAndNavigate(mNewShippingAddress);
        } else {
            RestSingleton.getInstance().addShippingAddress(mNewShippingAddress, getRequestId());
        }
    }

    /**
     * The Braintree answer is combined with three local rules (not a subscription screen, no
     * subscription in the cart, no Google Pay payment already held), and only the combined result
     * reaches the subclass.
     */
    public void isGooglePaymentReadyToPay() {
        GooglePayment.isReadyToPay(App.braintreeFragment, new BraintreeResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean isReadyToPay) {
                setGooglePayReadyToPay(
                        isReadyToPay
                                && !isSubscription()
                                && !CartHelper.hasSubscriptionInCart()
                                && !alreadyHasGooglePay());
            }
        });
    }

    /**
     * Checks the selected payment first, then every stored payment, and returns true on the first
     * Google Pay match.
     */
    public boolean alreadyHasGooglePay() {
        if (App.selectedPayment != null && App.selectedPayment.paymentType == ChargeType.GooglePay.getAsInt()) {
            return true;
        }
        if (App.payments != null) {
            for (Payment payment : App.payments) {
                if (payment.paymentType == ChargeType.GooglePay.getAsInt()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both the payment and the shipping address are built from the PayPal nonce. The address is
     * tagged with the request id and stored for createShippingAddress, and only the payment is
     * sent now. A null nonce restores the content and posts an error.
     */
    public void createPaypalPaymentFromNonce(PayPalAccountNonce payPalAccountNonce) {
        if (payPalAccountNonce != null) {
            final NewPayment newPayment = BraintreeUtils.Companion.createNewPaymentFromPayPalAccountNonce(payPalAccountNonce);
            mNewShippingAddress = BraintreeUtils.Companion.createShippingAddressFromPayPalAccountNonce(payPalAccountNonce);
            mNewShippingAddress.requestId = getRequestId();
            RestSingleton.getInstance().addPayment(newPayment, getRequestId(), null);
        } else {
            setContentShown(true);
            App.bus.post(new com.welmedex.ecomapp.model.Error(getString(R.string.paypal_error)));
        }
    }

    /**
     * Venmo derives no shipping address from its nonce; addresses for Venmo are handled in
     * addPaymentAndCreateShippingAddress.
     */
    public void createVenmoPaymentFromNonce(VenmoAccountNonce payPalAccountNonce) {
        if (payPalAccountNonce != null) {
            final NewPayment newPayment = BraintreeUtils.Companion.createNewPaymentFromVenmoAccountNonce(payPalAccountNonce);
            RestSingleton.getInstance().addPayment(newPayment, getRequestId(), null);
        } else {
            setContentShown(true);
            App.bus.post(new com.welmedex.ecomapp.model.Error(getString(R.string.venmo_error)));
        }
    }

    /**
     * An inner class so the permission callback can call back into this fragment's camera capture
     * and show dialogs on its activity.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {

        @Override
        public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            switch (requestCode) {
                case 5026: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission is now granted, so this call passes the check and starts the
                        // scanner.
                        captureCreditCardWithCamera();
                        return;
                    } else if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Reached on an empty result, which means the request was cancelled, or on
                        // an explicit denial.
                        ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_camera)).show();
                    }
                    return;
                }
            }
        }
    }

    /*
        Abstract Methods
     */
    abstract void setGooglePayReadyToPay(boolean isReadyToPay);

    /**
     * Called directly from onCreateView with a ready event when a Braintree fragment already
     * exists.
     */
    abstract void handleBraintreeTokenizationKeyReadyEvent(BraintreeTokenizationKeyReady braintreeTokenizationKeyReady);

    abstract void enterCreditCard();

    /**
     * Called by createShippingAddress when the new address matches a saved one.
     */
    abstract void handleShippingAddressAndNavigate(ShippingAddress shippingAddress);

    /**
     * Gates both the Afterpay button and Google Pay readiness.
     */
    abstract boolean isSubscription();

    /*
        BrainTree Events
     */
    abstract void handleShippingAddress(ShippingAddress shippingAddress);

    abstract void handleVenmoAccountNonce(VenmoAccountNonce venmoAccountNonce);

    abstract void handlePayPalAccountNonce(PayPalAccountNonce payPalAccountNonce);
}
