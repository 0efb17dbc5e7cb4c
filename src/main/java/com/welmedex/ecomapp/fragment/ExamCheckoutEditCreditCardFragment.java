/*
 * Edits or deletes a saved card during exam checkout, listening on the bus while visible. An
 * updated Payment from this screen's request replaces the cached entry at paymentIndex, or goes
 * first if that set throws. It then becomes the selection and the screen returns to exam checkout.
 * After a delete, the card is dropped from the cache. If cards remain, a plain back follows; if
 * the list is now empty, the selection is cleared before going back or to exam checkout.
 */
package com.welmedex.ecomapp.fragment;

import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.DeletePaymentResponse;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class ExamCheckoutEditCreditCardFragment extends AbstractEditCreditCardFragment {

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

    @Override
    @Subscribe
    public void handleMapResults(MapResults mapResults) {
        useMapResults(mapResults);
    }

    @Override
    @Subscribe
    public void handlePayment(Payment payment) {
        if (payment.requestId.equals(getRequestId())) {
            try {
                App.payments.set(paymentIndex, payment);
            } catch (Exception ignored) {
                App.payments.add(0, payment);
            }
            App.selectedPayment = payment;
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamCheckoutFragment.class);
        }
    }

    @Subscribe
    public void handleDeletePaymentResponse(DeletePaymentResponse response) {
        removePaymentFromCache(response.deletedPayment);

        if (App.payments.size() > 0) {
            getActivity().onBackPressed();
        } else {
            App.selectedPayment = null;

            if (isFromMenu()) {
                // When opened from the menu, a plain back is used; otherwise exam checkout is the
                // target.
                getActivity().onBackPressed();
            } else {
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamCheckoutFragment.class);
            }
        }
    }
}
