/*
 * A name and value string pair that Gson reads from Name and Value. It can cross Android
 * components as a Parcelable or be written with Java serialization.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Parameter implements Parcelable, Serializable {

    @SerializedName("Name")
    public String name;
    @SerializedName("Value")
    public String value;

    public Parameter() {
    }

    /**
     * Reads name first, then value, the order writeToParcel writes them; changing one side alone
     * would swap the two strings.
     */
    protected Parameter(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(value);
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            return new Parameter(in);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
