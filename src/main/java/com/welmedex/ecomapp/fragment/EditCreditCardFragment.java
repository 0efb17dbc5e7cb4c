/*
 * Subscribes to the app-wide Otto bus while the screen is visible and acts on the results of
 * editing or deleting a saved card. An updated Payment replaces the cached entry and becomes the
 * selection. A delete removes the card from the cache. Either one then navigates back to the
 * billing list or to the cart.
 */
package com.welmedex.ecomapp.fragment;

import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.DeletePaymentResponse;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class EditCreditCardFragment extends AbstractEditCreditCardFragment {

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
        // Only replies to this screen's own request are handled, because other screens post
        // Payment events on the same bus.
        if (payment.requestId.equals(getRequestId())) {
            try {
                // When set throws, for example because paymentIndex is past the end of the list,
                // the catch puts the payment at the front instead.
                App.payments.set(paymentIndex, payment);
            } catch (Exception e) {
                App.payments.add(0, payment);
            }
            App.selectedPayment = payment;
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), isFromMenu() ? SelectBillingInfoFragment.class : CartFragment.class);
        }
    }

    @Subscribe
    public void handleDeletePaymentResponse(DeletePaymentResponse response) {
        removePaymentFromCache(response.deletedPayment);

        // If cards remain, a plain back is enough; once the last card is gone, the selection is
        // cleared before leaving.
        if (App.payments.size() > 0) {
            getActivity().onBackPressed();
        } else {
            App.selectedPayment = null;

            if (isFromMenu()) {
                getActivity().onBackPressed();
            } else {
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
            }
        }
    }
}
