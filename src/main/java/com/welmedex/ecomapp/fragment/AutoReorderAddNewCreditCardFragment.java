/*
 * Credit-card entry for an existing auto-reorder, built on the shared add-card form with billing
 * address fields always shown. While resumed it listens on the event bus. A Payment whose request
 * id matches this form's request is stored at the front of App.payments, attached to the
 * auto-reorder details from the arguments, and used to request an updated auto-reorder summary.
 * When that summary event arrives, a small screen opens a fresh detail screen after trimming the
 * back stack, while a large screen posts the details on the bus and navigates back to the existing
 * detail fragment.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class AutoReorderAddNewCreditCardFragment extends AbstractAddNewCreditCardFragment {

    private View mContentView;

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so bus events reach this form
        // only while it is resumed.
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        mContentView = super.onCreateView(inflater, parent, bundle);

        showAddressFields();

        // The same-as-shipping option is hidden and unchecked, so the billing address is always
        // entered by hand.
        mSameBillingShippingCheckbox.setVisibility(View.GONE);
        mSameBillingShippingCheckbox.setChecked(false);

        return mContentView;
    }

    @Override
    @Subscribe
    public void handleMapResults(MapResults mapResults) {
        useMapResults(mapResults);
    }

    @Subscribe
    public void handlePayment(Payment payment) {
        // Payment events from other requests are ignored; only the one answering this form's own
        // request is handled.
        if (payment.requestId.equals(getRequestId())) {
            if (mSameBillingShippingCheckbox.getVisibility() == View.VISIBLE) {
                TrackingHelper.trackCreditCardSuccess(mSameBillingShippingCheckbox.isChecked());
            } else {
                TrackingHelper.trackEvent("Payment Type Credit Card Success");
            }

            final AutoReorderDetails autoReorderDetails = getAutoReorderDetails();

            // Carries the phone number entered in the form onto the payment object received from
            // the event.
            payment.phoneNumber = newPayment.phoneNumber;

            if (App.payments == null) {
                App.payments = new ArrayList<Payment>();
            }

            // Inserted at index 0 so the new card heads the saved payments list.
            App.payments.add(0, payment);

            autoReorderDetails.payment = payment;

            // The summary request is built from the details with the new payment attached, so the
            // refreshed summary reflects the new card.
            AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(autoReorderDetails);
            RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        }
    }

    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent event) {
        // On small screens the detail screen is opened again with the updated details in its
        // arguments; on large screens the existing detail fragment receives them over the bus
        // instead.
        if (!ScreenUtils.isLargeScreen(getActivity())) {
            final Bundle bundle = new Bundle();

            bundle.putString("AutoReorderId", event.autoReorderDetails.autoReorderId);
            bundle.putParcelable("AutoReorderDetails", event.autoReorderDetails);

            // Removes the last three back-stack entries one at a time. The back stack is keyed by
            // position, so each call removes the top entry.
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));

            FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            App.bus.post(event.autoReorderDetails);
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), AutoReorderDetailFragment.class);
        }
    }

    public AutoReorderDetails getAutoReorderDetails() {
        final Bundle bundle = getArguments();

        // Returns null when there are no arguments, so handlePayment depends on the fragment being
        // created with "AutoReorderDetails".
        return bundle != null ? (AutoReorderDetails) bundle.getParcelable("AutoReorderDetails") : null;
    }
}
