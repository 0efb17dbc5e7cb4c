package com.welmedex.ecomapp.events

import com.braintreepayments.api.VenmoAccountNonce

/**
 * Event posted when a Venmo account nonce is created.
 */
class VenmoAccountNonceCreatedEvent(val paymentMethodNonce : VenmoAccountNonce)
