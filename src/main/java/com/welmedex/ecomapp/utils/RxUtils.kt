package com.welmedex.ecomapp.utils

import com.welmedex.ecomapp.model.Prescription
import java.util.Date

/**
 * Questions about one prescription: which eyes it covers, its brands, and its expiry.
 */
object RxUtils {
    private const val EXPIRING_SOON_WINDOW_IN_DAYS = 14

    /**
     * True only when exactly one eye has a lens. No lenses, or both, give false.
     */
    fun isSingleEye(rx: Prescription): Boolean = (rx.leftLens == null) != (rx.rightLens == null)

    fun isMixedBrand(rx: Prescription): Boolean =
        rx.leftLens != null && rx.rightLens != null && rx.leftLens.brandId != rx.rightLens.brandId

    fun isSameBrand(rx: Prescription): Boolean =
        rx.leftLens != null && rx.rightLens != null && rx.leftLens.brandId == rx.rightLens.brandId

    /** Expires within the next 14 days (inclusive) and has not expired yet. */
    fun isRxExpiringSoon(rx: Prescription?): Boolean {
        // A missing or blank expiration date never counts as expiring soon.
        if (rx == null || rx.calculatedExpirationDate.isNullOrBlank()) return false
        val expirationDate = rx.calculatedExpriationDate
        val now = Date()
        val daysUntilExpiration = DateFormatHelper.getDaysBetween(expirationDate.time, now.time)
        // now.before also rules out a date that has already passed while the day count is still 0.
        return daysUntilExpiration in 0..EXPIRING_SOON_WINDOW_IN_DAYS && now.before(expirationDate)
    }
}
