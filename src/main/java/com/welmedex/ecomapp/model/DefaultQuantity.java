/*
 * Holds one quantity option, read from JSON through the Gson names on its first five fields,
 * together with the per-eye choice made for a cart patient. The copy constructor, the Parcel
 * constructor and writeToParcel each cover every field, with the parcel written and read in one
 * fixed order. swapEyes and bothQuantitiesAreZero work only on the per-eye fields.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A quantity option of a brand (for example "Annual supply", 8 boxes) and, once chosen for a
 * cart patient, the boxes per eye with each eye's brand and box price.
 */
public class DefaultQuantity implements Parcelable {

    /**
     * Gson matches these five fields to JSON keys with capitalised names such as Id and Quantity;
     * the fields below carry no such names.
     */
    @SerializedName("Id")
    public String id;
    @SerializedName("Quantity")
    public int quantity;
    @SerializedName("Description")
    public String description;
    @SerializedName("CommonQuantityDescription")
    public String commonQuantityDescription;
    @SerializedName("TotalStandardPrice")
    public double totalStandardPrice;

    /**
     * Boxes per eye; quantity above is separate, and neither swapEyes nor bothQuantitiesAreZero
     * reads it.
     */
    public int leftQuantity;
    public int rightQuantity;
    public String leftBrandName;
    public String rightBrandName;
    public double leftBrandPrice;
    public double rightBrandPrice;
    public Promotion promotion;
    public boolean isSelected;
    public boolean isCustomQuantityMode;
    public boolean isStackedDisplay;

    public DefaultQuantity() {
    }

    /** An option that carries the promotion (or none); its caller sets the quantities from the brands' options. */
    public DefaultQuantity(Promotion promotion) {
        this.promotion = promotion;
    }

    /**
     * Copies each field; the Promotion is shared with the original rather than copied, so edits to
     * it show in both.
     */
    public DefaultQuantity(DefaultQuantity other) {
        this.id = other.id;
        this.quantity = other.quantity;
        this.description = other.description;
        this.commonQuantityDescription = other.commonQuantityDescription;
        this.totalStandardPrice = other.totalStandardPrice;
        this.leftQuantity = other.leftQuantity;
        this.rightQuantity = other.rightQuantity;
        this.leftBrandName = other.leftBrandName;
        this.rightBrandName = other.rightBrandName;
        this.leftBrandPrice = other.leftBrandPrice;
        this.rightBrandPrice = other.rightBrandPrice;
        this.promotion = other.promotion;
        this.isSelected = other.isSelected;
        this.isCustomQuantityMode = other.isCustomQuantityMode;
        this.isStackedDisplay = other.isStackedDisplay;
    }

    /**
     * Reads in exactly the order writeToParcel writes; the booleans travel as bytes, with 1 for
     * true.
     */
    protected DefaultQuantity(Parcel in) {
        id = in.readString();
        quantity = in.readInt();
        description = in.readString();
        commonQuantityDescription = in.readString();
        totalStandardPrice = in.readDouble();
        leftQuantity = in.readInt();
        rightQuantity = in.readInt();
        leftBrandName = in.readString();
        rightBrandName = in.readString();
        leftBrandPrice = in.readDouble();
        rightBrandPrice = in.readDouble();
        promotion = in.readParcelable(Promotion.class.getClassLoader());
        isSelected = in.readByte() == 1;
        isCustomQuantityMode = in.readByte() == 1;
        isStackedDisplay = in.readByte() == 1;
    }

    public boolean bothQuantitiesAreZero() {
        // Exact zeros only: left 0 and right 2 give false, and so would a negative count.
        return leftQuantity == 0 && rightQuantity == 0;
    }

    /** Moves what belongs to the left eye to the right and back, when the lenses are swapped. */
    public void swapEyes() {
        // Name and price move with the count: left 4 boxes of A at 20.0 and right 2 of B at 25.0
        // become left 2 of B at 25.0 and right 4 of A at 20.0. A second call restores the first
        // state, and the total, promotion and flags stay as they were.
        int quantity = leftQuantity;
        leftQuantity = rightQuantity;
        rightQuantity = quantity;
        String brandName = leftBrandName;
        leftBrandName = rightBrandName;
        rightBrandName = brandName;
        double brandPrice = leftBrandPrice;
        leftBrandPrice = rightBrandPrice;
        rightBrandPrice = brandPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(quantity);
        dest.writeString(description);
        dest.writeString(commonQuantityDescription);
        dest.writeDouble(totalStandardPrice);
        dest.writeInt(leftQuantity);
        dest.writeInt(rightQuantity);
        dest.writeString(leftBrandName);
        dest.writeString(rightBrandName);
        dest.writeDouble(leftBrandPrice);
        dest.writeDouble(rightBrandPrice);
        // The promotion is nested as a Parcelable, and the Parcel constructor reads it back with
        // Promotion's class loader.
        dest.writeParcelable(promotion, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isCustomQuantityMode ? 1 : 0));
        dest.writeByte((byte) (isStackedDisplay ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used when an option is read back, alone as in CartPatient's selectedQuantity or in a typed
     * list as in defaultQuantityDataList.
     */
    public static final Creator<DefaultQuantity> CREATOR = new Creator<DefaultQuantity>() {
        @Override
        public DefaultQuantity createFromParcel(Parcel in) {
            return new DefaultQuantity(in);
        }

        @Override
        public DefaultQuantity[] newArray(int size) {
            return new DefaultQuantity[size];
        }
    };
}
