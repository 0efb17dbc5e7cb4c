/*
 * Adds a new credit card during the auto-reorder flow and returns to the auto-reorder summary with
 * that card. The form and the request that saves the card come from the abstract base fragment.
 * This subclass listens on the event bus only while resumed. When the saved Payment comes back
 * with this screen's request id, it is put first in the app's payment list, selected, attached to
 * the AutoReorderSummaryRequest from the arguments, and the summary screen is opened.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class NewAutoReorderAddNewCreditCardFragment extends AbstractAddNewCreditCardFragment {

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
    public void handleMapResults(final MapResults mapResults) {
        useMapResults(mapResults);
    }

    /**
     * Payments for other request ids are ignored, so replies meant for other screens don't trigger
     * navigation.
     */
    @Subscribe
    public void handlePayment(final Payment payment) {
        if (payment.requestId.equals(getRequestId())) {

            // The checkbox is visible only on some forms. When it is, the tracking event records
            // whether billing was marked as the same as shipping.
            if (mSameBillingShippingCheckbox.getVisibility() == View.VISIBLE) {
                TrackingHelper.trackCreditCardSuccess(mSameBillingShippingCheckbox.isChecked());
            } else {
                TrackingHelper.trackEvent("Payment Type Credit Card Success");
            }

            AutoReorderSummaryRequest request = getAutoReorderSummaryRequest();
            // The phone number typed into the form is copied onto the returned Payment.
            payment.phoneNumber = newPayment.phoneNumber;
            // The list is created on demand so the new card can always be put first, making it the
            // newest and default entry.
            if (App.payments == null) {
                App.payments = new ArrayList<>();
            }
            App.payments.add(0, payment);
            request.payment = payment;
            App.selectedPayment = payment;
            Bundle args = new Bundle();
            args.putParcelable("AutoReorderSummaryRequest", request);
            // Each call removes the key equal to the map's current size minus one, so three calls
            // drop the three newest entries before the summary is opened.
            App.backStack.remove(App.backStack.size() - 1);
            App.backStack.remove(App.backStack.size() - 1);
            App.backStack.remove(App.backStack.size() - 1);
            FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * Returns null when the fragment was created without arguments. handlePayment expects the
     * request to have been passed in.
     */
    public AutoReorderSummaryRequest getAutoReorderSummaryRequest() {
        Bundle b = getArguments();
        AutoReorderSummaryRequest autoReorderSummaryRequest = null;
        if (b != null) {
            autoReorderSummaryRequest = b.getParcelable("AutoReorderSummaryRequest");
        }
        return autoReorderSummaryRequest;
    }

}
