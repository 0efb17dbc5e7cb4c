package com.welmedex.ecomapp.utils

import com.welmedex.ecomapp.application.App

/**
 * Registers the QA tester panel's switches.
 */
object QATestingHelper {

    /** Adds the switch to App.qaTesterMethodConfiguration, off, unless it is already there. */
    fun registerQATestData(details: QATesterFeatureDetails) {
        // Registering again keeps the value the switch already has, so a tester's choice is not
        // reset to off.
        if (!App.qaTesterMethodConfiguration.containsKey(details.methodKey)) {
            App.qaTesterMethodConfiguration[details.methodKey] = false
        }
    }
}
