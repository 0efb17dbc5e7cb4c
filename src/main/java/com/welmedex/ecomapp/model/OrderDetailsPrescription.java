/*
 * One ordered prescription with its left and right lens lines, its reorder period and two flags,
 * read by Gson and parcelled for transfer between components. convertToPrescription rebuilds it as
 * a Prescription, converting each eye's line through OrderDetailsItem.convertToLens, and
 * needsColor asks that rebuilt Prescription.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderDetailsPrescription implements Parcelable {

    @SerializedName("PrescriptionId")
    public String prescriptionId;
    @SerializedName("LeftItem")
    public OrderDetailsItem leftItem;
    @SerializedName("RightItem")
    public OrderDetailsItem rightItem;
    @SerializedName("ReorderPeriodInDays")
    public int reorderPeriodInDays;
    @SerializedName("CanBeAutoReordered")
    public boolean canBeAutoReordered;
    @SerializedName("NotPrescribedWhenOrdered")
    public boolean notPrescribedWhenOrdered;

    public OrderDetailsPrescription() {
    }

    protected OrderDetailsPrescription(Parcel in) {
        prescriptionId = in.readString();
        // writeValue and readValue keep nulls, so a prescription ordered for one eye only comes
        // back with the other item still null.
        leftItem = (OrderDetailsItem) in.readValue(OrderDetailsItem.class.getClassLoader());
        rightItem = (OrderDetailsItem) in.readValue(OrderDetailsItem.class.getClassLoader());
        reorderPeriodInDays = in.readInt();
        // The two flags follow as separate bytes, canBeAutoReordered first and then
        // notPrescribedWhenOrdered, the same order writeToParcel uses.
        canBeAutoReordered = in.readByte() == 1;
        notPrescribedWhenOrdered = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(prescriptionId);
        parcel.writeValue(leftItem);
        parcel.writeValue(rightItem);
        parcel.writeInt(reorderPeriodInDays);
        parcel.writeByte((byte) (canBeAutoReordered ? 1 : 0));
        parcel.writeByte((byte) (notPrescribedWhenOrdered ? 1 : 0));
    }

    public static final Creator<OrderDetailsPrescription> CREATOR = new Creator<OrderDetailsPrescription>() {
        @Override
        public OrderDetailsPrescription createFromParcel(Parcel in) {
            return new OrderDetailsPrescription(in);
        }

        @Override
        public OrderDetailsPrescription[] newArray(int size) {
            return new OrderDetailsPrescription[size];
        }
    };

    public String getPrescriptionId() {
        return prescriptionId;
    }

    /**
     * The ordered prescription as a saved prescription: its id and a lens per ordered eye.
     */
    public Prescription convertToPrescription() {
        Prescription prescription = new Prescription();
        prescription.prescriptionId = prescriptionId;
        // An eye with no ordered item gets a null lens rather than an empty one.
        prescription.leftLens = leftItem == null ? null : leftItem.convertToLens();
        prescription.rightLens = rightItem == null ? null : rightItem.convertToLens();
        prescription.reorderPeriodInDays = reorderPeriodInDays;
        prescription.notPrescribedWhenOrdered = notPrescribedWhenOrdered;
        return prescription;
    }

    public boolean needsColor() {
        // Builds a fresh Prescription on each call, converting both lenses, and returns that
        // Prescription's answer; nothing is cached.
        return convertToPrescription().needsColor();
    }
}
