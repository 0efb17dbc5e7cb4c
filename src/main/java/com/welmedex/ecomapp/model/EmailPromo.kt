package com.welmedex.ecomapp.model

/**
 * A promotion the app was opened with from an email or referral link. An expiration time of 0
 * means it does not expire.
 */
data class EmailPromo(
    @JvmField val campaignName: String?,
    @JvmField val expiredText: String?,
    @JvmField val claimedText: String?,
    @JvmField val promoId: String?,
    @JvmField val startTime: Long,
    @JvmField val expirationTime: Long,
    @JvmField val isReusable: Boolean
) {
    /**
     * Any expiration of 0 or less never expires. With an expiration of 1,000 ms, the promo is
     * expired once the clock passes 1,000.
     */
    fun isExpired(): Boolean = expirationTime > 0 && System.currentTimeMillis() > expirationTime
}
