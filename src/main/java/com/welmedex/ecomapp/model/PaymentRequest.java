/*
 * Carries the payment sent with an order and passes between components as a Parcelable. It is
 * either filled field by field or cut down from a saved Payment through the Payment constructor.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The payment chosen for an order: its id and type, or the token of a one-time payment;
 * nonce and deviceData carry a wallet payment (Google Pay, Venmo) made at checkout.
 */
public class PaymentRequest implements Parcelable {

    @SerializedName("PaymentId")
    public String paymentId;
    /**
     * A primitive int, so it is 0 when the JSON leaves it out.
     */
    @SerializedName("PaymentType")
    public int paymentType;
    @SerializedName("PaymentToken")
    public String paymentToken;
    @SerializedName("Nonce")
    public String nonce;
    @SerializedName("DeviceData")
    public String deviceData;

    public PaymentRequest() {
    }

    /**
     * Reads the five fields in the order writeToParcel writes them.
     */
    protected PaymentRequest(Parcel in) {
        paymentId = in.readString();
        paymentType = in.readInt();
        paymentToken = in.readString();
        nonce = in.readString();
        deviceData = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(paymentId);
        parcel.writeInt(paymentType);
        parcel.writeString(paymentToken);
        parcel.writeString(nonce);
        parcel.writeString(deviceData);
    }

    public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
        @Override
        public PaymentRequest createFromParcel(Parcel in) {
            return new PaymentRequest(in);
        }

        @Override
        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };

    /**
     * payment must not be null, or reading its fields throws NullPointerException. Only the id,
     * type and token are taken, so nonce and deviceData stay null until set.
     */
    public PaymentRequest(Payment payment) {
        this.paymentId = payment.paymentId;
        this.paymentType = payment.paymentType;
        this.paymentToken = payment.paymentToken;
    }
}
