package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parcelable and Serializable. Both fields are written and read as strings in the same order.
 */
public class GoogleWalletInfo implements Parcelable, Serializable {

    // Need the @SerializedName entry in order to map the JSON from server to the right field
    @SuppressWarnings("unused")
    @SerializedName("BackingCardTypeLastFour")
    public String backingCardTypeLastFour;

    // Need the @SerializedName entry in order to map the JSON from server to the right field
    @SuppressWarnings("unused")
    @SerializedName("EmailAddress")
    public String emailAddress;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(backingCardTypeLastFour);
        parcel.writeString(emailAddress);
    }

    public static final Creator<GoogleWalletInfo> CREATOR = new Creator<GoogleWalletInfo>() {
        public GoogleWalletInfo createFromParcel(Parcel in) {
            return new GoogleWalletInfo(in);
        }

        public GoogleWalletInfo[] newArray(int size) {
            return new GoogleWalletInfo[size];
        }
    };

    /**
     * Reads in write order: backingCardTypeLastFour, then emailAddress.
     */
    public GoogleWalletInfo(Parcel parcel) {
        backingCardTypeLastFour = parcel.readString();
        emailAddress = parcel.readString();
    }

    public GoogleWalletInfo() {
    }
}
