// Stands in for the Braintree v3 SDK (com.braintreepayments.api, v3; not served next to v4, which the newer screens
// use): the v3 client fragment; it reaches no Braintree server.
package com.braintreepayments.api;

import androidx.fragment.app.Fragment;

/**
 * Empty here, while the SDK's v3 fragment holds the authorization and delivers the SDK's
 * callbacks.
 */
public class BraintreeFragment extends Fragment {
}
