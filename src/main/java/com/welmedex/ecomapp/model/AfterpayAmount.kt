package com.welmedex.ecomapp.model

/** Amount of an Afterpay checkout, in US dollars. */
class AfterpayAmount(val amount: String) {
    /**
     * Fixed, so every Afterpay amount goes out in US dollars.
     */
    val currency: String = "USD"
}
