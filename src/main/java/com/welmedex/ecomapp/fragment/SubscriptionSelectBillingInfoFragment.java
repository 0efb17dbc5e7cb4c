/*
 * Billing-info picker for a subscription. It lists the cached payments, keeps the subscription's
 * current payment selected when the list is refreshed, and writes the chosen payment to the
 * subscription being edited before returning to subscription details. Adding a payment opens the
 * subscription payment-type chooser. Editing branches by payment type. PayPal and Venmo must be
 * deleted after a confirm dialog. Google Pay is removed from a bottom sheet. Cards open the
 * subscription edit-card form with their token. The capability flags at the end tell the base
 * class that, of the four types checked, only PayPal is enabled.
 */
package com.welmedex.ecomapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cocosw.bottomsheet.BottomSheet;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class SubscriptionSelectBillingInfoFragment extends AbstractSelectBillingInfoFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Registration comes before super.onResume here, so this fragment is already subscribed
        // while the base class resumes.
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
        //Update selected payment instrument - Reference needs to be updated. If same, it's preselected.
        Payment updatedPaymentInstrument = null;

        // Looks in the fresh list for the entry equal to the subscription's payment, skipping
        // Google Pay entries, so the adapter gets the new object rather than the old reference.
        if(getSelectedPayment() != null && event.payments.size() > 0){
            for (Payment p : event.payments) {
                if (p.paymentType == ChargeType.GooglePay.getAsInt()) continue;
                if (p.equals(getSelectedPayment())) {
                    updatedPaymentInstrument = p;
                    break;
                }
            }
        }

        // The position is set only if the adapter has no selection yet. For example, a match at
        // index 2 with the selection at -1 sets it to 2, while an existing selection is kept.
        if (updatedPaymentInstrument != null && this.billingInfoListAdapter.selectedPosition < 0) {
            //Find new payment instrument position
            int updatedPIPosition = -1;
            if (getSelectedPayment() != null) {
                updatedPIPosition = event.payments.indexOf(updatedPaymentInstrument);
            }
            //Update selected position in the adapter
            this.billingInfoListAdapter.selectedPosition = updatedPIPosition;
        }

        // The list is always refreshed and shown, even when no match was found.
        updateBillingInfoList(event.payments);
        setContentShown(true);
    }

    @Override
    public void handleContinue() {
        // -1 means nothing is selected.
        if(this.billingInfoListAdapter.selectedPosition != -1) {
            setContentShown(false);

            // The chosen payment is written to the subscription being edited, not to
            // App.selectedPayment.
            App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails().payment = billingInfoListAdapter.getPayment(
                    billingInfoListAdapter.selectedPosition);

            FragmentNavigationManager.clearBackStack("SubscriptionSelectPayment"); //remove subscription select add-form and its inners.
            FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class);
            FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            // No selection posts an Error on the bus. With more than one item the user is asked to
            // select; with one or none, to add a payment.
            com.welmedex.ecomapp.model.Error e = new com.welmedex.ecomapp.model.Error(billingInfoListAdapter.getItemCount() > 1 ? "Please select a payment." :
                    "Please add a new payment.");
            App.bus.post(e);
        }
    }

    @Override
    public void handleAddNewBilling() {
        FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionChoosePaymentTypeFragment.class, true,
                null, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Override
    public void handleEditBilling(Payment selectedPayment) {
        // A null payment does nothing.
        if (selectedPayment != null) {
            if(selectedPayment.paymentType == ChargeType.PayPal.getAsInt()) {
                new AlertDialog.Builder(getContext())
                        .setTitle("Edit PayPal")
                        .setMessage("To change your PayPal settings, you must delete this payment first.")
                        .setPositiveButton("Delete payment", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After deleting, if App.selectedPayment is null the flow goes to
                                // subscription details; otherwise it goes back one screen.
                                deletePayment(selectedPayment);
                                if(App.selectedPayment == null) {
                                    FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class,
                                            true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                                } else {
                                    getActivity().onBackPressed();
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
            } else if (selectedPayment.paymentType == ChargeType.GooglePay.getAsInt()) {
                /** Present bottom sheet with destructive callback */
                new BottomSheet.Builder(getActivity())
                    .title(getString(R.string.remove_payment))
                    .sheet(R.id.remove_google_pay, AndroidUtils.INSTANCE.getTintedDrawable(R.drawable.ic_remove_outline, R.color.medium_gray), getString(R.string.remove_payment))
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the remove item in the sheet deletes the payment; dismissing
                            // the sheet does nothing.
                            if (which == R.id.remove_google_pay) {
                                deletePayment(selectedPayment);
                            }
                        }
                    })
                    .show();

            } else if (selectedPayment.paymentType == ChargeType.Venmo.getAsInt()) {
                new AlertDialog.Builder(getContext())
                    .setTitle("Edit Venmo")
                    .setMessage("To change your Venmo settings, you must delete this payment first.")
                    .setPositiveButton("Delete payment",(dialog,which)->{
                        // After deleting Venmo, the screen goes back only if the payment cache is
                        // missing or empty.
                        deletePayment(selectedPayment);
                        if (App.payments == null || App.payments.size() == 0) {
                            getActivity().onBackPressed();
                        }
                    }).setNegativeButton("Cancel",(dialog,which)->{
                        dialog.dismiss();
                    }).show();
            } else if (selectedPayment.paymentType != ChargeType.GooglePay.getAsInt() && selectedPayment.paymentType != ChargeType.PayPal.getAsInt() && selectedPayment.paymentType !=ChargeType.Venmo.getAsInt()) {
                // Any other type is treated as a card and edited by passing its token to the
                // subscription edit-card form.
                Bundle bundle = new Bundle();
                bundle.putString("PaymentToken", selectedPayment.paymentToken);

                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionEditCreditCardFragment.class, true,
                        bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        }
    }

    @Override
    protected Payment getSelectedPayment() {
        // The selection comes from the subscription being edited, so it matches what
        // handleContinue writes.
        return App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails().payment;
    }

    @Override
    boolean isAfterpayEnabled() {
        return false;
    }

    @Override
    boolean isGooglePayEnabled() {
        return false;
    }

    @Override
    boolean isPayPalEnabled() {
        return true;
    }

    @Override
    boolean isVenmoEnabled() {
        return false;
    }


}
