/*
 * One patient of an order with the prescriptions ordered for them, filled by Gson from JSON and
 * passed between components as a Parcelable. The Parcel constructor reads first name, last name,
 * patient id and prescriptions in the order writeToParcel writes them.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailsPatient implements Parcelable {

    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("PatientId")
    public String patientId;
    @SerializedName("Prescriptions")
    public List<OrderDetailsPrescription> prescriptions;

    public OrderDetailsPatient() {
    }

    protected OrderDetailsPatient(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        patientId = in.readString();
        // writeList records each Parcelable element, and reading with OrderDetailsPrescription's
        // class loader lets their CREATOR be found; a null list reads back as null.
        prescriptions = in.readArrayList(OrderDetailsPrescription.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(patientId);
        parcel.writeList(prescriptions);
    }

    public static final Creator<OrderDetailsPatient> CREATOR = new Creator<OrderDetailsPatient>() {
        @Override
        public OrderDetailsPatient createFromParcel(Parcel in) {
            return new OrderDetailsPatient(in);
        }

        @Override
        public OrderDetailsPatient[] newArray(int size) {
            return new OrderDetailsPatient[size];
        }
    };
}
