/*
 * A postal address that Gson fills from its SerializedName keys and that can cross components as a
 * Parcel or be written out through Java serialization. getFullName and toString format it for
 * display. The Parcel constructor mirrors writeToParcel field by field, with isBilling stored as a
 * single byte.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A postal address: of a shipping address, a payment's billing address or a doctor's office.
 */
public class Address implements Parcelable, Serializable {

    @SerializedName("AddressId")
    public String addressId;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("Address1")
    public String address1;
    @SerializedName("Address2")
    public String address2;
    @SerializedName("City")
    public String city;
    @SerializedName("State")
    public String state;
    @SerializedName("PostalCode")
    public String postalCode;
    @SerializedName("Country")
    public String country;
    @SerializedName("IsBilling")
    public boolean isBilling;

    public Address() {
    }

    protected Address(Parcel in) {
        addressId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        country = in.readString();
        // Any byte other than 1 reads as false; writeToParcel only ever writes 0 or 1.
        isBilling = in.readByte() == 1;
    }

    public String getFullName() {
        // String concatenation turns a null part into the text "null", so a missing last name
        // yields the first name followed by " null".
        return firstName + " " + lastName;
    }

    /**
     * The address as printed on an envelope: street lines, then "City, ST 12345".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Null or empty street lines are skipped, so they leave no blank lines.
        if (address1 != null && !address1.isEmpty()) {
            sb.append(address1).append("\n");
        }
        if (address2 != null && !address2.isEmpty()) {
            sb.append(address2).append("\n");
        }
        // The city line is always written, and null parts become empty, so an address with only
        // postal code 12345 prints ", 12345". Country and names are never printed.
        sb.append(city != null ? city : "").append(", ").append(state != null ? state : "")
                .append(" ").append(postalCode != null ? postalCode : "");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postalCode);
        dest.writeString(country);
        dest.writeByte((byte) (isBilling ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
