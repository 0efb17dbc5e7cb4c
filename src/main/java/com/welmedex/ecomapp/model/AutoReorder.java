/*
 * Describes one recurring reorder of a prescription: its status, next date, period in whole units,
 * and whether the user must act. Gson maps it from server JSON, and it moves between components as
 * a Parcelable. writeToParcel and the Parcel constructor together define the parcel layout and
 * must stay in the same order, so a new field has to go in at the same position in both methods.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AutoReorder implements Parcelable {
    
    @SerializedName("AutoReorderId")
    public String autoReorderId;
    
    @SerializedName("PrescriptionId")
    public String prescriptionId;
    
    @SerializedName("DisplayName")
    public String displayName;
    
    @SerializedName("FirstName")
    public String firstName;
    
    @SerializedName("LastName")
    public String lastName;
    
    @SerializedName("ReorderStatus")
    public String reorderStatus;
    
    @SerializedName("ReorderDate")
    public DayMonthYear reorderDate;
    
    @SerializedName("UserInterventionRequired")
    public boolean userInterventionRequired;
    
    @SerializedName("ReorderPeriod")
    public int reorderPeriod;
    
    @SerializedName("FirstOrderNumber")
    public String firstOrderNumber;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags the value with its type, so readValue in the constructor can rebuild the
        // DayMonthYear through that class's loader, and a null date also comes back as null.
        parcel.writeValue(reorderDate);
        parcel.writeString(autoReorderId);
        parcel.writeString(reorderStatus);
        parcel.writeString(displayName);
        parcel.writeInt(reorderPeriod);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(prescriptionId);
        // The flag travels as a byte, 1 for true and 0 for false, and the constructor treats any
        // nonzero byte as true.
        parcel.writeByte((byte) (userInterventionRequired ? 1 : 0));
        parcel.writeString(firstOrderNumber);
    }
    
    public static final Creator<AutoReorder> CREATOR
            = new Creator<AutoReorder>() {
                
        public AutoReorder createFromParcel(Parcel in) {
            return new AutoReorder(in);
        }
        
        public AutoReorder[] newArray(int size) {
            return new AutoReorder[size];
        }
    };
    
    public AutoReorder(Parcel in) {
        // The cast depends on this being the first value read, to match the order in which
        // writeToParcel wrote it.
        reorderDate = (DayMonthYear) in.readValue(DayMonthYear.class.getClassLoader());
        autoReorderId = in.readString();
        reorderStatus = in.readString();
        displayName = in.readString();
        reorderPeriod = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        prescriptionId = in.readString();
        userInterventionRequired = in.readByte() != 0;
        firstOrderNumber = in.readString();
    }
    
    public AutoReorder() {
    }
}
