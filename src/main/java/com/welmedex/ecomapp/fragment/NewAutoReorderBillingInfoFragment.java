/*
 * Lets the user pick or manage the payment for an auto-reorder. onCreate reads the
 * AutoReorderSummaryRequest from the arguments into a field. Continue, and also back, write the
 * adapter's selected payment into that request and reopen NewAutoReorderFragment with it. Add and
 * credit-card edit forward the same request to their screens. Editing branches on payment type.
 * PayPal offers only a delete dialog. Android Pay offers a bottom sheet to edit through a
 * Wallet-enabled GoogleApiClient or to remove. All other types open the credit-card edit screen.
 * Bus events are received only between onResume and onPause.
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

public class NewAutoReorderBillingInfoFragment extends AbstractBillingInfoFragment
{
    /**
     * Comes from the fragment arguments and stays null if they lack it. handleContinue and
     * getSelectedPayment dereference it, so callers must supply it under
     * "AutoReorderSummaryRequest".
     */
    private AutoReorderSummaryRequest mAutoReorderSummaryRequest;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAutoReorderSummaryRequest = getAutoReorderSummaryRequest();
    }

    @Override
    public void onResume()
    {
        // Registration happens before super.onResume, so the subscriber is live during the
        // superclass's resume work.
        App.bus.register(this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        App.bus.unregister(this);
    }

    @Subscribe
    @Override
    public void handlePaymentsAvailableEvent(PaymentsAvailableEvent paymentsAvailableEvent)
    {
        // Delegates to the inherited handler; the override exists so that this class carries the
        // @Subscribe annotation.
        usePaymentsAvailableEvent(paymentsAvailableEvent);
    }

    @Override
    boolean isAndroidPayEnabled()
    {
        // Returns false, so Android Pay is reported as disabled for this screen.
        return false;
    }

    @Override
    void goBackToPreviousScreen()
    {
        // Back is treated as continue, so leaving the screen still carries the current selection
        // into the summary request.
        handleContinue();
    }

    @Override
    void handleContinue()
    {
        // Takes the payment at the adapter's selectedPosition and stores it in the shared request
        // before that request is passed on.
        Payment selectedPayment = billingInfoListAdapter.getPayment(billingInfoListAdapter.selectedPosition);
        mAutoReorderSummaryRequest.payment = selectedPayment;
        Bundle args = new Bundle();
        args.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
        // Removes from App.backStack the entry equal to its current last index before
        // NewAutoReorderFragment is opened with the updated request.
        App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
        FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    void handleAddNewBilling()
    {
        Bundle args = new Bundle();
        args.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
        // Forwards the same request object so the add-billing screens can return it with the new
        // payment filled in.
        FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderChooseBillingInfoOptionsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Override
    void handleEditBilling(final Payment selectedPayment)
    {
        // PayPal payments cannot be edited here. The dialog offers only deletion, and Cancel just
        // dismisses it.
        if (selectedPayment.paymentType == ChargeType.PayPal.getAsInt())
        {
            new AlertDialog.Builder(getContext())
                    .setTitle("Edit Paypal")
                    .setMessage("To change your paypal settings, you must delete this payment first.")
                    .setPositiveButton("Delete Payment", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            deletePayment(selectedPayment);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else if (selectedPayment.paymentType == ChargeType.AndroidPay.getAsInt())
        {
            new BottomSheet.Builder(getActivity()).title(getString(R.string.edit_payment_info))
                    .sheet(R.id.edit_android_pay, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_edit_pencil, R.color.bottom_sheet_icon_color), getString(R.string.edit_payment))
                    .sheet(R.id.remove_android_pay, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_remove_circle_outline_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.remove_payment))
                    .listener(new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            switch (which)
                            {
                                case R.id.edit_android_pay:
                                    // Builds a fresh Wallet client that uses this fragment for the
                                    // connection callbacks. The chosen mAndroidPayAction tells
                                    // those callbacks what to do once connected.
                                    mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                                            .addConnectionCallbacks(NewAutoReorderBillingInfoFragment.this)
                                            .addOnConnectionFailedListener(NewAutoReorderBillingInfoFragment.this)
                                            .addApi(Wallet.API, new Wallet.WalletOptions.Builder()
                                                    .setTheme(1)
                                                    .setEnvironment(getAndroidPayEnvironment())
                                                    .build())
                                            .build();
                                    // Requires androidPayInfo to be non-null. An existing Google
                                    // transaction id means the masked wallet is changed; without
                                    // one, a new masked wallet is created.
                                    if (selectedPayment.androidPayInfo.googleTransactionId != null)
                                    {
                                        mAndroidPayAction = AndroidPayAction.CHANGE_MASKED_WALLET;
                                    }
                                    else
                                    {
                                        mAndroidPayAction = AndroidPayAction.CREATE_MASKED_WALLET;
                                    }
                                    // Connects only after mAndroidPayAction is set, so the
                                    // callbacks see the right action.
                                    ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
                                    break;
                                case R.id.remove_android_pay:
                                    deletePayment(selectedPayment);
                                    break;
                            }
                        }
                    }).show();
        }
        else if (selectedPayment.paymentType != ChargeType.AndroidPay.getAsInt() && selectedPayment.paymentType != ChargeType.PayPal.getAsInt() && selectedPayment.paymentType != ChargeType.PayPal.getAsInt())
        {
            // Any other payment type is treated as a card. Its PaymentId and the request go to the
            // credit-card edit screen.
            Bundle args = new Bundle();
            args.putString("PaymentId", selectedPayment.paymentId);
            args.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
            FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderEditCreditCardFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    /**
     * Returns null when there are no arguments or no request under that key.
     */
    public AutoReorderSummaryRequest getAutoReorderSummaryRequest()
    {
        AutoReorderSummaryRequest autoReorderSummaryRequest = null;
        Bundle args = getArguments();
        if (args != null)
        {
            autoReorderSummaryRequest = args.getParcelable("AutoReorderSummaryRequest");
        }
        return autoReorderSummaryRequest;
    }

    @Override
    protected Payment getSelectedPayment()
    {
        // Reports the payment stored in the summary request, rather than the adapter's current
        // position.
        return mAutoReorderSummaryRequest.payment;
    }
}
