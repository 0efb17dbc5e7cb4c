/*
 * One eye's lens, read from JSON by Gson and passed between Android components as a Parcelable.
 * The copy constructor gives an editable copy, and getParamsText renders the parameter list for
 * display.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The lens of one eye of a prescription: product and its parameters (power, curve, color...).
 */
public class Lens implements Parcelable, Serializable {

    @SerializedName("BrandId")
    public String brandId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Upc")
    public String upc;
    @SerializedName("PhotoOnlyParams")
    public boolean photoOnlyParams;
    @SerializedName("Parameters")
    public ArrayList<Parameter> parameters;
    @SerializedName("BrandChoiceAlternateSuggestedBrandId")
    public String brandChoiceAlternateSuggestedBrandId;

    public Lens() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a field added to one must be added to
     * the other at the same place.
     */
    protected Lens(Parcel in) {
        brandId = in.readString();
        name = in.readString();
        upc = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        photoOnlyParams = in.readByte() == 1;
        // Parameter's class loader lets readArrayList rebuild each element; a null list written by
        // writeList comes back null.
        parameters = in.readArrayList(Parameter.class.getClassLoader());
        brandChoiceAlternateSuggestedBrandId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(brandId);
        parcel.writeString(name);
        parcel.writeString(upc);
        parcel.writeByte((byte) (photoOnlyParams ? 1 : 0));
        parcel.writeList(parameters);
        parcel.writeString(brandChoiceAlternateSuggestedBrandId);
    }

    public static final Creator<Lens> CREATOR = new Creator<Lens>() {
        @Override
        public Lens createFromParcel(Parcel in) {
            return new Lens(in);
        }

        @Override
        public Lens[] newArray(int size) {
            return new Lens[size];
        }
    };

    public Lens(Lens other) {
        this.brandId = other.brandId;
        this.name = other.name;
        this.upc = other.upc;
        this.photoOnlyParams = other.photoOnlyParams;
        // The list is new but its Parameter objects are the same ones, so adding or removing
        // entries leaves the source alone, while changing a Parameter shows in both.
        this.parameters = other.parameters == null ? null : new ArrayList<>(other.parameters);
        this.brandChoiceAlternateSuggestedBrandId = other.brandChoiceAlternateSuggestedBrandId;
    }

    /**
     * The parameters as one line, e.g. "POWER -2.00, BC 8.6, DIA 14.2".
     */
    public String getParamsText() {
        StringBuilder text = new StringBuilder();
        if (parameters != null) {
            for (Parameter parameter : parameters) {
                // A separator goes in only before the second and later entries: POWER -2.00 then
                // BC 8.6 gives "POWER -2.00" and then ", BC 8.6". A null or empty list yields "".
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(parameter.name).append(' ').append(parameter.value);
            }
        }
        return text.toString();
    }
}
