/*
 * Holds an insurance status and its beneficiaries, which Gson parses from server JSON and which
 * pass between components as a Parcelable. The status crosses the parcel as the name of its enum
 * constant. The beneficiaries cross as a typed list, with each entry rebuilt through
 * Beneficiary.CREATOR. The constructor reads both values in the order writeToParcel writes them.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Insurance implements Parcelable, Serializable {
    @SerializedName("Status")
    public InsuranceStatus status;

    @SerializedName("Beneficiaries")
    public List<Beneficiary> beneficiaries;

    public static enum InsuranceStatus {
        NotStarted, Pending, Finished, HasActiveClaim, Matched
    }

    /**
     * Scans beneficiaries in list order and returns the first one whose matchId equals the given
     * id, or null when none match. For example, with ids "a" and "b", getBeneficiary("b") returns
     * the second entry and getBeneficiary("c") returns null.
     */
    public Beneficiary getBeneficiary(String matchId) {
        for (Beneficiary beneficiary : beneficiaries) {
            if (beneficiary.matchId.equals(matchId)) {
                return beneficiary;
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the enum name, which toString returns by default, or an empty string when status
        // is null. The constructor maps that name back to a constant.
        parcel.writeString(status == null ? "" : status.toString());
        parcel.writeTypedList(beneficiaries);
    }

    public static final Parcelable.Creator<Insurance> CREATOR
        = new Parcelable.Creator<Insurance>() {
        public Insurance createFromParcel(Parcel in) {
            return new Insurance(in);
        }

        public Insurance[] newArray(int size) {
            return new Insurance[size];
        }
    };

    public Insurance(Parcel parcel) {
        String statusFromParcel = parcel.readString();

        // Compares the stored name with the name of each constant in turn. The empty string
        // written for a null status matches none of them, so status stays null.
        if (statusFromParcel.equals(InsuranceStatus.NotStarted.toString())) {
            status = InsuranceStatus.NotStarted;
        } else if (statusFromParcel.equals(InsuranceStatus.Pending.toString())) {
            status = InsuranceStatus.Pending;
        } else if (statusFromParcel.equals(InsuranceStatus.Finished.toString())) {
            status = InsuranceStatus.Finished;
        } else if (statusFromParcel.equals(InsuranceStatus.HasActiveClaim.toString())) {
            status = InsuranceStatus.HasActiveClaim;
        } else if (statusFromParcel.equals(InsuranceStatus.Matched.toString())) {
            status = InsuranceStatus.Matched;
        }

        // A new list is created so readTypedList has a list to fill.
        beneficiaries = new ArrayList<>();
        parcel.readTypedList(beneficiaries, Beneficiary.CREATOR);
    }

    public Insurance() {

    }
}
