/*
 * Holds a payment's display name, health benefit text and integer payment type, read from JSON by
 * Gson and passed through a Parcel.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentDetails implements Parcelable {

    @SerializedName("DisplayName")
    public String displayName;
    @SerializedName("HealthBenefit")
    public String healthBenefit;
    @SerializedName("PaymentType")
    public int paymentType;

    public PaymentDetails() {
    }

    /**
     * Reads displayName, then healthBenefit, then paymentType, the order writeToParcel writes;
     * changing one side alone would misread the fields.
     */
    protected PaymentDetails(Parcel in) {
        displayName = in.readString();
        healthBenefit = in.readString();
        paymentType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(displayName);
        parcel.writeString(healthBenefit);
        // paymentType is a primitive int, so it is written and read directly and is 0 when the
        // JSON leaves it out.
        parcel.writeInt(paymentType);
    }

    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };
}
