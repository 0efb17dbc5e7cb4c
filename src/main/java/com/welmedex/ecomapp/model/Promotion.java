/*
 * Holds one promotion that Gson reads from JSON keys such as "PromotionType" and "DiscountAmount",
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the five fields in one fixed order. equals and hashCode compare all five by
 * value, so two promotions with the same data count as the same promotion.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Promotion implements Parcelable {

    @SerializedName("PromotionType")
    public String promotionType;
    @SerializedName("BrandId")
    public String brandId;
    @SerializedName("Description")
    public String description;
    @SerializedName("DiscountAmount")
    public double discountAmount;
    @SerializedName("RequiredQuantity")
    public int requiredQuantity;

    public Promotion() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the three strings
     * promotionType, brandId and description, then the double, then the int. Changing either side
     * alone shifts every later read.
     */
    protected Promotion(Parcel in) {
        promotionType = in.readString();
        brandId = in.readString();
        description = in.readString();
        discountAmount = in.readDouble();
        requiredQuantity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(promotionType);
        parcel.writeString(brandId);
        parcel.writeString(description);
        parcel.writeDouble(discountAmount);
        parcel.writeInt(requiredQuantity);
    }

    /**
     * Android uses this to rebuild promotions from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * A promotionType value that marks an insurance promotion.
     */
    public static final String TYPE_INSURANCE = "Insurance";

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof Promotion)) {
            return false;
        }
        Promotion other = (Promotion) o;
        return discountAmount == other.discountAmount && requiredQuantity == other.requiredQuantity
                && Objects.equals(promotionType, other.promotionType) && Objects.equals(brandId, other.brandId)
                && Objects.equals(description, other.description);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal promotions give equal hash
        // codes.
        return Objects.hash(promotionType, brandId, description, discountAmount, requiredQuantity);
    }
}
