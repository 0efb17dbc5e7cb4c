/*
 * Holds a payment token, backing card type, merchant transaction id and amount for one payment.
 * Gson maps the fields to server JSON keys, and the class passes between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the five fields in the same
 * order, the four strings first and then the double, or values land in the wrong fields.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AndroidPayInfo implements Parcelable, Serializable {

    /**
     * Transient, so Gson and Java serialization skip it, but writeToParcel still carries it across
     * a parcel as the fourth string.
     */
    public transient String googleTransactionId;

    @SerializedName("AndroidPayToken")
    public String androidPayToken;

    @SerializedName("BackingCardType")
    public String backingCardType;

    @SerializedName("MerchantTransactionId")
    public String merchantTransactionId;

    @SerializedName("AmountToAuthorize")
    public double amountToAuthorize;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(androidPayToken);
        parcel.writeString(backingCardType);
        parcel.writeString(merchantTransactionId);
        parcel.writeString(googleTransactionId);
        parcel.writeDouble(amountToAuthorize);
    }

    public static final Parcelable.Creator<AndroidPayInfo> CREATOR
            = new Parcelable.Creator<AndroidPayInfo>() {
        public AndroidPayInfo createFromParcel(Parcel in) {
            return new AndroidPayInfo(in);
        }

        public AndroidPayInfo[] newArray(int size) {
            return new AndroidPayInfo[size];
        }
    };

    public AndroidPayInfo(Parcel parcel) {
        androidPayToken = parcel.readString();
        backingCardType = parcel.readString();
        merchantTransactionId = parcel.readString();
        googleTransactionId = parcel.readString();
        amountToAuthorize = parcel.readDouble();
    }

    public AndroidPayInfo() {
    }
}
