package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The eye doctor of a prescription. A doctorId of -1 means none was given and the prescription is
 * a picture only.
 */
public class Doctor implements Parcelable, Serializable {

    @SerializedName("DoctorId")
    public int doctorId;
    @SerializedName("ClinicName")
    public String clinicName;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("Address")
    public Address address;
    @SerializedName("LatLong")
    public LatLong latLong;

    /** Where the office is, as decimal degrees in text. */
    public static class LatLong implements Serializable {
        @SerializedName("Latitude")
        public String latitude;
        @SerializedName("Longitude")
        public String longitude;
    }

    public Doctor() {
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    protected Doctor(Parcel in) {
        doctorId = in.readInt();
        clinicName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
        address = in.readParcelable(Address.class.getClassLoader());
        // LatLong is Serializable, not Parcelable, so it goes through writeSerializable and
        // readSerializable. Null survives the trip.
        latLong = (LatLong) in.readSerializable();
    }

    /** The clinic's name, or the doctor's own name when there is no clinic name. */
    public String getName() {
        // A blank clinic name counts as no clinic name.
        if (clinicName != null && !clinicName.trim().isEmpty()) {
            return clinicName;
        }
        // Missing parts become "", and trim drops the extra space. A first name alone gives just
        // that name, and no names at all give "".
        return ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
    }

    /**
     * A doctor the prescription can be verified with: a real id and a name. With
     * allowPictureOnly, the "no doctor, picture only" doctor counts too.
     */
    public boolean isValidDoctor(boolean allowPictureOnly) {
        // Checked before the id > 0 test, which -1 would fail.
        if (doctorId == -1) {
            return allowPictureOnly;
        }
        // Zero and other negative ids fail. A clinic or doctor name is required too.
        return doctorId > 0 && !getName().isEmpty();
    }

    /** The office address as printed on an envelope, or "" without one. */
    @Override
    public String toString() {
        return address != null ? address.toString() : "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(doctorId);
        dest.writeString(clinicName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
        dest.writeParcelable(address, flags);
        dest.writeSerializable(latLong);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel in) {
            return new Doctor(in);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };
}
