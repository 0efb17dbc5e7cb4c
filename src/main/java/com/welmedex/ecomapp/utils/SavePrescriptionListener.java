package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.SavePrescriptionReply;

/**
 * Told how saving a prescription ended: saved, or the edited prescription was its patient's only
 * one, so that patient is deleted instead.
 */
public interface SavePrescriptionListener {

    void patientIsSaved(SavePrescriptionReply reply);

    /**
     * Used in place of patientIsSaved when the edited prescription was the patient's only one.
     */
    void setPatientToDelete(Patient patient);
}
