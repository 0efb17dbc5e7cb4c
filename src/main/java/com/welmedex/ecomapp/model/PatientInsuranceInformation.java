/*
 * Holds a patient's insurance coverage token and allowance amount, filled by Gson and passed
 * through a Parcel, with a getter for the token.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PatientInsuranceInformation implements Parcelable {

    @SerializedName("CoverageToken")
    public String coverageToken;
    /**
     * A boxed Double, so a missing allowance stays null rather than becoming 0.
     */
    @SerializedName("AllowanceAmount")
    public Double allowanceAmount;

    public PatientInsuranceInformation() {
    }

    protected PatientInsuranceInformation(Parcel in) {
        coverageToken = in.readString();
        // writeValue and readValue keep null apart from a number, which writeDouble could not. The
        // order, token then amount, matches writeToParcel.
        allowanceAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(coverageToken);
        parcel.writeValue(allowanceAmount);
    }

    public static final Creator<PatientInsuranceInformation> CREATOR = new Creator<PatientInsuranceInformation>() {
        @Override
        public PatientInsuranceInformation createFromParcel(Parcel in) {
            return new PatientInsuranceInformation(in);
        }

        @Override
        public PatientInsuranceInformation[] newArray(int size) {
            return new PatientInsuranceInformation[size];
        }
    };

    public String getCoverageToken() {
        return coverageToken;
    }
}
