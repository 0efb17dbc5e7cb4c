/*
 * A request body Gson writes under the capitalized keys; the two constructors are the only ways to
 * build it.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Insurance benefit search for a patient; dateOfBirth is an epoch string.
 */
public class InsuranceSearchRequest {

    @SerializedName("IsActiveInsuranceLookup")
    public boolean isActiveInsuranceLookup;
    @SerializedName("InsuranceType")
    public String insuranceType;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("PostalCode")
    public String postalCode;
    @SerializedName("DateOfBirth")
    public String dateOfBirth;
    @SerializedName("PatientId")
    public String patientId;

    /**
     * The short form leaves isActiveInsuranceLookup false and insuranceType null, and stores its
     * values as given, with no checks.
     */
    public InsuranceSearchRequest(String firstName, String lastName, String postalCode, String dateOfBirth, String patientId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.postalCode = postalCode;
        this.dateOfBirth = dateOfBirth;
        this.patientId = patientId;
    }

    public InsuranceSearchRequest(boolean isActiveInsuranceLookup, String insuranceType, String firstName, String lastName,
                                  String postalCode, String dateOfBirth, String patientId) {
        // Delegating first fills the five shared fields, then sets the two extra ones, so both
        // forms agree on the common fields.
        this(firstName, lastName, postalCode, dateOfBirth, patientId);
        this.isActiveInsuranceLookup = isActiveInsuranceLookup;
        this.insuranceType = insuranceType;
    }
}
