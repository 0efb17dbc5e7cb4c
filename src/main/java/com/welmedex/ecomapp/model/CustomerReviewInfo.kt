package com.welmedex.ecomapp.model

/** A customer review quoted on a landing page, with the reviewer's name. */
class CustomerReviewInfo(val reviewText: String, val username: String)
