/*
 * Extends Order with status, items, totals and shipping data read by Gson, and parcels itself on
 * top of Order's own parcel format. writeToParcel writes the Order fields first through super and
 * then its own fields, and the Parcel constructor reads them back in the same order, so the two
 * methods must change together. hasExamVoucher answers from the exam information.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Full detail of one placed order, as order history and the place-order answer give it.
 * Parcelled with the order fields; the exam and rebate information are not parcelled.
 */
public class OrderDetails extends Order implements Parcelable {

    @SerializedName("Status")
    public String status;
    @SerializedName("OrderStatusExplanation")
    public String orderStatusExplanation;
    @SerializedName("HaveRebatesExpired")
    public boolean haveRebatesExpired;
    @SerializedName("NonLensItems")
    public List<NonLensItem> nonLensItems;
    @SerializedName("ExamInformation")
    public ExamInformation examInformation;
    @SerializedName("OrderTotals")
    public OrderTotals orderTotals;
    @SerializedName("RebateInformation")
    public RebateInformation rebateInformation;
    @SerializedName("ShippingInformation")
    public ShippingInformation shippingInformation;

    public OrderDetails() {
    }

    protected OrderDetails(Parcel in) {
        // super(in) must run first, because it consumes the Order fields that super.writeToParcel
        // put at the front of the parcel.
        super(in);
        status = in.readString();
        orderStatusExplanation = in.readString();
        haveRebatesExpired = in.readByte() == 1;
        nonLensItems = in.readArrayList(NonLensItem.class.getClassLoader());
        // OrderTotals is Serializable, so writeValue stores it by Java serialization and readValue
        // restores it.
        orderTotals = (OrderTotals) in.readValue(OrderTotals.class.getClassLoader());
        shippingInformation = (ShippingInformation) in.readValue(ShippingInformation.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(status);
        parcel.writeString(orderStatusExplanation);
        parcel.writeByte((byte) (haveRebatesExpired ? 1 : 0));
        parcel.writeList(nonLensItems);
        parcel.writeValue(orderTotals);
        parcel.writeValue(shippingInformation);
    }

    public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel in) {
            return new OrderDetails(in);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };

    public boolean hasExamVoucher() {
        // True only when the exam information, its voucher list and at least one voucher are all
        // present. An OrderDetails rebuilt from a parcel has no exam information, so there it
        // returns false.
        return examInformation != null && examInformation.getExamVouchers() != null && !examInformation.getExamVouchers().isEmpty();
    }

    public static class OrderTotals implements Serializable {
        @SerializedName("OrderTotal")
        public double orderTotal;
        @SerializedName("Tax")
        public double tax;
        @SerializedName("CustomerCredit")
        public double customerCredit;
        @SerializedName("DiscountDetails")
        public List<DiscountDetail> discountDetails;
    }

    /**
     * Serializable like OrderTotals, whose discount list holds these entries.
     */
    public static class DiscountDetail implements Serializable {
        @SerializedName("Description")
        public String description;
        @SerializedName("Amount")
        public double amount;
    }
}
