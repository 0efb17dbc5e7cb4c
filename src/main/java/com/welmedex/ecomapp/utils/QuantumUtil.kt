package com.welmedex.ecomapp.utils

import android.view.View
import com.quantummetric.instrument.QuantumMetric

/**
 * Hides the content of views that show personal details from Quantum Metric's session capture.
 */
class QuantumUtil {
    companion object {
        fun maskViews(vararg views: View?) {
            // Null entries are skipped, so callers can pass views that a layout may not have.
            views.forEach { view -> view?.let { QuantumMetric.maskView(it) } }
        }

        /**
         * The JVM name keeps this overload apart from the vararg one, which also compiles to an
         * array parameter.
         */
        @JvmName("maskViewArray")
        fun maskViews(views: Array<out View?>) = maskViews(*views)
    }
}
