/*
 * Shipping address screen that finishes once the server confirms a saved address. It stores the
 * address first in App.customer and as the selected address, may start an insurance benefits
 * search and a GooglePay payment, and then leaves. If a NewPayment came in the arguments, it first
 * copies the address into that payment's billing address, then either forwards the payment to the
 * billing address screen or saves it here. The reply to that save comes back through
 * handlePayment, which recognises it by class name and finishes at the cart with home beneath it.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.ErrorDismissedEvent;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.InsuranceSearchRequest;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CartHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.PaymentHelper;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class AddShippingAddressFragment extends AbstractAddShippingAddressFragment {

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

    @Subscribe
    @Override
    public void handleMapResults(MapResults mapResults) {
        super.useMapResults(mapResults);
    }

    @Subscribe
    public void handleErrorDismissedEvent(ErrorDismissedEvent event) {
        setContentShown(true);
    }

    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // Accepts the reply to its own request, or any reply while isPayingWithVenmo() is true;
        // any other reply sends the user to the cart.
        if (shippingAddress.requestId.equals(getRequestId()) || isPayingWithVenmo()) {
            if (mManageSubscriptionCheckbox.isChecked()) {
                // The text opt-in is stored under the addressId the server returned.
                SharedPrefsHelper.Companion.setTextOptInAddress(getActivity(), shippingAddress.address.addressId, true);
            }

            App.customer.shippingAddresses.add(0, shippingAddress);

            App.phoneNumber = shippingAddress.phoneNumber;
            App.selectedShippingAddress = shippingAddress;

            // Search for eligible benefits
            if (CartHelper.isCartSinglePatient()) {
                Patient patient = App.cartPatientList.get(0).getPatient();
                InsuranceSearchRequest request = new InsuranceSearchRequest(patient.firstName, patient.lastName, shippingAddress.address.postalCode, null, null);
                RestSingleton.getInstance().searchInsuranceBenefits(request);
            }

            if (isPayingWithGooglePay()) {
                PaymentHelper.createGooglePayPayment();
            }

            NewPayment newPayment = getNewPayment();
            if (newPayment == null) {
                // With no pending NewPayment, a menu entry just goes back; GooglePay, Venmo or a
                // selected Afterpay payment rebuilds the stack to the cart; anything else pops
                // back to the cart already on the stack.
                if (isFromMenu()) {
                    getActivity().onBackPressed();
                    return;
                } else if (isPayingWithGooglePay() || isPayingWithVenmo() || isSelectedPaymentAfterpay()) {
                    navigateToCart();
                    return;
                }
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
                return;
            }
            // The billing address is overwritten with the shipping fields before the branch, so
            // the forwarded NewPayment and the direct save both carry it.
            setBillingSameAsShipping(shippingAddress, newPayment);
            // When checked, the NewPayment goes to AddBillingAddressFragment instead of being
            // saved here.
            if (mShippingInfoSameAsBillingCheckbox.isChecked()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("NewPayment", newPayment);
                FragmentNavigationManager.navigateToFragment(getActivity(), AddBillingAddressFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                // the class name is the request id that handlePayment matches the reply against
                RestSingleton.getInstance().addPayment(newPayment, getClass().getName(), null);
            }
        } else {
            navigateToCart();
        }
    }

    private boolean isSelectedPaymentAfterpay() {
        return App.selectedPayment != null && App.selectedPayment.paymentType == ChargeType.Afterpay.getAsInt();
    }

    private void navigateToCart() {
        // Clearing the stack and adding HomeTabsFragment without showing it leaves home directly
        // beneath the cart.
        FragmentNavigationManager.clearBackStack("AddShippingAddressFrag.navigateToCart()");
        Bundle bundle = getBundleForNextFragment();
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, bundle, false);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    private void setBillingSameAsShipping(ShippingAddress shippingAddress, NewPayment newPayment) {
        // A new Address replaces any billing address the payment had, and only the fields listed
        // below are copied.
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
        // A null return, with no arguments or no NewPayment in them, is the no-pending-payment
        // case in handleShippingAddress.
        if (getArguments() == null) {
            return null;
        }
        return getArguments().getParcelable("NewPayment");
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        // Only the reply to the addPayment call in handleShippingAddress carries this class name
        // as its requestId.
        if (payment.requestId.equals(getClass().getName())) {
            // The arguments are read again to copy the phone number entered with the card onto the
            // saved payment.
            payment.phoneNumber = getNewPayment().phoneNumber;

            if (null == App.payments) {
                App.payments = new ArrayList<>();
            }

            App.payments.add(0, payment);
            App.selectedPayment = payment;

            navigateToCart();
        }
    }

    public Bundle getBundleForNextFragment() {
        // No bundle required
        return new Bundle();
    }
}
