package com.welmedex.ecomapp.model

/** Afterpay's answer to a checkout: the token and the page where the shopper confirms it. */
class AfterpayCheckoutResponse {
    /**
     * Both stay null until Afterpay's answer fills them.
     */
    var token: String? = null
    var redirectCheckoutUrl: String? = null
}
