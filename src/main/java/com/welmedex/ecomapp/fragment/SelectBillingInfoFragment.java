/*
 * Lets the customer pick, add or edit a saved payment during checkout, on top of the list and
 * adapter supplied by AbstractSelectBillingInfoFragment. Continue stores the chosen payment in
 * App.selectedPayment, then rebuilds navigation as the home tabs with the cart on top, asking the
 * cart to refresh its order summary. Editing branches on the payment type: some types can only be
 * deleted, and manual payments open the card edit screen. While resumed, the fragment listens on
 * the event bus for available payments, which it forwards to the base class, and for shipping
 * addresses tagged with its class name.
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
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.PaymentHelper;
import com.squareup.otto.Subscribe;

public class SelectBillingInfoFragment extends AbstractSelectBillingInfoFragment {

    @Override
    public void onResume() {
        // Registers before super.onResume, so the subscription is already in place when the base
        // class's resume code runs.
        App.bus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    @Subscribe
    public void handlePaymentsAvailableEvent(PaymentsAvailableEvent paymentsAvailableEvent) {
        // Hands the payment list to the shared base-class handling.
        super.usePaymentsAvailableEvent(paymentsAvailableEvent);
    }

    @Override
    void handleContinue() {

        // A selected position at or past the payment count means no saved payment is chosen; for
        // example, with 2 payments only positions 0 and 1 pass, and position 2 posts the error and
        // stays on this screen.
        if (billingInfoListAdapter != null && billingInfoListAdapter.selectedPosition >= billingInfoListAdapter.mPayments.size()) {
            //  If  it is not assigned, set errorMsg and send off event
            com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
            error.description = App.context.getString(R.string.select_a_payment);
            // The missing selection is reported by posting an Error on the bus; this method does
            // not show it itself.
            App.bus.post(error);
            return;
        }

        // Stores the choice globally, where getSelectedPayment reads it back.
        App.selectedPayment = billingInfoListAdapter.getPayment(billingInfoListAdapter.selectedPosition);

        // Clears the stack, adds the home tabs underneath without showing them, then shows the
        // cart on top, so Back from the cart lands on the home tabs.
        FragmentNavigationManager.clearBackStack("SelectBillingInfo.handleContinue()");
        Bundle bundle = new Bundle();
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, bundle, false);

        Bundle cartBundle = new Bundle();
        cartBundle.putBoolean("RefreshOrderSummary", true);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, cartBundle, FragmentNavigationManager.NavAnimDirection.NONE);

    }

    @Override
    void handleAddNewBilling() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBackArrow", true);
        // Passes the menu-origin flag on so that the add flow knows where it started.
        bundle.putBoolean("IsFromMenu", isFromMenu());
        FragmentNavigationManager.navigateToFragment(getActivity(),
                ChoosePaymentTypeFragment.class,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Override
    void handleEditBilling(final Payment editingPayment) {

        // A null payment is ignored.
        if (editingPayment != null) {
            // PayPal and Venmo payments cannot be edited, so a dialog offers only deletion; Google
            // Pay and Afterpay get a one-item bottom sheet that also clears their most-recent-type
            // flag; other payments that isManualPayment accepts open the card editor, and any
            // remaining type does nothing.
            if (editingPayment.paymentType == ChargeType.PayPal.getAsInt()) {
                new AlertDialog.Builder(getContext())
                        .setTitle("Edit PayPal")
                        .setMessage("To change your PayPal settings, you must delete this payment first.")
                        .setPositiveButton("Delete payment", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePayment(editingPayment);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else if (editingPayment.paymentType == ChargeType.GooglePay.getAsInt()) {

                BottomSheet.Builder builder = new BottomSheet.Builder(getActivity());
                builder.title(getString(R.string.remove_payment));
                builder.sheet(R.id.remove_google_pay, AndroidUtils.INSTANCE.getTintedDrawable(R.drawable.ic_remove_outline, com.welmedex.ecomapp.R.color.medium_gray),
                        getString(R.string.remove_payment));
                builder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The switch has no default, so only the single remove item in the sheet
                        // triggers the deletion.
                        switch(which) {
                            case R.id.remove_google_pay:
                                OrderHelper.setIsGooglePayMostRecentPaymentType(false);
                                deletePayment(editingPayment);
                        }
                    }
                });
                builder.show();
            } else if (editingPayment.paymentType == ChargeType.Venmo.getAsInt()) {
                new AlertDialog.Builder(getContext())
                        .setTitle("Edit Venmo")
                        .setMessage("To change your Venmo settings, you must delete this payment first.")
                        .setPositiveButton("Delete payment", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePayment(editingPayment);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else if (editingPayment.paymentType == ChargeType.Afterpay.getAsInt()) {

                BottomSheet.Builder builder = new BottomSheet.Builder(getActivity());
                builder.title(getString(R.string.remove_payment));
                builder.sheet(R.id.remove_afterpay, AndroidUtils.INSTANCE.getTintedDrawable(R.drawable.ic_remove_outline, com.welmedex.ecomapp.R.color.medium_gray),
                        getString(R.string.remove_payment));
                builder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case R.id.remove_afterpay:
                                OrderHelper.setIsAfterpayMostRecentPaymentType(false);
                                deletePayment(editingPayment);
                        }
                    }
                });
                builder.show();
            } else if (isManualPayment(editingPayment)) {
                // Starts from the overridable bundle hook, then adds the token that identifies
                // which payment to edit.
                Bundle bundle = getBundleForNextFragment();
                bundle.putString("PaymentToken", editingPayment.paymentToken);
                bundle.putBoolean("IsFromMenu", isFromMenu());
                FragmentNavigationManager.navigateToFragment(getActivity(),
                        EditCreditCardFragment.class,
                        true,
                        bundle,
                        FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        }
    }

    private boolean isManualPayment(final Payment editingPayment) {
        // True for any type that is not PayPal or Venmo and that PaymentHelper does not mark as
        // unsavable; Google Pay and Afterpay are caught earlier in the if-chain before this check.
        return  editingPayment.paymentType != ChargeType.PayPal.getAsInt() &&
                editingPayment.paymentType != ChargeType.Venmo.getAsInt() &&
                !PaymentHelper.isUnsavablePayment(editingPayment.paymentType);
    }

    // the derived fragments will use the bundle to pass information to next screen
    public Bundle getBundleForNextFragment() {
        // Returns a new empty Bundle on each call, so the keys added by handleEditBilling go into
        // that call's bundle alone.
        return new Bundle();
    }

    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // Only addresses tagged with this fragment's own class name are handled; a subclass
        // matches its own name instead, because getClass is used.
        if (shippingAddress.requestId.equals(getClass().getName())) {
            // Removes the previously selected address by equals, puts the new one at the front of
            // the list, then returns to the existing cart screen.
            App.customer.shippingAddresses.remove(App.selectedShippingAddress);
            App.selectedShippingAddress = shippingAddress;
            App.customer.shippingAddresses.add(0, shippingAddress);
            FragmentNavigationManager.navigateBackToFragment(((MyActivity) getActivity()), CartFragment.class);
        }
    }

    @Override
    boolean isGooglePayEnabled() {
        // Google Pay and Venmo availability is decided by OrderHelper, while Afterpay and PayPal
        // are always enabled on this screen.
        return OrderHelper.shouldShowGooglePay();
    }

    @Override
    boolean isVenmoEnabled() {
        return OrderHelper.shouldShowVenmo();
    }

    @Override
    protected Payment getSelectedPayment() {
        // Reads the same global field that handleContinue writes.
        return App.selectedPayment;
    }

    @Override
    boolean isAfterpayEnabled() {
        return true;
    }

    @Override
    boolean isPayPalEnabled() {
        return true;
    }
}
