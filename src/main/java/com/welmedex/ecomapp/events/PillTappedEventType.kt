/*
 * Enumerates three pill kinds: LOCAL_CMS, OVERRIDES and CUSTOMER_GROUPS.
 */
package com.welmedex.ecomapp.events

enum class PillTappedEventType {
    LOCAL_CMS,
    OVERRIDES,
    CUSTOMER_GROUPS,
}
