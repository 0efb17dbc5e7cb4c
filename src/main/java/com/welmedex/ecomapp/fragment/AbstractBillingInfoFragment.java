/*
 * Lists the user's saved payments in a RecyclerView and leaves it to subclasses to decide what
 * adding, editing, continuing, going back and the current selection mean. Each resume requests
 * payments from RestSingleton, and usePaymentsAvailableEvent turns a PaymentsAvailableEvent into a
 * default App.selectedPayment, a selected adapter row and a refreshed list. deletePayment keeps
 * App.payments, App.selectedPayment and the adapter in step. Wallet work waits for the
 * GoogleApiClient: mAndroidPayAction records what to do, and onConnected carries it out once and
 * then clears it.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.BillingInfoListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidPayUtil;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;
import com.welmedex.ecomapp.utils.PaymentHelper;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.WalletConstants;

import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class AbstractBillingInfoFragment extends ProgressDialogFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    protected GoogleApiClient mGoogleApiClient;
    protected AndroidPayAction mAndroidPayAction;

    protected BillingInfoListAdapter billingInfoListAdapter;
    private RecyclerView mRecyclerView;
    private Button mAddNewBillingButton;

    protected enum AndroidPayAction {
        LOAD_FULL_WALLET,
        CHANGE_MASKED_WALLET,
        CREATE_MASKED_WALLET
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained, so its fields outlive the view; that is why onCreateView
        // reuses an existing billingInfoListAdapter with its selection and list.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.billing_info_title_text);
        setHasOptionsMenu(true);
        // Payments are requested on every resume, not only on first creation.
        RestSingleton.getInstance().getPayments();
        TrackingHelper.Companion.trackPage("Available Payment Select", null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.billing_info, null);

        mRecyclerView = (RecyclerView) mContentView.findViewById(android.R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAddNewBillingButton = (Button) mContentView.findViewById(R.id.add_new_billing_button);
        mAddNewBillingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddNewBilling();
            }
        });

        // The adapter is built only once per retained instance, so selectedPosition and mPayments
        // survive a rebuilt view.
        if (billingInfoListAdapter == null) {
            billingInfoListAdapter = new BillingInfoListAdapter(getActivity(), new BillingListener(), true);
        }
        // The Google Pay flag is re-read each time the view is built, even when the adapter is
        // reused.
        billingInfoListAdapter.setGooglePayEnabled(isAndroidPayEnabled());

        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.billing_info_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(),
                R.drawable.ic_close_black_24dp,
                R.color.text_primary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToPreviousScreen();
            }
        });

        // The menu resource comes from the host activity; the cast requires the host to be a
        // MyActivity.
        toolbar.inflateMenu(((MyActivity)getActivity()).getGlobalMenu());

        return mContentView;
    }

    abstract void handleAddNewBilling();
    abstract void handleEditBilling(Payment payment);
    abstract void handleContinue();
    abstract void goBackToPreviousScreen();
    abstract boolean isAndroidPayEnabled();
    abstract void handlePaymentsAvailableEvent(PaymentsAvailableEvent event);
    abstract Payment getSelectedPayment();

    /**
     * When nothing is selected, picks the last payment that is not AndroidPay, because the loop
     * never breaks; for example [card A, AndroidPay, card B] selects card B, and an all-AndroidPay
     * list leaves it null. The adapter row is set only when it has no selection yet: indexOf (by
     * equals) of getSelectedPayment, or -1 when that is null or not in the list.
     */
    public void usePaymentsAvailableEvent(PaymentsAvailableEvent event) {
        if (App.selectedPayment == null && event.payments.size() > 0) {
            for (Payment payment : event.payments) {
                if (payment.paymentType != ChargeType.AndroidPay.getAsInt()) {
                    App.selectedPayment = payment;
                }
            }
        }

        if (billingInfoListAdapter.selectedPosition < 0) {
            int selectedPosition = -1;
            if (getSelectedPayment() != null) {
                selectedPosition = event.payments.indexOf(getSelectedPayment());
            }
            billingInfoListAdapter.selectedPosition = selectedPosition;
        }

        updateBillingInfoList(event.payments);

        setContentShown(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setAdapter(billingInfoListAdapter);
    }

    public void updateBillingInfoList(List<Payment> payments) {
        // App.payments receives the list after removeMultipleAndroidPayPayments, while the adapter
        // is given payments exactly as passed.
        App.payments = PaymentHelper.removeMultipleAndroidPayPayments(payments);
        billingInfoListAdapter.mPayments = payments;
        billingInfoListAdapter.notifyDataSetChanged();
    }

    /**
     * The server delete is skipped only for an AndroidPay payment whose paymentToken is null.
     * Removing any AndroidPay entry clears AndroidPayUtil.isPreAuthed. Selection resets to row 0,
     * and if the removed payment was selected, the first remaining payment, or null for an empty
     * list, becomes selected.
     */
    protected void deletePayment(Payment removedPayment) {
        if (removedPayment.paymentType != ChargeType.AndroidPay.getAsInt() || removedPayment.paymentToken != null) {
            RestSingleton.getInstance().deletePayment(removedPayment);
        }
        if (removedPayment.paymentType == ChargeType.AndroidPay.getAsInt()) {
            AndroidPayUtil.isPreAuthed = false;
        }
        App.payments.remove(removedPayment);
        billingInfoListAdapter.mPayments = App.payments;
        billingInfoListAdapter.selectedPosition = 0;
        if (App.selectedPayment.equals(removedPayment)) {
            if (App.payments.size() == 0) {
                App.selectedPayment = null;
            } else {
                App.selectedPayment = App.payments.get(0);
            }
        }
        // Runs the list back through updateBillingInfoList so App.payments is filtered again and
        // the adapter is notified.
        updateBillingInfoList(App.payments);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only the create and change actions are handled here; the action is cleared afterwards so
        // a later reconnect does not repeat it.
        if (mAndroidPayAction == AndroidPayAction.CREATE_MASKED_WALLET) {
            AndroidPayUtil.createMaskedWallet(mGoogleApiClient);
        } else if (mAndroidPayAction == AndroidPayAction.CHANGE_MASKED_WALLET) {
            AndroidPayUtil.changeMaskedWallet(mGoogleApiClient);
        }
        mAndroidPayAction = null;
    }

    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // If Play Services itself is unavailable, an Error with a description is posted on
        // App.bus. Otherwise the failure goes to AndroidPayUtil.handleError, but only while
        // CampaignHelper reports Google Pay enabled.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
            com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
            error.description = "Google Play Services unavailable, please check your connection and ensure Google Play Services are installed on this device";
            App.bus.post(error);
        } else {
            if (CampaignHelper.isGooglePayEnabled()) {
                AndroidPayUtil.handleError(1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained instance outlives its view, so the RecyclerView reference is dropped here.
        mRecyclerView = null;
    }

    /**
     * A PRODUCTION build state selects the production wallet environment; any other state selects
     * the test environment.
     */
    public static int getAndroidPayEnvironment() {
        return MMPrefs.BUILD_STATE == MMType.PRODUCTION ? WalletConstants.ENVIRONMENT_PRODUCTION : WalletConstants.ENVIRONMENT_TEST;
    }

    /**
     * Forwards adapter callbacks to the subclass's handleContinue and handleEditBilling.
     */
    public class BillingListener implements BillingInfoListAdapter.Listener {
        public void onContinueClicked() {
            handleContinue();
        }

        public void onEditPayment(Payment payment) {
            handleEditBilling(payment);
        }

    }
}
