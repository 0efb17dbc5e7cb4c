package com.welmedex.ecomapp.model;

/**
 * What the active insurance lookup flow has gathered so far: the patient, the prescription the
 * benefit is for and the benefits the lookup found.
 */
public class ActiveInsuranceInfo {

    /**
     * A plain holder with no checks: every field starts null, and each setter overwrites it.
     */
    private String firstName;
    private String lastName;
    private String patientId;
    private String prescriptionId;
    /**
     * Stays null until the lookup result is set.
     */
    private InsuranceBenefitsResponse benefits;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public InsuranceBenefitsResponse getBenefits() {
        return benefits;
    }

    public void setBenefits(InsuranceBenefitsResponse benefits) {
        this.benefits = benefits;
    }
}
