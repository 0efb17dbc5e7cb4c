package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** The shopper of an Afterpay checkout. */
class AfterpayConsumer(
    val phoneNumber: String,
    @SerializedName("givenNames") val firstName: String,
    @SerializedName("surname") val lastName: String,
    val email: String
)
