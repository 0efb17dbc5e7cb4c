/*
 * Carries one image address between screens, both as a Parcelable and as a Serializable. The
 * parcel holds only the value string: writeToParcel writes it, and the Parcel constructor reads it
 * back through CREATOR.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product image address; the value still holds the image size placeholder.
 */
public class BrandImageUrl implements Parcelable, Serializable {

    @SerializedName("Value")
    public String value;

    /**
     * Reads the one string that writeToParcel wrote, so the two must stay in step if a field is
     * added.
     */
    public BrandImageUrl(Parcel p) {
        this.value = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.value);
    }

    /**
     * Android finds the unparceling factory by this exact public static field name.
     */
    public static final Creator<BrandImageUrl> CREATOR = new Creator<BrandImageUrl>() {
        @Override
        public BrandImageUrl createFromParcel(Parcel parcel) {
            return new BrandImageUrl(parcel);
        }

        @Override
        public BrandImageUrl[] newArray(int size) {
            return new BrandImageUrl[size];
        }
    };
}
