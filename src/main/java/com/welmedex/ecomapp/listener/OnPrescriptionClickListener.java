/*
 * Callback for a click on a prescription; the patient is passed alongside.
 */
package com.welmedex.ecomapp.listener;

import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;

public interface OnPrescriptionClickListener {

    void onPrescriptionClicked(Patient patient, Prescription prescription);
}
