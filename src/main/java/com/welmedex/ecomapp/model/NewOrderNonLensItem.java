/*
 * Carries an accessory or voucher line between the server, through Gson keys, and Android
 * components, through Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so a field added to one must go in at the same place in the other.
 * The copy constructor gives an independent line that can be edited without touching the source.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An accessory or exam voucher line of a cart or order request.
 */
public class NewOrderNonLensItem implements Parcelable {

    @SerializedName("BrandId")
    public String brandId;
    @SerializedName("BrandName")
    public String brandName;
    @SerializedName("Upc")
    public String upc;
    @SerializedName("Quantity")
    public int quantity;
    @SerializedName("UnitPrice")
    public double unitPrice;
    @SerializedName("LineItemSubtotal")
    public double lineItemSubtotal;
    @SerializedName("SubtotalAfterDiscountsAndRebates")
    public double subtotalAfterDiscountsAndRebates;
    @SerializedName("AssociatedPrescriptionId")
    public String associatedPrescriptionId;
    @SerializedName("ExamVoucherToken")
    public String examVoucherToken;
    @SerializedName("PrescriptionIdsOnOrder")
    public List<String> prescriptionIdsOnOrder;

    public NewOrderNonLensItem() {
    }

    protected NewOrderNonLensItem(Parcel in) {
        brandId = in.readString();
        brandName = in.readString();
        upc = in.readString();
        quantity = in.readInt();
        unitPrice = in.readDouble();
        lineItemSubtotal = in.readDouble();
        subtotalAfterDiscountsAndRebates = in.readDouble();
        associatedPrescriptionId = in.readString();
        examVoucherToken = in.readString();
        // Rebuilds the id list as an ArrayList of strings; a list written as null reads back as
        // null.
        prescriptionIdsOnOrder = in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(brandId);
        parcel.writeString(brandName);
        parcel.writeString(upc);
        parcel.writeInt(quantity);
        parcel.writeDouble(unitPrice);
        parcel.writeDouble(lineItemSubtotal);
        parcel.writeDouble(subtotalAfterDiscountsAndRebates);
        parcel.writeString(associatedPrescriptionId);
        parcel.writeString(examVoucherToken);
        parcel.writeList(prescriptionIdsOnOrder);
    }

    public static final Creator<NewOrderNonLensItem> CREATOR = new Creator<NewOrderNonLensItem>() {
        @Override
        public NewOrderNonLensItem createFromParcel(Parcel in) {
            return new NewOrderNonLensItem(in);
        }

        @Override
        public NewOrderNonLensItem[] newArray(int size) {
            return new NewOrderNonLensItem[size];
        }
    };

    /**
     * Copies each field; strings cannot change, so only the list needs a fresh copy.
     */
    public NewOrderNonLensItem(NewOrderNonLensItem other) {
        this.brandId = other.brandId;
        this.brandName = other.brandName;
        this.upc = other.upc;
        this.quantity = other.quantity;
        this.unitPrice = other.unitPrice;
        this.lineItemSubtotal = other.lineItemSubtotal;
        this.subtotalAfterDiscountsAndRebates = other.subtotalAfterDiscountsAndRebates;
        this.associatedPrescriptionId = other.associatedPrescriptionId;
        this.examVoucherToken = other.examVoucherToken;
        // The copy gets its own ArrayList, so adding or removing ids on it leaves the source's
        // list unchanged; a null list stays null.
        this.prescriptionIdsOnOrder = other.prescriptionIdsOnOrder == null ? null : new ArrayList<>(other.prescriptionIdsOnOrder);
    }
}
