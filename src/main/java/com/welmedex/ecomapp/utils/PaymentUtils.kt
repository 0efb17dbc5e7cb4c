/*
 * Picks a stored payment that can be reused for a subscription and formats card expiration dates
 * from epoch text.
 */
package com.welmedex.ecomapp.utils

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Payment

class PaymentUtils {
    companion object {
        /**
         * Returns the first payment in list order whose type is not GooglePay, Afterpay or Venmo.
         * It returns null when the list is null or empty, or holds only those types.
         */
        fun getFirstReusablePayment(): Payment? {
            App.payments?.let { payments ->
                if (payments.isNotEmpty()) {
                    payments.forEach { payment ->
                        if (!isPaymentBlockedForSubscription(payment)) {
                            return payment
                        }
                    }
                }
            }
            return null
        }

        fun isPaymentBlockedForSubscription(payment: Payment): Boolean {
            return payment.paymentType == ChargeType.GooglePay.asInt ||
                payment.paymentType == ChargeType.Afterpay.asInt ||
                payment.paymentType == ChargeType.Venmo.asInt
        }

        /**
         * Null or blank input returns null without calling the parser; any other input is
         * formatted as a two-digit month and year.
         */
        fun convertEpochToExpirationDateString(epochDateText: String?): String? {
            if (!epochDateText.isNullOrBlank()) {
                return DateFormatHelper.parseDateFromEpoch(epochDateText, "MM/yy")
            } else {
                return null
            }
        }
    }
}
