package com.welmedex.ecomapp.model;

/**
 * A patient row with no prescription under it, offering to add one.
 */
public class EmptyPatient {

    /**
     * Set once at construction, so the row always refers to the same patient.
     */
    private final Patient patient;

    public EmptyPatient(Patient patient) {
        this.patient = patient;
    }

    public Patient getPatient() {
        return patient;
    }
}
