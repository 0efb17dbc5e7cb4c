package com.welmedex.ecomapp.events

import com.braintreepayments.api.PayPalAccountNonce

/**
 * Event posted when a PayPal account nonce is created.
 */
class PayPalAccountNonceCreatedEvent(val payPalAccountNonce: PayPalAccountNonce)
