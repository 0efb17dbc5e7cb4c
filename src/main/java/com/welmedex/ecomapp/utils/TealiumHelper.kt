package com.welmedex.ecomapp.utils

import com.quantummetric.instrument.QuantumMetric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TealiumHelper {
    companion object {
        fun sendQuantumError(errorMessage: String?, errorId: Int) {
            // Runs on the IO dispatcher in a new scope that nobody holds, so the caller never
            // waits and the job cannot be cancelled from outside.
            CoroutineScope(Dispatchers.IO).launch {
                if (CampaignHelper.isQuantumEnabled() && isProdApp) {
                    // Null or blank messages are dropped and never sent.
                    if (!errorMessage.isNullOrBlank()) {
                        QuantumMetric.sendError(errorId, errorMessage)
                    }
                }
            }
        }
    }
}
