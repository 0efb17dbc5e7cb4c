// Stands in for the Braintree v3 SDK (com.braintreepayments.api, v3; not served next to v4, which the newer screens
// use): Google Pay through v3 is never ready to pay (declined).
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;

public class GooglePayment {
    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        // Answers false at once, for any fragment; the SDK first checks its configuration.
        listener.onResponse(false);
    }
}
