/*
 * An insurance benefits answer as Gson reads it, with every field public and unchecked. Booleans
 * come out false, remainingAllowance 0.0 and remainingUnits 0 when their keys are missing, so a
 * zero can mean absent as well as used up.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class InsuranceBenefitsResponse {

    @SerializedName("InNetwork")
    public boolean inNetwork;
    @SerializedName("IsComplicated")
    public boolean isComplicated;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("CoverageToken")
    public String coverageToken;
    @SerializedName("PlanId")
    public String planId;
    @SerializedName("Provider")
    public String provider;
    @SerializedName("RemainingAllowance")
    public double remainingAllowance;
    @SerializedName("RemainingUnits")
    public int remainingUnits;
    @SerializedName("SingleUse")
    public boolean singleUse;
}
