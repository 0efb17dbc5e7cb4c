/*
 * Replaces the app-wide App.newPrescription draft with a fresh one, copying name and id from an
 * optional patient. With no patient those fields stay null, and showPatientName is set to false
 * either way.
 */
package com.welmedex.ecomapp.extensions

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient

class PrescriptionHelper {
    companion object {
        fun initNewPrescription(patient: Patient? = null) {
            App.newPrescription = NewPrescription().apply {
                firstName = patient?.firstName
                lastName = patient?.lastName
                patientId = patient?.patientId
                showPatientName = false
            }
        }
    }
}
