/*
 * Extends the order-history rebate with its redemption state and passes it across Android
 * components as a Parcelable. It also builds the full redemption link from the relative path the
 * server sends.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welmedex.ecomapp.model.rest.RestSingleton;

/**
 * A rebate of a placed order, with where and whether it was redeemed.
 */
public class Rebate extends OrderHistoryRebate implements Parcelable {

    @SerializedName("HasRedeemedRebate")
    public boolean hasRedeemedRebate;
    @SerializedName("RelativeRedemptionUrl")
    public String relativeRedemptionUrl;

    public Rebate() {
    }

    /**
     * Restores rebateId, description and amount, inherited from OrderHistoryRebate, before this
     * class's own fields, in writeToParcel's order. The boolean travels as a byte, and only 1
     * reads back as true.
     */
    protected Rebate(Parcel in) {
        rebateId = in.readString();
        description = in.readString();
        amount = in.readDouble();
        hasRedeemedRebate = in.readByte() == 1;
        relativeRedemptionUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(rebateId);
        parcel.writeString(description);
        parcel.writeDouble(amount);
        parcel.writeByte((byte) (hasRedeemedRebate ? 1 : 0));
        parcel.writeString(relativeRedemptionUrl);
    }

    public static final Creator<Rebate> CREATOR = new Creator<Rebate>() {
        @Override
        public Rebate createFromParcel(Parcel in) {
            return new Rebate(in);
        }

        @Override
        public Rebate[] newArray(int size) {
            return new Rebate[size];
        }
    };

    /**
     * The redemption page on the app's server: relativeRedemptionUrl resolved against the API URL.
     */
    public String getAbsoluteRedemptionUrl() {
        // Keeps the scheme, host and any query of RestSingleton.API_URL but replaces its whole
        // path with relativeRedemptionUrl, which is taken as already encoded. For example, a base
        // path /api with a relative /rebates/redeem gives /rebates/redeem, not
        // /api/rebates/redeem.
        return android.net.Uri.parse(RestSingleton.API_URL).buildUpon().encodedPath(relativeRedemptionUrl).build().toString();
    }
}
