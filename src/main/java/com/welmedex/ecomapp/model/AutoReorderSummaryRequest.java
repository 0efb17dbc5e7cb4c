/*
 * Order summary request for an existing auto reorder, adding its id, its first order number and a
 * local flag for whether a next order date was chosen. Parceling writes the parent's fields first
 * and then these three, and the Parcel constructor reads them in that same order after super(in).
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AutoReorderSummaryRequest extends OrderSummaryRequest implements Parcelable {
    
    @SerializedName("AutoReorderId")
    public String autoReorderId;
    
    @SerializedName("FirstOrderNumber")
    public String firstOrderNumber;
    
    /**
     * Transient, so Gson leaves it out of the request body; it survives only across a parcel,
     * where it is stored as a byte.
     */
    public transient boolean nextOrderDateSet = false;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(autoReorderId);
        parcel.writeString(firstOrderNumber);
        parcel.writeByte((byte) (nextOrderDateSet ? 1 : 0));
    }
    
    public static final Parcelable.Creator<AutoReorderSummaryRequest> CREATOR
            = new Parcelable.Creator<AutoReorderSummaryRequest>() {
        
        public AutoReorderSummaryRequest createFromParcel(Parcel in) {
            return new AutoReorderSummaryRequest(in);
        }
        
        public AutoReorderSummaryRequest[] newArray(int size) {
            return new AutoReorderSummaryRequest[size];
        }
    };
    
    public AutoReorderSummaryRequest(Parcel in) {
        super(in);
        autoReorderId = in.readString();
        firstOrderNumber = in.readString();
        nextOrderDateSet = in.readByte() != 0;
    }
    
    public AutoReorderSummaryRequest() {
    }
    
    /**
     * Returns true only when other is an AutoReorderSummaryRequest and the parent's equals also
     * returns true; autoReorderId, firstOrderNumber and nextOrderDateSet play no part in the
     * result.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof AutoReorderSummaryRequest) {
            other = (AutoReorderSummaryRequest) other;
            boolean superCheck = super.equals(other);
            if (superCheck) return true;
        }
        return false;
    }
}
