package com.welmedex.ecomapp.model.rest

import com.welmedex.ecomapp.model.AfterpayAddress
import com.welmedex.ecomapp.model.AfterpayAmount
import com.welmedex.ecomapp.model.AfterpayConsumer

/** Body of an Afterpay checkout: the amount, the shopper, both addresses and the cart as reference. */
class AfterpayCheckoutRequest(
    val amount: AfterpayAmount,
    val consumer: AfterpayConsumer,
    val billing: AfterpayAddress,
    val shipping: AfterpayAddress,
    val merchantReference: String
)
