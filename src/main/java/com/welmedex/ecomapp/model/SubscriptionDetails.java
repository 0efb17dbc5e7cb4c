/*
 * Adds the subscription id to an OrderSummary and extends its parceling. The parent writes and
 * reads its own fields first, and this class appends subscriptionId after them.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A subscription: the priced order that repeats, with its id.
 */
public class SubscriptionDetails extends OrderSummary implements Parcelable {

    @SerializedName("SubscriptionId")
    public String subscriptionId;

    public SubscriptionDetails() {
    }

    protected SubscriptionDetails(Parcel in) {
        // super(in) must run first because writeToParcel writes the parent's fields before
        // subscriptionId; reading out of step would misread both.
        super(in);
        subscriptionId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(subscriptionId);
    }

    /**
     * Its own CREATOR makes a parcel written from this class come back as SubscriptionDetails
     * rather than as the parent type.
     */
    public static final Creator<SubscriptionDetails> CREATOR = new Creator<SubscriptionDetails>() {
        @Override
        public SubscriptionDetails createFromParcel(Parcel in) {
            return new SubscriptionDetails(in);
        }

        @Override
        public SubscriptionDetails[] newArray(int size) {
            return new SubscriptionDetails[size];
        }
    };
}
