/*
 * Gson fills the list from the AlternateProducts key, and the object is then carried between
 * Android components as a Parcelable. writeToParcel writes the list with writeTypedList, and the
 * Parcel constructor reads it back with createTypedArrayList using AlternateProduct.CREATOR. The
 * two must stay paired and in the same order if fields are added.
 */
package com.welmedex.ecomapp.model.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmedex.ecomapp.model.AlternateProduct;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Lenses offered instead of the prescribed one; passed to the next screen in a Bundle.
 */
public class AlternateProductResponse implements Parcelable {
    @SerializedName("AlternateProducts")
    public ArrayList<AlternateProduct> alternateProducts;

    protected AlternateProductResponse(Parcel in) {
        alternateProducts = in.createTypedArrayList(AlternateProduct.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and read back as null, not as an empty list.
        dest.writeTypedList(alternateProducts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlternateProductResponse> CREATOR = new Creator<AlternateProductResponse>() {
        @Override
        public AlternateProductResponse createFromParcel(Parcel in) {
            return new AlternateProductResponse(in);
        }

        @Override
        public AlternateProductResponse[] newArray(int size) {
            return new AlternateProductResponse[size];
        }
    };
}
