package com.welmedex.ecomapp.events

import com.braintreepayments.api.models.PayPalAccountNonce

/**
 * Event posted when a PayPal account nonce is created.
 */
class PayPalAccountNonceCreatedEvent(val payPalAccountNonce: PayPalAccountNonce)
