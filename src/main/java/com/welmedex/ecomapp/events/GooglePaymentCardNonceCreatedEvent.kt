/*
 * Bus event that carries a Google Pay card nonce, which may be null.
 */
package com.welmedex.ecomapp.events

import com.braintreepayments.api.models.GooglePaymentCardNonce

class GooglePaymentCardNonceCreatedEvent (val paymentMethodNonce: GooglePaymentCardNonce?)
