package com.welmedex.ecomapp.utils

/**
 * One switch of the QA tester panel: the key a screen checks in App.qaTesterMethodConfiguration,
 * and what the switch does.
 */
data class QATesterFeatureDetails(val methodKey: String, val description: String)
