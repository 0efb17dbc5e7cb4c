/*
 * Callback that receives the patient the user clicked.
 */
package com.welmedex.ecomapp.listener;

import com.welmedex.ecomapp.model.Patient;

public interface PatientSelectClickListener {

    void patientClicked(Patient patient);
}
