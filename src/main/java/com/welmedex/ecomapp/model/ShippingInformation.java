/*
 * Pairs an order's shipping address with its shipping method; both are read by Gson and passed
 * together as a Parcelable.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShippingInformation implements Parcelable {

    @SerializedName("ShippingAddress")
    public ShippingAddress shippingAddress;
    @SerializedName("ShippingMethod")
    public ShippingMethod shippingMethod;

    public ShippingInformation() {
    }

    protected ShippingInformation(Parcel in) {
        // readValue reads the type tag that writeValue stored and rebuilds each object through its
        // own CREATOR, so null fields survive. The two reads must keep the address-then-method
        // order used in writeToParcel.
        shippingAddress = (ShippingAddress) in.readValue(ShippingAddress.class.getClassLoader());
        shippingMethod = (ShippingMethod) in.readValue(ShippingMethod.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(shippingAddress);
        parcel.writeValue(shippingMethod);
    }

    public static final Creator<ShippingInformation> CREATOR = new Creator<ShippingInformation>() {
        @Override
        public ShippingInformation createFromParcel(Parcel in) {
            return new ShippingInformation(in);
        }

        @Override
        public ShippingInformation[] newArray(int size) {
            return new ShippingInformation[size];
        }
    };

    /**
     * Replaces only the address; the shipping method stays as it was.
     */
    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
