/*
 * Lets the user pick a different payment for an existing auto-reorder, asks the server for an
 * updated summary, and returns to the auto-reorder detail screen with the result. The auto-reorder
 * details arrive as a parcelable argument, are read once in onCreate, and are then changed and
 * passed on by the handlers. Bus subscribers only receive events between onResume and onPause. The
 * payments-available event preselects the stored payment in the list. Continue writes the chosen
 * payment into the details and sends the summary request. The resulting updated-summary event
 * performs the navigation, so that handler is the end of the continue path.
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
import com.welmedex.ecomapp.model.Error;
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
import com.google.android.gms.wallet.WalletConstants;
import com.squareup.otto.Subscribe;

public class AutoReorderSelectBillingInfoFragment extends AbstractBillingInfoFragment {

    /**
     * Details taken from the "AutoReorderDetails" argument in onCreate; the handlers dereference
     * it, so the fragment needs that argument before any of them runs.
     */
    private AutoReorderDetails mAutoReorderDetails;

    @Override
    boolean isAndroidPayEnabled() {
        return false;
    }

    @Override
    protected Payment getSelectedPayment() {
        // The auto-reorder's current payment serves as the selection to look for when the payment
        // list loads.
        return mAutoReorderDetails.payment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutoReorderDetails = getAutoReorderDetails();
    }

    @Override
    public void onResume() {
        // Registering before super.onResume lets events posted while the base class resumes
        // already reach this fragment's subscribers.
        App.bus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }


    @Subscribe
    @Override
    public void handlePaymentsAvailableEvent(PaymentsAvailableEvent event) {
        // Looks for the entry in the fresh list that equals the auto-reorder's current payment,
        // skipping Android Pay entries, and stops at the first match.
        Payment paymentToSelect = null;
        if (getSelectedPayment() != null && event.payments.size() > 0) {
            for (Payment payment : event.payments) {
                if (payment.paymentType != ChargeType.AndroidPay.getAsInt()) {
                    if (payment.equals(getSelectedPayment())) {
                        paymentToSelect = payment;
                        break;
                    }
                }
            }
        }

        // The list is preset only when nothing is selected yet (a negative position), so a choice
        // the user already made survives a reload. Example: payments [A, B, C] with stored B and
        // position -1 gives position 1.
        if (paymentToSelect != null && billingInfoListAdapter.selectedPosition < 0) {
            int selectedPositionIndex = -1;
            if (getSelectedPayment() != null) {
                selectedPositionIndex = event.payments.indexOf(paymentToSelect);
            }
            billingInfoListAdapter.selectedPosition = selectedPositionIndex;
        }
        // The list is refreshed and shown whether or not a match was found.
        updateBillingInfoList(event.payments);
        setContentShown(true);
    }

    @Override
    void goBackToPreviousScreen() {
        goBack();
    }

    @Override
    void handleContinue() {
        // A position of -1 means no row is selected; the content stays hidden until the
        // updated-summary event arrives.
        if (billingInfoListAdapter.selectedPosition != -1) {
            setContentShown(false);
            // The details are overwritten before the request is built, so the request carries the
            // new payment.
            mAutoReorderDetails.payment = billingInfoListAdapter.getPayment(billingInfoListAdapter.selectedPosition);
            AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(mAutoReorderDetails);
            RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        } else {
            // An adapter count above one gets the select message, otherwise the add message; the
            // error goes out on the bus instead of being shown here.
            String errorMessage = billingInfoListAdapter.getItemCount() > 1 ? "Please select a payment." : "Please add a new payment.";
            Error error = new Error(errorMessage);
            App.bus.post(error);
        }
    }

    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent event) {
        // On large screens the updated details are posted on the bus and the user is sent back to
        // the existing detail fragment. On other screens a new detail fragment is pushed with the
        // id and the updated details.
        if (ScreenUtils.isLargeScreen(getActivity())) {
            App.bus.post(event.autoReorderDetails);
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), AutoReorderDetailFragment.class);
        } else {
            Bundle args = new Bundle();
            args.putString("AutoReorderId", getAutoReorderDetails().autoReorderId);
            args.putParcelable("AutoReorderDetails", event.autoReorderDetails);
            // Integer.valueOf makes this the remove-by-object overload, so it drops the entry
            // whose value equals size minus one, not the element at that index.
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    @Override
    void handleAddNewBilling() {
        // The current details go to the payment-type screen so it keeps working on the same
        // auto-reorder.
        AutoReorderChoosePaymentTypeFragment fragment = new AutoReorderChoosePaymentTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("AutoReorderDetails", mAutoReorderDetails);
        fragment.setArguments(args);
        FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Override
    void handleEditBilling(final Payment payment) {
        if (payment != null) {
            // PayPal payments cannot be edited, only deleted through a dialog. Android Pay
            // payments get an edit/remove sheet. Every other type is treated as a card and opens
            // the card editor with its PaymentId.
            if (payment.paymentType == ChargeType.PayPal.getAsInt()) {
                // Handle paypal edit click
                new AlertDialog.Builder(getContext())
                        .setTitle("Edit Paypal")
                        .setMessage("To change your paypal settings, you must delete this payment first.")
                        .setPositiveButton("Delete Payment", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                deletePayment(payment);
                                // After the delete, the auto-reorder takes whatever
                                // App.selectedPayment holds.
                                mAutoReorderDetails.payment = App.selectedPayment;
                                // With no selected payment left, two App.backStack entries are
                                // removed by value and the detail screen opens directly without
                                // animation; otherwise the fragment simply goes back.
                                if (App.selectedPayment == null) {
                                    Bundle args = new Bundle();
                                    args.putParcelable("AutoReorderDetails", mAutoReorderDetails);
                                    App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
                                    App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
                                    FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
                                } else {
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
            } else if (payment.paymentType == ChargeType.AndroidPay.getAsInt()) {
                BottomSheet.Builder androidPayBottomSheetBuilder = new BottomSheet.Builder(getActivity())
                        .title(getString(R.string.edit_payment_info))
                        .sheet(R.id.edit_android_pay, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_edit_pencil,
                                        R.color.bottom_sheet_icon_color),
                                getString(R.string.edit_payment))
                        .sheet(R.id.remove_android_pay, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_remove_circle_outline_black_24dp,
                                        R.color.bottom_sheet_icon_color),
                                getString(R.string.remove_payment))
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case R.id.edit_android_pay:
                                        // Builds a Wallet API client with this fragment as its
                                        // connection and failure listener, using the base class's
                                        // Android Pay environment.
                                        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                                                .addConnectionCallbacks(AutoReorderSelectBillingInfoFragment.this)
                                                .addOnConnectionFailedListener(AutoReorderSelectBillingInfoFragment.this)
                                                .addApi(Wallet.API, new Wallet.WalletOptions.Builder()
                                                        .setTheme(WalletConstants.THEME_LIGHT)
                                                        .setEnvironment(getAndroidPayEnvironment())
                                                        .build())
                                                .build();

                                        // Requires androidPayInfo to be non-null. A payment that
                                        // already has a Google transaction id gets the
                                        // change-wallet action; one without gets the create-wallet
                                        // action. The action is set before the connection is
                                        // started.
                                        if (payment.androidPayInfo.googleTransactionId != null) {
                                            mAndroidPayAction = AndroidPayAction.CHANGE_MASKED_WALLET;
                                        } else {
                                            mAndroidPayAction = AndroidPayAction.CREATE_MASKED_WALLET;
                                        }
                                        ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
                                        break;
                                    case R.id.remove_android_pay:
                                        deletePayment(payment);
                                        break;
                                }
                            }
                        });
                androidPayBottomSheetBuilder.show();
            } else if (payment.paymentType != ChargeType.AndroidPay.getAsInt() && payment.paymentType != ChargeType.PayPal.getAsInt()) {
                // Card branch: only the payment id and the details are handed on, and the editor
                // is pushed onto the back stack.
                AutoReorderEditCreditCardFragment fragment = new AutoReorderEditCreditCardFragment();
                Bundle args = new Bundle();
                args.putString("PaymentId", payment.paymentId);
                args.putParcelable("AutoReorderDetails", mAutoReorderDetails);
                fragment.setArguments(args);
                FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        }
    }

    /**
     * Reads the argument again on each call; returns null when there are no arguments or the key
     * is missing.
     */
    public AutoReorderDetails getAutoReorderDetails() {
        AutoReorderDetails autoReorderDetails = null;
        Bundle args = getArguments();
        if (args != null) {
            autoReorderDetails = args.getParcelable("AutoReorderDetails");
        }
        return autoReorderDetails;
    }
}
