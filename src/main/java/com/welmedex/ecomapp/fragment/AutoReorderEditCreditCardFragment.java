/*
 * Edits a saved credit card on an auto reorder and returns to the reorder detail screen once a
 * refreshed summary arrives. While the fragment is resumed, bus events drive each step. A Payment
 * carrying this screen's request id replaces the card in App.payments, is set on the reorder, and
 * triggers a summary request. The AutoReorderUpdatedSummaryEvent handler then navigates. A delete
 * response removes the card from the cache and either goes back or, when no payments remain, opens
 * the detail screen.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.DeletePaymentResponse;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.otto.Subscribe;

public class AutoReorderEditCreditCardFragment extends AbstractEditCreditCardFragment {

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
    public void handleMapResults(MapResults data) {
        // Map results are handed straight to the inherited useMapResults.
        useMapResults(data);
    }

    @Subscribe
    @Override
    public void handlePayment(Payment payment) {
        // Payments posted with another request id are ignored.
        if (payment.requestId.equals(getRequestId())) {
            AutoReorderDetails autoReorderDetails = getAutoReorderDetails();

            // The inherited paymentIndex picks the cached card to replace. If set throws for any
            // reason, such as an out-of-range index, the payment is inserted at the front instead.
            try {
                App.payments.set(paymentIndex, payment);
            } catch (Exception e) {
                App.payments.add(0, payment);
            }

            autoReorderDetails.payment = payment;

            // The summary is fetched for the updated reorder; navigation waits for
            // handleAutoReorderUpdatedSummaryEvent below instead of happening here.
            AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(autoReorderDetails);
            RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        }
    }

    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent autoReorderUpdatedSummaryEvent) {
        // The event's own details are used, not this fragment's arguments. Small screens drop two
        // back stack entries and open a fresh detail screen, while large screens post the details
        // and return to the existing detail fragment.
        if (!ScreenUtils.isLargeScreen(getActivity())) {
            Bundle b = new Bundle();
            b.putString("AutoReorderId", autoReorderUpdatedSummaryEvent.autoReorderDetails.autoReorderId);
            b.putParcelable("AutoReorderDetails", autoReorderUpdatedSummaryEvent.autoReorderDetails);
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            FragmentNavigationManager.navigateToFragment(
                    getActivity(),
                    AutoReorderDetailFragment.class,
                    false,
                    b,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            App.bus.post(autoReorderUpdatedSummaryEvent.autoReorderDetails);
            FragmentNavigationManager.navigateBackToFragment((MyActivity)getActivity(), AutoReorderDetailFragment.class);
        }
    }

    /**
     * Returns null without arguments or the key; handlePayment dereferences the result, so the key
     * is required.
     */
    public AutoReorderDetails getAutoReorderDetails() {
        AutoReorderDetails autoReorderDetails = null;
        Bundle b = getArguments();
        if (b != null) {
            autoReorderDetails = b.getParcelable("AutoReorderDetails");
        }
        return autoReorderDetails;
    }

    @Subscribe
    public void handleDeletePaymentResponse(DeletePaymentResponse deletePaymentResponse) {
        removePaymentFromCache(deletePaymentResponse.deletedPayment);
        // When the deletion leaves payments to choose from, a normal back step is enough.
        // Otherwise the detail screen opens directly with this fragment's reorder details.
        if (App.payments.size() > 0) {
            goBack();
        } else {
            Bundle b = new Bundle();
            b.putParcelable("AutoReorderDetails", getAutoReorderDetails());

            // drop two back stack entries before showing the detail fragment
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            App.backStack.remove(Integer.valueOf(App.backStack.size() - 1));
            FragmentNavigationManager.navigateToFragment(
                    getActivity(),
                    AutoReorderDetailFragment.class,
                    false,
                    b,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }
}
