package com.welmedex.ecomapp.model

/** The phone number that was opted in to text messages. */
class SmsOptInTags(val phoneNumber: String) : ClickstreamTags()
