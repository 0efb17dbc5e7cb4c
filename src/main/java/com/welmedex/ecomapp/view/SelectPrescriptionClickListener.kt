package com.welmedex.ecomapp.view

import com.welmedex.ecomapp.model.Prescription

/**
 * Told which prescription card the user picked.
 */
interface SelectPrescriptionClickListener {
    /**
     * Called with the prescription whose card was tapped.
     */
    fun onPrescriptionClicked(prescription: Prescription)
}
