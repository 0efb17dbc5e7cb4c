/*
 * Billing address screen that listens on the app bus while resumed. Any saved Payment reply sends
 * the user back to the cart, and a map lookup reply fills the zip code field if it is still empty.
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

public class AddBillingAddressFragment extends AbstractAddBillingAddressFragment {

    @Override
    public void onResume() {
        App.bus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Subscribe
    public void handleAddPayment(Payment payment) {
        // No requestId is checked, so any Payment posted while this screen is resumed triggers the
        // navigation.
        FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
    }

    @Subscribe
    public void useMapResults(MapResults mapResults) {
        // Any failure, such as an empty results list or a missing field, ends the lookup and
        // leaves the field unchanged.
        try {
            for (AddressComponent addressComponent : mapResults.results.get(0).addressComponents) {
                // Uses the first postal_code component, and only when the field is empty, so text
                // the user typed is never overwritten.
                if (addressComponent.types.contains("postal_code") && zipCodeET.getText().length() == 0) {
                    zipCodeET.setText(addressComponent.longName);
                    break;
                }
            }
        } catch (Exception ignored) {
            // Stop if there is an error.
        }
    }

    public Bundle getBundleForNextFragment() {
        // No bundle required
        return new Bundle();
    }
}
