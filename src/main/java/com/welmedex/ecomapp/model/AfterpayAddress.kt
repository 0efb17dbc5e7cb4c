package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** A shipping or billing address of an Afterpay checkout. */
class AfterpayAddress(
    val name: String,
    @SerializedName("line1") val streetAddress: String,
    val suburb: String,
    val state: String,
    val phoneNumber: String,
    val postcode: String
)
