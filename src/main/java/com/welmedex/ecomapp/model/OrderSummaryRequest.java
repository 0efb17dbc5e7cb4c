/*
 * Describes one cart to be priced: cart id, shipping address, phone number, patients, non-lens
 * items, ship option, coupon code, validation token and payment, each bound by Gson to its JSON
 * name. Unlike OrderSummary, it writes every field to the Parcel, so a request survives a Parcel
 * round trip whole.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Asks the server to price a cart; summaryKey names the request among those of one collection request.
 */
public class OrderSummaryRequest implements Parcelable {

    @SerializedName("SummaryKey")
    public String summaryKey;
    @SerializedName("CartId")
    public String cartId;
    @SerializedName("ShippingAddress")
    public ShippingAddress shippingAddress;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("Patients")
    public List<NewOrderPatient> patients;
    @SerializedName("NonLensItems")
    public List<NewOrderNonLensItem> nonLensItems;
    @SerializedName("ShipOptionId")
    public String shipOptionId;
    @SerializedName("CouponCode")
    public String couponCode;
    @SerializedName("ValidationToken")
    public String validationToken;
    @SerializedName("Payment")
    public Payment payment;

    public OrderSummaryRequest() {
    }

    /**
     * Reads in the same order writeToParcel writes, with summaryKey first and payment last. Any
     * new field must go at the same place in both methods.
     */
    protected OrderSummaryRequest(Parcel in) {
        summaryKey = in.readString();
        cartId = in.readString();
        // readValue rebuilds the address from the type tag that writeValue stores, and gives null
        // when null was written.
        shippingAddress = (ShippingAddress) in.readValue(ShippingAddress.class.getClassLoader());
        phoneNumber = in.readString();
        // Both lists are read back as ArrayList, and a list written as null reads back as null.
        patients = in.readArrayList(NewOrderPatient.class.getClassLoader());
        nonLensItems = in.readArrayList(NewOrderNonLensItem.class.getClassLoader());
        shipOptionId = in.readString();
        couponCode = in.readString();
        validationToken = in.readString();
        payment = (Payment) in.readValue(Payment.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString also accepts null, and readString returns it as null.
        parcel.writeString(summaryKey);
        parcel.writeString(cartId);
        parcel.writeValue(shippingAddress);
        parcel.writeString(phoneNumber);
        parcel.writeList(patients);
        parcel.writeList(nonLensItems);
        parcel.writeString(shipOptionId);
        parcel.writeString(couponCode);
        parcel.writeString(validationToken);
        parcel.writeValue(payment);
    }

    public static final Creator<OrderSummaryRequest> CREATOR = new Creator<OrderSummaryRequest>() {
        @Override
        public OrderSummaryRequest createFromParcel(Parcel in) {
            return new OrderSummaryRequest(in);
        }

        @Override
        public OrderSummaryRequest[] newArray(int size) {
            return new OrderSummaryRequest[size];
        }
    };
}
