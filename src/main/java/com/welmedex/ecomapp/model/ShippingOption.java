/*
 * Describes one shipping choice: its id, a description for lists and one for the cart, its cost
 * and cost before discount, and whether it is the selected choice. Gson fills it, and it travels
 * as a Parcelable.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShippingOption implements Parcelable {

    @SerializedName("ShippingOptionId")
    public String shippingOptionId;
    @SerializedName("Description")
    public String description;
    @SerializedName("CartDisplayDescription")
    public String cartDisplayDescription;
    @SerializedName("Cost")
    public double cost;
    @SerializedName("CostBeforeDiscount")
    public double costBeforeDiscount;
    @SerializedName("IsSelected")
    public boolean isSelected;

    public ShippingOption() {
    }

    /**
     * Reads the fields in writeToParcel's order: three strings, two doubles, then the selection
     * flag.
     */
    protected ShippingOption(Parcel in) {
        shippingOptionId = in.readString();
        description = in.readString();
        cartDisplayDescription = in.readString();
        cost = in.readDouble();
        costBeforeDiscount = in.readDouble();
        // isSelected travels as a byte, and any value other than 1 reads back as false.
        isSelected = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(shippingOptionId);
        parcel.writeString(description);
        parcel.writeString(cartDisplayDescription);
        parcel.writeDouble(cost);
        parcel.writeDouble(costBeforeDiscount);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<ShippingOption> CREATOR = new Creator<ShippingOption>() {
        @Override
        public ShippingOption createFromParcel(Parcel in) {
            return new ShippingOption(in);
        }

        @Override
        public ShippingOption[] newArray(int size) {
            return new ShippingOption[size];
        }
    };
}
