/*
 * Collects a shipping address during exam checkout. When the saved ShippingAddress arrives on the
 * bus, it is cached first in the customer's list, its phone number is stored, and it is selected.
 * If the screen was opened with a NewPayment argument, that payment's billing address is copied
 * from the shipping address. The flow then either goes on to a billing-address screen or sends the
 * payment to the server directly. The resulting Payment event, matched by class name as request
 * id, is cached and selected, and it ends the flow back at exam checkout. Without a NewPayment,
 * the screen goes straight back.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.ErrorDismissedEvent;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ExamCheckoutAddShippingAddressFragment extends AbstractAddShippingAddressFragment {

    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    public Bundle getBundleForNextFragment() {
        return new Bundle();
    }

    @Override
    @Subscribe
    public void handleMapResults(MapResults mapResults) {
        useMapResults(mapResults);
    }

    @Subscribe
    public void handleErrorDismissedEvent(ErrorDismissedEvent event) {
        // Shows the content again when an error dialog is dismissed, so the form is usable again.
        setContentShown(true);
    }

    @Override
    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // The text opt-in is recorded per address id, and only when the subscription checkbox is
        // checked.
        if (mManageSubscriptionCheckbox.isChecked()) {
            SharedPrefsHelper.Companion.setTextOptInAddress(getActivity(), shippingAddress.address.addressId, true);
        }
        App.customer.shippingAddresses.add(0, shippingAddress);
        App.phoneNumber = shippingAddress.phoneNumber;
        App.selectedShippingAddress = shippingAddress;

        // This is null when no arguments were given; then the screen simply returns to exam
        // checkout.
        NewPayment newPayment = getNewPayment();

        if (newPayment != null) {
            // The billing address is filled from shipping before the checkbox is read, so the
            // NewPayment forwarded in the bundle already carries it.
            setBillingSameAsShipping(shippingAddress, newPayment);

            // When checked, the user moves on to the billing screen with the payment. Otherwise
            // the payment is added at once, tagged with this class name so that handlePayment
            // picks up the reply.
            if (mShippingInfoSameAsBillingCheckbox.isChecked()) {
                Bundle args = new Bundle();
                args.putParcelable("NewPayment", newPayment);

                FragmentNavigationManager.navigateToFragment(getActivity(), ExamCheckoutAddBillingAddressFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                RestSingleton.getInstance().addPayment(newPayment, getClass().getName(), null);
            }
        } else {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamCheckoutFragment.class);
        }
    }

    private void setBillingSameAsShipping(ShippingAddress shippingAddress, NewPayment newPayment) {
        // A new Address is built field by field from the shipping address; any Address field not
        // listed here keeps its default.
        newPayment.billingAddress = new Address();
        newPayment.billingAddress.firstName = shippingAddress.address.firstName;
        newPayment.billingAddress.lastName = shippingAddress.address.lastName;
        newPayment.billingAddress.address1 = shippingAddress.address.address1;
        newPayment.billingAddress.address2 = shippingAddress.address.address2;
        newPayment.billingAddress.postalCode = shippingAddress.address.postalCode;
        newPayment.billingAddress.city = shippingAddress.address.city;
        newPayment.billingAddress.state = shippingAddress.address.state;
        newPayment.billingAddress.country = shippingAddress.address.country;
    }

    private NewPayment getNewPayment() {
        if (getArguments() == null) {
            return null;
        }

        return getArguments().getParcelable("NewPayment");
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        if (payment.requestId.equals(getClass().getName())) {
            // getNewPayment() returns null without arguments, so this relies on the request having
            // come from the NewPayment branch of handleShippingAddress.
            payment.phoneNumber = getNewPayment().phoneNumber;

            if (App.payments == null) {
                App.payments = new ArrayList<>();
            }
            App.payments.add(0, payment);
            App.selectedPayment = payment;

            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamCheckoutFragment.class);
        }
    }
}
