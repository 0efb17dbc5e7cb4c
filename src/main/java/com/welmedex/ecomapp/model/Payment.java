/*
 * Holds a saved payment method as the server sends it: id, type, token, cardholder name, last
 * four, expiry, billing address, phone, a reusable flag, two wallet info objects and a checkout
 * token. All of these, plus the app-set requestId, cross a Parcel in one fixed order.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payment method of the customer; paymentType is a ChargeType value.
 * requestId names the screen that asked for it (set by the app).
 */
public class Payment implements Parcelable {

    @SerializedName("PaymentId")
    public String paymentId;
    @SerializedName("PaymentType")
    public int paymentType;
    @SerializedName("PaymentToken")
    public String paymentToken;
    @SerializedName("NameOnCard")
    public String nameOnCard;
    @SerializedName("LastFour")
    public String lastFour;
    @SerializedName("ExpirationDate")
    public String expirationDate;
    @SerializedName("BillingAddress")
    public Address billingAddress;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("IsReusable")
    public boolean isReusable;
    @SerializedName("AndroidPayInfo")
    public AndroidPayInfo androidPayInfo;
    @SerializedName("GoogleWalletInfo")
    public GoogleWalletInfo googleWalletInfo;
    @SerializedName("CheckoutToken")
    public String checkoutToken;
    public String requestId;

    public Payment() {
    }

    /**
     * Reads in the order writeToParcel writes, with requestId last; a new field must take the same
     * slot in both methods.
     */
    protected Payment(Parcel in) {
        paymentId = in.readString();
        paymentType = in.readInt();
        paymentToken = in.readString();
        nameOnCard = in.readString();
        lastFour = in.readString();
        expirationDate = in.readString();
        // readValue returns null for a billing address that was written as null, and rebuilds the
        // object otherwise.
        billingAddress = (Address) in.readValue(Address.class.getClassLoader());
        phoneNumber = in.readString();
        // isReusable is stored as one byte, 1 for true and 0 for false.
        isReusable = in.readByte() == 1;
        androidPayInfo = (AndroidPayInfo) in.readValue(AndroidPayInfo.class.getClassLoader());
        googleWalletInfo = (GoogleWalletInfo) in.readValue(GoogleWalletInfo.class.getClassLoader());
        checkoutToken = in.readString();
        requestId = in.readString();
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
        parcel.writeString(nameOnCard);
        parcel.writeString(lastFour);
        parcel.writeString(expirationDate);
        parcel.writeValue(billingAddress);
        parcel.writeString(phoneNumber);
        parcel.writeByte((byte) (isReusable ? 1 : 0));
        parcel.writeValue(androidPayInfo);
        parcel.writeValue(googleWalletInfo);
        parcel.writeString(checkoutToken);
        parcel.writeString(requestId);
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    public PaymentRequest convertToPaymentRequest() {
        // The new PaymentRequest copies only paymentId, paymentType and paymentToken, so its nonce
        // and deviceData stay null. Later edits to this Payment do not change it.
        return new PaymentRequest(this);
    }
}
