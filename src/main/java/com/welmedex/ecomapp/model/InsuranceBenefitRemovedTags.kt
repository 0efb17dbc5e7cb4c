package com.welmedex.ecomapp.model

/** The insurance benefit taken off a cart. */
class InsuranceBenefitRemovedTags(val cartToken: String, val insuranceToken: String) : ClickstreamTags()
