/*
 * Represents a patient with server-sent prescriptions and a separate listedPrescriptions list that
 * the app fills. Patients order by first and then last name, can be copied through the copy
 * constructor, and can look up one prescription by id. The wear-length methods take the
 * prescription with the latest valid created date and turn the brand of one of its lenses, found
 * through BrandHelper, into days per quantity.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.DateFormatHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A person the customer orders lenses for, with the prescriptions on file.
 * listedPrescriptions is the subset a screen shows (set by the app).
 */
public class Patient implements Parcelable, Comparable<Patient> {

    @SerializedName("PatientId")
    public String patientId;
    @SerializedName("MatchId")
    public String matchId;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("Prescriptions")
    public ArrayList<Prescription> prescriptions;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever was written,
     * which may be null.
     */
    public ArrayList<Prescription> listedPrescriptions = new ArrayList<>();

    public Patient() {
    }

    protected Patient(Parcel in) {
        patientId = in.readString();
        matchId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        prescriptions = in.readArrayList(Prescription.class.getClassLoader());
        listedPrescriptions = in.readArrayList(Prescription.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(patientId);
        parcel.writeString(matchId);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeList(prescriptions);
        parcel.writeList(listedPrescriptions);
    }

    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };

    /** Patients sort by name, as a list of them is shown: first name, then last name, ignoring case. */
    @Override
    public int compareTo(Patient other) {
        // String.valueOf turns a null name into the text null, so it sorts as that word. For
        // example, Ann Lee and ann Kim tie on first name, and Kim before Lee puts ann Kim first.
        int byFirstName = String.valueOf(firstName).compareToIgnoreCase(String.valueOf(other.firstName));
        return byFirstName != 0 ? byFirstName : String.valueOf(lastName).compareToIgnoreCase(String.valueOf(other.lastName));
    }

    public Patient(Patient other) {
        this.patientId = other.patientId;
        this.matchId = other.matchId;
        this.firstName = other.firstName;
        this.lastName = other.lastName;
        // Each prescription is rebuilt with the Prescription copy constructor, so setting fields
        // on the copy's prescriptions leaves the source's objects unchanged; a null list stays
        // null.
        if (other.prescriptions != null) {
            this.prescriptions = new ArrayList<>();
            for (Prescription prescription : other.prescriptions) {
                this.prescriptions.add(new Prescription(prescription));
            }
        }
        // Gets a new list holding the source's own Prescription objects, not the copies just made
        // for prescriptions.
        this.listedPrescriptions = other.listedPrescriptions == null ? null : new ArrayList<>(other.listedPrescriptions);
    }

    public String fullName() {
        // String concatenation writes a null part as null, so a missing last name gives Ann null.
        return firstName + " " + lastName;
    }

    public Prescription getPrescriptionForId(String prescriptionId) {
        if (prescriptions != null) {
            for (Prescription prescription : prescriptions) {
                // Prescriptions with a null id are passed over and the first match wins. A null
                // argument never matches, so it gives null.
                if (prescription.prescriptionId != null && prescription.prescriptionId.equals(prescriptionId)) {
                    return prescription;
                }
            }
        }
        return null;
    }

    public int getSuggestedRightWearLengthInDaysForMostRecentPrescription() {
        Prescription prescription = getMostRecentPrescription();
        // Gives 0 when there is no prescription; otherwise the right lens of the latest
        // prescription decides.
        return prescription == null ? 0 : getWearLengthInDays(prescription.rightLens);
    }

    public int getSuggestedLeftWearLengthInDaysForMostRecentPrescription() {
        Prescription prescription = getMostRecentPrescription();
        return prescription == null ? 0 : getWearLengthInDays(prescription.leftLens);
    }

    /**
     * The prescription with the latest created date; one without a valid date counts as oldest.
     */
    private Prescription getMostRecentPrescription() {
        Prescription mostRecent = null;
        Date mostRecentDate = null;
        if (prescriptions != null) {
            for (Prescription prescription : prescriptions) {
                Date created = DateFormatHelper.isDateValid(prescription.createdDate) ? DateFormatHelper.getDate(prescription.createdDate) : null;
                // The first prescription is always taken, even without a date. A later one
                // replaces it only if it has a valid date and the current pick has no date or an
                // earlier one. For A undated, then B dated, then C dated before B, the pick goes
                // A, then B, and stays on B. Two equal dates keep the earlier entry.
                if (mostRecent == null || (created != null && (mostRecentDate == null || created.after(mostRecentDate)))) {
                    mostRecent = prescription;
                    mostRecentDate = created;
                }
            }
        }
        return mostRecent;
    }

    /**
     * Days one lens of the brand is worn (a daily lens 1, a two-week lens 14); 0 without a known brand.
     */
    private static int getWearLengthInDays(Lens lens) {
        if (lens == null) {
            return 0;
        }
        // A brand that is found but has no duration also yields 0.
        Brand brand = BrandHelper.getBrandById(lens.brandId);
        return brand == null || brand.duration == null ? 0 : brand.duration.getDurationInDaysPerQuantity();
    }
}
