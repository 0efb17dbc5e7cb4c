/*
 * Mutable holder pairing a review's text with a username.
 */
package com.welmedex.ecomapp.model

open class ExamReviewInfo (
    var reviewText: String,
    var username: String
)
