/*
 * Patient picker for adding another prescription from the cart; it leaves a breadcrumb for each
 * choice, then forwards the choice to the cart fragment.
 */
package com.welmedex.ecomapp.fragment

import androidx.fragment.app.FragmentActivity

import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.PatientPickerView

public class AddAnotherRxPatientPickerView(private val fragment: NewCartFragment, activity: FragmentActivity, title: String)
    : PatientPickerView(activity, title, true, true, false) {
    override fun onPatientSelected(patient: Patient) {
        MMLogger.leaveBreadcrumb("Cart Add Another Rx: ${patient.firstName} ${patient.lastName}")
        // The fragment goes on to list the chosen patient's prescriptions; the picker holds no
        // state beyond its fragment reference.
        fragment.showPatientPrescriptionList(patient)
    }

    override fun onNewPatientSelected() {
        MMLogger.leaveBreadcrumb("Cart Add Another Rx: New Patient")
        fragment.handleNewPatientClicked()
    }

}
