// Stands in for the Braintree v3 SDK (com.braintreepayments.api, v3; not served next to v4, which the newer screens
// use): a nonce the v3 client would hand over once paid; this stand-in never pays, so it never makes one.
package com.braintreepayments.api.models;

/**
 * Empty here, unlike the SDK's nonce, which carries the nonce string.
 */
public class GooglePaymentCardNonce {
}
