/*
 * Subscription version of the edit-credit-card form. It listens on the app bus while resumed. An
 * updated Payment with a matching request id replaces the cached entry and becomes the
 * subscription's payment, then the subscription edit-payment back stack is rebuilt under the home
 * tabs and subscription details is opened. A delete response removes the payment from the cache
 * and ends on the same details screen.
 */
package com.welmedex.ecomapp.fragment;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.DeletePaymentResponse;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class SubscriptionEditCreditCardFragment extends AbstractEditCreditCardFragment {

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
    public void handleMapResults(MapResults results) {
        useMapResults(results);
    }

    @Subscribe
    @Override
    public void handlePayment(Payment payment) {
        if (payment.requestId.equals(getRequestId())) {
            try {
                // Replaces the card at the index this form was opened with. If that fails for any
                // reason, for example index 3 in a two-item list, the payment is added at the
                // front instead.
                App.payments.set(this.paymentIndex, payment);
            } catch(Exception e) {
                App.payments.add(0, payment);
            }

            // The edited card becomes the subscription's payment even if it was not selected
            // before.
            App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails().payment = payment;

            FragmentNavigationManager.clearBackStack("SubscriptionEditPayment"); //remove subscription edit add-form and its inners.
            FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class);
            FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    @Subscribe
    public void handleDeletePaymentResponse(DeletePaymentResponse response) {
        // The cache is updated first so the size check below sees the removal.
        removePaymentFromCache(response.deletedPayment);

        // A back press happens only when payments remain. The stack is then rebuilt and
        // subscription details is opened in either case.
        if(App.payments.size() > 0) {
            getActivity().onBackPressed();
        }

        FragmentNavigationManager.clearBackStack("SubscriptionDeletePayment");
        FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class);
        FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }
}
