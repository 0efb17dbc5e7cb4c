/*
 * Prescription picker for one patient, tied to the cart fragment: every outcome first dismisses
 * the picker and then hands control back to the fragment.
 */
package com.welmedex.ecomapp.fragment

import androidx.fragment.app.FragmentActivity

import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.PrescriptionPickerView

public class PatientPrescriptionPickerView(private val patient: Patient, private val fragment: NewCartFragment, activity: FragmentActivity)
    : PrescriptionPickerView(activity, "Select prescription:", patient,
        true, true, false, true, false, false) {
    override fun addPrescriptionForPatient(patient: Patient) {
        MMLogger.leaveBreadcrumb("Add new rx: ${patient.firstName} ${patient.lastName}")
        dismiss()
        fragment.handleAddPrescriptionForPatient(patient)
    }

    override fun onCancel() {
        // Cancelling returns to the add-another-prescription step rather than only closing the
        // picker.
        dismiss()
        fragment.addAnotherRxClicked()
    }

    override fun prescriptionSelected(prescription: Prescription) {
        MMLogger.leaveBreadcrumb("Rx selected")
        dismiss()
        // The patient passed to the fragment is the one given to the constructor, which is also
        // the patient handed to the base picker.
        fragment.onPrescriptionClicked(patient, prescription)
    }
}
