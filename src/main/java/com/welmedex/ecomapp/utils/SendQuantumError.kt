/*
 * Reports a non-blank error message and its id to QuantumMetric, only when Quantum is enabled in
 * the production app.
 */
package com.welmedex.ecomapp.utils

import com.quantummetric.instrument.QuantumMetric

internal fun sendQuantumError(
    errorMessage: String?,
    errorId: Int,
) {
    if (!CampaignHelper.isQuantumEnabled() || !TrackingHelper.isProdApp) return
    errorMessage.takeIf { it.isNullOrBlank().not() }?.let {
        QuantumMetric.sendError(errorId, it)
    }
}
