/*
 * Carries a promotion's display data: image URL, alt text, tag, landing link and the landing
 * button's title. Gson fills it from the matching JSON keys. It can travel as a Parcelable, where
 * the constructor and writeToParcel keep the five strings in the same order. It can also travel as
 * a Serializable, where Java serialization writes the fields.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionalDisplayInfo implements Parcelable, Serializable {

    @SerializedName("ResourceUrl")
    public String resourceUrl;
    @SerializedName("AltText")
    public String altText;
    @SerializedName("PromoTag")
    public String promoTag;
    @SerializedName("LandingDestinationUrl")
    public String landingDestinationUrl;
    @SerializedName("LandingButtonTitle")
    public String landingButtonTitle;

    public PromotionalDisplayInfo() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them. A null written by writeString
     * reads back as null, so missing values survive the trip.
     */
    protected PromotionalDisplayInfo(Parcel in) {
        resourceUrl = in.readString();
        altText = in.readString();
        promoTag = in.readString();
        landingDestinationUrl = in.readString();
        landingButtonTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(resourceUrl);
        parcel.writeString(altText);
        parcel.writeString(promoTag);
        parcel.writeString(landingDestinationUrl);
        parcel.writeString(landingButtonTitle);
    }

    /**
     * Lets Android rebuild the object from a Parcel through the protected constructor.
     */
    public static final Creator<PromotionalDisplayInfo> CREATOR = new Creator<PromotionalDisplayInfo>() {
        @Override
        public PromotionalDisplayInfo createFromParcel(Parcel in) {
            return new PromotionalDisplayInfo(in);
        }

        @Override
        public PromotionalDisplayInfo[] newArray(int size) {
            return new PromotionalDisplayInfo[size];
        }
    };

    /**
     * This is the only accessor; other code reads the remaining public fields directly.
     */
    public String getAltText() {
        return altText;
    }
}
