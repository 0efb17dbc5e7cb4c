/*
 * Holds a shipping method's carrier method, charge, discount and tracking number, read by Gson and
 * passed as a Parcelable.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShippingMethod implements Parcelable {

    @SerializedName("CarrierMethod")
    public String carrierMethod;
    @SerializedName("Charge")
    public double charge;
    @SerializedName("Discount")
    public double discount;
    @SerializedName("TrackingNumber")
    public String trackingNumber;

    public ShippingMethod() {
    }

    /**
     * Reads the two doubles between the two strings, mirroring writeToParcel. Reordering only one
     * side silently swaps values, such as charge and discount, or breaks the string reads.
     */
    protected ShippingMethod(Parcel in) {
        carrierMethod = in.readString();
        charge = in.readDouble();
        discount = in.readDouble();
        trackingNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(carrierMethod);
        parcel.writeDouble(charge);
        parcel.writeDouble(discount);
        parcel.writeString(trackingNumber);
    }

    public static final Creator<ShippingMethod> CREATOR = new Creator<ShippingMethod>() {
        @Override
        public ShippingMethod createFromParcel(Parcel in) {
            return new ShippingMethod(in);
        }

        @Override
        public ShippingMethod[] newArray(int size) {
            return new ShippingMethod[size];
        }
    };
}
