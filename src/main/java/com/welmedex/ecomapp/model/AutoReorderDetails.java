/*
 * Extends an order summary with the id of the auto reorder it belongs to, and makes the result
 * parcelable. Parceling builds on the parent: super writes its own state first, then this class
 * appends payment and the id. The Parcel constructor calls super(in) and then reads those two
 * values back in the same order, so payment is rebuilt through the Payment class loader.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AutoReorderDetails extends OrderSummary implements Parcelable {
    
    @SerializedName("AutoReorderId")
    public String autoReorderId;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeValue(payment);
        parcel.writeString(autoReorderId);
    }
    
    public static final Parcelable.Creator<AutoReorderDetails> CREATOR
            = new Parcelable.Creator<AutoReorderDetails>() {
                
        public AutoReorderDetails createFromParcel(Parcel in) {
            return new AutoReorderDetails(in);
        }
        
        public AutoReorderDetails[] newArray(int size) {
            return new AutoReorderDetails[size];
        }
    };
    
    public AutoReorderDetails(Parcel in) {
        super(in);
        payment = (Payment) in.readValue(Payment.class.getClassLoader());
        autoReorderId = in.readString();
    }
    
    public AutoReorderDetails() {
    }
}
