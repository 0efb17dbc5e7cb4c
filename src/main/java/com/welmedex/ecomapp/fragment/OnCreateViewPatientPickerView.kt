/*
 * Patient picker that behaves the same as the add-another-prescription picker: choosing an
 * existing patient opens that patient's prescription list, and choosing the new-patient option
 * calls the fragment's new-patient handler.
 */
package com.welmedex.ecomapp.fragment

import androidx.fragment.app.FragmentActivity

import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.PatientPickerView

public class OnCreateViewPatientPickerView(private val fragment: NewCartFragment, activity: FragmentActivity, title: String)
    : PatientPickerView(activity, title, true, true, false) {

    override fun onPatientSelected(patient: Patient) {
        // The breadcrumb wording matches the add-another picker's, so log entries from either
        // picker look the same.
        MMLogger.leaveBreadcrumb("Cart Add Another Rx: ${patient.firstName} ${patient.lastName}")
        fragment.showPatientPrescriptionList(patient)
    }

    override fun onNewPatientSelected() {
        MMLogger.leaveBreadcrumb("Cart Add Another Rx: New Patient")
        fragment.handleNewPatientClicked()
    }

}
