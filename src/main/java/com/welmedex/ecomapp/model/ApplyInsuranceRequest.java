package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Applies an insurance coverage to a patient's order.
 */
public class ApplyInsuranceRequest implements Serializable {

    /**
     * Serializable, so the whole request can be put into a Bundle or Intent.
     */
    @SerializedName("InsuranceCoverageToken")
    public String insuranceCoverageToken;
    @SerializedName("PatientId")
    public String patientId;
}
