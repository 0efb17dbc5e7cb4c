package com.welmedex.ecomapp.model.rest

/** The order amounts, in US dollars, between which Afterpay can be used. */
class AfterpayGetConfigurationResponse(var minimumAmount: String?, var maximumAmount: String?)
