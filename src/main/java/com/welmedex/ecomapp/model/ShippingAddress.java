package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A shipping address of the customer with the phone number for its deliveries.
 * requestId names the screen that asked for it (set by the app).
 */
public class ShippingAddress implements Parcelable {

    @SerializedName("ShippingAddressId")
    public String shippingAddressId;
    @SerializedName("Address")
    public Address address;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("IsTextEnabledNumber")
    public boolean isTextEnabledNumber;
    public String requestId;

    public ShippingAddress() {
    }

    /**
     * Field order must mirror writeToParcel; the boolean travels as one byte, 1 for true.
     */
    protected ShippingAddress(Parcel in) {
        shippingAddressId = in.readString();
        // writeValue and readValue carry a null address through as null.
        address = (Address) in.readValue(Address.class.getClassLoader());
        phoneNumber = in.readString();
        isTextEnabledNumber = in.readByte() == 1;
        requestId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(shippingAddressId);
        parcel.writeValue(address);
        parcel.writeString(phoneNumber);
        parcel.writeByte((byte) (isTextEnabledNumber ? 1 : 0));
        parcel.writeString(requestId);
    }

    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>() {
        @Override
        public ShippingAddress createFromParcel(Parcel in) {
            return new ShippingAddress(in);
        }

        @Override
        public ShippingAddress[] newArray(int size) {
            return new ShippingAddress[size];
        }
    };

    /**
     * The address as the cart shows it: the name, then the address as on an envelope.
     */
    public String getFormattedCartText() {
        // Empty when there is no address; otherwise the full name, a newline, then the address's
        // own text.
        return address == null ? "" : address.getFullName() + "\n" + address;
    }

    /**
     * The address as on an envelope (no name), followed by the phone number when showPhoneNumber is
     * set and one is known.
     */
    public String toString(boolean showPhoneNumber) {
        String text = address == null ? "" : address.toString();
        // The number is appended only when asked for and non-empty; with no address but a number
        // the result starts with the newline.
        return showPhoneNumber && phoneNumber != null && !phoneNumber.isEmpty() ? text + "\n" + phoneNumber : text;
    }

    /**
     * Same phone number and same address, ignoring the ids.
     */
    public boolean sameAsOtherAddress(ShippingAddress other) {
        // A null other is never the same; phone numbers must match exactly, two null numbers
        // counting as equal.
        return other != null && Objects.equals(phoneNumber, other.phoneNumber) && sameAsOtherAddress(other.address);
    }

    /**
     * Same name and address lines as the given address, ignoring its id.
     */
    public boolean sameAsOtherAddress(Address other) {
        // Either side without an address is never the same, even two entries that both lack one.
        if (other == null || address == null) {
            return false;
        }
        // Names are compared too, so another recipient at the same place differs; all comparisons
        // are exact and case-sensitive.
        return Objects.equals(address.firstName, other.firstName) && Objects.equals(address.lastName, other.lastName)
                && Objects.equals(address.address1, other.address1) && Objects.equals(address.address2, other.address2)
                && Objects.equals(address.city, other.city) && Objects.equals(address.state, other.state)
                && Objects.equals(address.postalCode, other.postalCode);
    }
}
