/*
 * Holds the entry fields of one payment method, which Gson sends under its SerializedName keys; it
 * is also Parcelable, so it can be passed between Android components. Card, PayPal and wallet
 * fields sit side by side. paymentType is a plain int whose values are defined outside this class.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method being entered, sent to the server to be saved.
 */
public class NewPayment implements Parcelable {

    @SerializedName("PaymentType")
    public int paymentType;
    @SerializedName("NameOnCard")
    public String nameOnCard;
    @SerializedName("CardNumber")
    public String cardNumber;
    @SerializedName("EncryptedCardNumber")
    public String encryptedCardNumber;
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
    @SerializedName("PaypalTransactionId")
    public String paypalTransactionId;
    @SerializedName("AndroidPayInfo")
    public AndroidPayInfo androidPayInfo;
    @SerializedName("GoogleWalletInfo")
    public GoogleWalletInfo googleWalletInfo;
    @SerializedName("Nonce")
    public String nonce;

    public NewPayment() {
    }

    protected NewPayment(Parcel in) {
        paymentType = in.readInt();
        nameOnCard = in.readString();
        cardNumber = in.readString();
        encryptedCardNumber = in.readString();
        lastFour = in.readString();
        expirationDate = in.readString();
        // Nested objects go through readValue and writeValue, which store a type tag with each
        // value, so a null comes back as null and the concrete class is restored with the given
        // class loader.
        billingAddress = (Address) in.readValue(Address.class.getClassLoader());
        phoneNumber = in.readString();
        // isReusable is stored as a byte, and any value other than 1 reads as false.
        isReusable = in.readByte() == 1;
        paypalTransactionId = in.readString();
        androidPayInfo = (AndroidPayInfo) in.readValue(AndroidPayInfo.class.getClassLoader());
        googleWalletInfo = (GoogleWalletInfo) in.readValue(GoogleWalletInfo.class.getClassLoader());
        nonce = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(paymentType);
        parcel.writeString(nameOnCard);
        parcel.writeString(cardNumber);
        parcel.writeString(encryptedCardNumber);
        parcel.writeString(lastFour);
        parcel.writeString(expirationDate);
        parcel.writeValue(billingAddress);
        parcel.writeString(phoneNumber);
        parcel.writeByte((byte) (isReusable ? 1 : 0));
        parcel.writeString(paypalTransactionId);
        parcel.writeValue(androidPayInfo);
        parcel.writeValue(googleWalletInfo);
        parcel.writeString(nonce);
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild NewPayment objects and arrays
     * from a Parcel.
     */
    public static final Creator<NewPayment> CREATOR = new Creator<NewPayment>() {
        @Override
        public NewPayment createFromParcel(Parcel in) {
            return new NewPayment(in);
        }

        @Override
        public NewPayment[] newArray(int size) {
            return new NewPayment[size];
        }
    };
}
