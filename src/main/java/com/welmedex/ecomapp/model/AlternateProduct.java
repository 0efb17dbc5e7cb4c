/*
 * Substitute lens product with per-eye UPCs, filled by Gson and passed as a Parcel. The Parcel
 * constructor reads productId, leftUpc and rightUpc in the same order writeToParcel writes them.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A lens offered instead of the one prescribed, with the UPCs that fit each eye.
 */
public class AlternateProduct implements Parcelable {

    @SerializedName("ProductId")
    public String productId;
    @SerializedName("LeftUpc")
    public String leftUpc;
    @SerializedName("RightUpc")
    public String rightUpc;

    /**
     * This is the only constructor and it takes a Parcel. Gson therefore builds instances without
     * running any constructor, so fields missing from the JSON stay null.
     */
    protected AlternateProduct(Parcel in) {
        productId = in.readString();
        leftUpc = in.readString();
        rightUpc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(leftUpc);
        dest.writeString(rightUpc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlternateProduct> CREATOR = new Creator<AlternateProduct>() {
        @Override
        public AlternateProduct createFromParcel(Parcel in) {
            return new AlternateProduct(in);
        }

        @Override
        public AlternateProduct[] newArray(int size) {
            return new AlternateProduct[size];
        }
    };
}
