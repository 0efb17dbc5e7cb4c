/*
 * Lets the customer enter a billing address for a payment being added during exam checkout. When
 * the created Payment arrives on the bus, it is put at the front of the cached payments and
 * selected, and the screen returns to exam checkout. Map lookup results are used only to fill an
 * empty zip code field.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.AddressComponent;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/*
    This fragment is for allowing the customer to add the billing address to a new payment.
 */
public class ExamCheckoutAddBillingAddressFragment extends AbstractAddBillingAddressFragment {

    @Override
    public void onResume() {
        // Registration comes before super.onResume(), so this screen already receives bus events
        // posted while the parent resumes.
        App.bus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    public Bundle getBundleForNextFragment() {
        return new Bundle();
    }

    @Subscribe
    public void handleAddPayment(Payment payment) {
        if (App.payments == null) {
            App.payments = new ArrayList<Payment>();
        }
        App.payments.add(0, payment);

        App.selectedPayment = payment;

        FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), ExamCheckoutFragment.class);
    }

    @Subscribe
    public void useMapResults(MapResults mapResults) {
        try {
            for (AddressComponent ac : mapResults.results.get(0).addressComponents) {
                // Takes the first postal_code component of the first result, and only when the
                // user has not typed a zip. A missing result or field falls into the ignored catch
                // and leaves the field as it is.
                if (ac.types.contains("postal_code") && zipCodeET.getText().length() == 0) {
                    zipCodeET.setText(ac.longName);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
