// Stands in for the Braintree v3 SDK (com.braintreepayments.api, v3; not served next to v4, which the newer screens
// use): told the answer to a request.
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T response);
}
