/*
 * Shows the shopper's saved payment methods in a list, asks the server for them again on every
 * resume, and keeps the list's selection in step with the app-wide App.payments and
 * App.selectedPayment. Subclasses decide which payment kinds are enabled and where add, edit and
 * continue lead, and they pass server replies to usePaymentsAvailableEvent through
 * handlePaymentsAvailableEvent. The instance is retained, so the adapter and its selection outlive
 * view rebuilds: onCreateView reconfigures the adapter and onViewCreated attaches it to the new
 * RecyclerView. Both the reply handler and deletePayment go through updateBillingInfoList, which
 * filters out payment kinds that are unavailable.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.BillingInfoListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CartHelper;
import com.welmedex.ecomapp.utils.PaymentHelper;
import com.welmedex.ecomapp.utils.TealiumHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSelectBillingInfoFragment extends ProgressFragment implements AnimateBack {

    /**
     * Built lazily in onCreateView and kept with the retained fragment, so its selectedPosition
     * carries over when the view is recreated.
     */
    protected BillingInfoListAdapter billingInfoListAdapter;
    private RecyclerView mRecyclerView;

    private Button mAddNewBillingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it billingInfoListAdapter and its selection, across
        // configuration changes; onCreateView relies on this to reuse the adapter.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.billing_info_title_text);
        setHasOptionsMenu(true);
        // Only starts the request; the list is filled later, when the reply reaches the subclass
        // as a PaymentsAvailableEvent.
        RestSingleton.getInstance().getPayments();

        TealiumHelper.Companion.trackPage("Payment Methods", "Payment", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.select_billing_info, null);
        mRecyclerView = root.findViewById(android.R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAddNewBillingButton = (Button) root.findViewById(R.id.add_new_billing_button);
        mAddNewBillingButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                handleAddNewBilling();
            }
        });

        // False when IsFromMenu is set in the arguments, so a screen opened from the menu gets an
        // adapter built without the add-new entry.
        boolean shouldAddAddNewBillingEntry = !isFromMenu();
        // Only the first view creation builds the adapter, but the enable flags below are
        // reapplied on every view because they depend on the current cart.
        if (null == billingInfoListAdapter) {
            billingInfoListAdapter =
                    new BillingInfoListAdapter(getActivity(), new BillingListener(), shouldAddAddNewBillingEntry);
        }
        // The GooglePay option is off when the cart holds a subscription;
        // removeGooglePayPaymentsIfUnavailable applies the same test to the data itself.
        billingInfoListAdapter.setGooglePayEnabled(isGooglePayEnabled() && !CartHelper.hasSubscriptionInCart());
        billingInfoListAdapter.setVenmoEnabled(isVenmoEnabled());
        billingInfoListAdapter.setAfterpayEnabled(
                isAfterpayEnabled() && !CartHelper.hasSubscriptionInCart()
        );
        billingInfoListAdapter.setPayPalEnabled(isPayPalEnabled());

        Toolbar toolbar = root.findViewById(R.id.billing_info_toolbar);
        ((MyActivity) getActivity())
                .setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        ArrayList<Integer> itemResIds = new ArrayList<>();
        itemResIds.add(R.id.menu_item_payment_methods);
        ((MyActivity) getActivity()).alterHamburgerMenu(itemResIds);


        return root;
    }

    /**
     * With a non-empty list it sets App.selectedPayment if none is set, restores the row selection
     * and then shows the filtered list. With a null or empty list it goes straight to adding a new
     * billing method and leaves the progress state in place.
     */
    public void usePaymentsAvailableEvent(final PaymentsAvailableEvent event) {
        if ((null != event.payments) && (event.payments.size() > 0)) {
            if (App.selectedPayment == null) {
                // The loop never breaks, so App.selectedPayment becomes the last payment that is
                // not GooglePay. For example, [card A, GooglePay, card B] selects card B, and a
                // list with only GooglePay entries leaves it null.
                for (Payment p : event.payments) {
                    if (p.paymentType != ChargeType.GooglePay.getAsInt()) {
                        App.selectedPayment = p;
                    }
                }
            }

            // A negative value means nothing is selected yet, so a selection kept in the retained
            // adapter takes priority over the subclass's getSelectedPayment().
            if (billingInfoListAdapter.selectedPosition < 0) {
                int lastViewedSelectedMethodIndex = -1;
                Payment lastViewedPayment = getSelectedPayment();
                if (null != lastViewedPayment) {
                    for (int i = 0; i < event.payments.size(); i++) {
                        // Tokens are compared ignoring case. The last match wins, and if nothing
                        // matches the index stays -1 and no row is selected.
                        if (event.payments.get(i).paymentToken.equalsIgnoreCase(lastViewedPayment.paymentToken)) {
                            lastViewedSelectedMethodIndex = i;
                        }
                    }
                }
                billingInfoListAdapter.selectedPosition = lastViewedSelectedMethodIndex;
            }

            updateBillingInfoList(event.payments);
            setContentShown(true);
        } else {
            handleAddNewBilling();
        }
    }

    abstract void handlePaymentsAvailableEvent(PaymentsAvailableEvent event);

    abstract boolean isGooglePayEnabled();

    abstract boolean isVenmoEnabled();

    abstract boolean isAfterpayEnabled();

    abstract boolean isPayPalEnabled();

    abstract Payment getSelectedPayment();

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // handle Venmo Payment Method unavailability alert
        if ((null != getArguments()) && getArguments().getBoolean("VenmoPaymentUnavailable", false)) {
            String message = getString(R.string.venmo_unavailable);
            // The subscription message replaces the generic one when the cart holds a
            // subscription.
            if (CartHelper.hasSubscriptionInCart()) {
                message = getString(R.string.venmo_not_supported_subscriptions);
            }
            // Clearing the flag in the arguments stops the alert from showing again when the view
            // is recreated with the same arguments.
            getArguments().putBoolean("VenmoPaymentUnavailable", false);
            new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle("Venmo unavailable")
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }

        // Set here on every new view because onCreateView creates a new RecyclerView each time,
        // while the adapter is retained.
        mRecyclerView.setAdapter(billingInfoListAdapter);
    }

    // Show/ Update Payment Methods List
    public void updateBillingInfoList(ArrayList<Payment> payments) {
        // App.payments is the same list object that is filtered below, so the removals also change
        // App.payments.
        App.payments = payments;

        // The filters run only on a non-empty list; a null list is passed to the adapter
        // unchanged.
        if ((null != payments) && (payments.size() > 0)) {
            removeAfterpayPaymentsIfUnavailable(payments);
            removeGooglePayPaymentsIfUnavailable(payments);
        }

        billingInfoListAdapter.mPayments = payments;
        billingInfoListAdapter.notifyDataSetChanged();


        // notifyDataSetChanged does not lay out rows at once, so findViewByPosition may return
        // null, and in that case no row is highlighted.
        int position = billingInfoListAdapter.getSelectedPaymentIndex();
        if (position > -1) {
            View selectedView = mRecyclerView.getLayoutManager().findViewByPosition(position);
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
        }
    }

    /**
     * Filters out Afterpay payments from the payments list if Afterpay isn't available
     * @param payments - the payments list to be filtered
     */
    public void removeAfterpayPaymentsIfUnavailable(List<Payment> payments) {
        // Afterpay entries stay only when CampaignHelper.isAfterPayTokenOnlyAvailable() and
        // isAfterpayEnabled() are both true; otherwise every Afterpay payment is dropped.
        if (!CampaignHelper.isAfterPayTokenOnlyAvailable() || !isAfterpayEnabled()) {
            // Matches are collected first and removed afterwards, because removing while iterating
            // would throw ConcurrentModificationException.
            List<Payment> toBeRemoved = new ArrayList<>();
            for (Payment payment : payments) {
                if (payment.paymentType == ChargeType.Afterpay.getAsInt()) {
                    toBeRemoved.add(payment);
                }
            }
            payments.removeAll(toBeRemoved);
        }
    }

    /**
     * Filters out Google Pay payments from the payments list if Google Pay isn't available
     * @param payments - the payments list to be filtered
     */
    public void removeGooglePayPaymentsIfUnavailable(List<Payment> payments) {
        if (!isGooglePayEnabled() || CartHelper.hasSubscriptionInCart()) {
            List<Payment> toBeRemoved = new ArrayList<>();
            for (Payment payment : payments) {
                if (payment.paymentType == ChargeType.GooglePay.getAsInt()) {
                    toBeRemoved.add(payment);
                }
            }
            payments.removeAll(toBeRemoved);
        }
    }

    protected void deletePayment(Payment payment) {
        // A delete goes to the server unless the payment type is unsavable and has no token; such
        // a payment is only removed from the local list.
        if (!PaymentHelper.isUnsavablePayment(payment.paymentType) || payment.paymentToken != null) {
            RestSingleton.getInstance().deletePayment(payment);
        }

        App.payments.remove(payment);
        billingInfoListAdapter.mPayments = App.payments;
        // After any delete, the selection resets to the first row.
        billingInfoListAdapter.selectedPosition = 0;
        // If the deleted payment was the app-wide selection, the selection moves to the new first
        // payment, or to null when the list is now empty.
        if (App.selectedPayment != null && App.selectedPayment.paymentToken.equalsIgnoreCase(payment.paymentToken)) {
            if (App.payments.size() == 0) {
                App.selectedPayment = null;
            } else {
                App.selectedPayment = App.payments.get(0);
            }
        }
        updateBillingInfoList(App.payments);
    }

    protected boolean isFromMenu() {
        return ((null != getArguments()) && getArguments().getBoolean("IsFromMenu", false));
    }

    abstract void handleEditBilling(Payment payment);

    abstract void handleContinue();

    abstract void handleAddNewBilling();

    // Handle Add/ Edit payments
    public class BillingListener implements BillingInfoListAdapter.Listener {

        /**
         * Adapter callbacks go straight to the subclass's abstract handlers.
         */
        public void onContinueClicked() {
            handleContinue();
        }

        public void onEditPayment(Payment payment) {
            handleEditBilling(payment);
        }
    }
}
