/*
 * Holds a cart as the server prices it: patients with their prescriptions, non-lens items,
 * shipping, payment, promotions and the totals. Gson fills the annotated fields from JSON, and the
 * Parcel constructor and writeToParcel move the parcelled fields between Android components in one
 * fixed order. Two query methods walk the loaded lists. One scans every prescription of every
 * patient for a made-to-order lens, and the other finds the insurance promotion among the
 * order-level ones.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A priced cart as the server returns it; orderSummaryRequest is the request it answers, kept by the app.
 * The coupon, the order-level credits and the request are not parcelled.
 */
public class OrderSummary implements Parcelable {

    @SerializedName("CartId")
    public String cartId;
    @SerializedName("Patients")
    public List<NewOrderPatient> patients;
    @SerializedName("NonLensItems")
    public ArrayList<NewOrderNonLensItem> nonLensItems;
    @SerializedName("ShippingAddress")
    public ShippingAddress shippingAddress;
    @SerializedName("Payment")
    public Payment payment;
    @SerializedName("ShippingOptions")
    public List<ShippingOption> shippingOptions;
    @SerializedName("SelectedShippingOption")
    public ShippingOption selectedShippingOption;
    @SerializedName("OrderLevelPromotions")
    public List<Promotion> orderLevelPromotions;
    @SerializedName("OrderLevelCredits")
    public List<Credit> orderLevelCredits;
    @SerializedName("Coupon")
    public Coupon coupon;
    @SerializedName("OrderSubtotal")
    public double orderSubtotal;
    @SerializedName("DiscountTotal")
    public double discountTotal;
    @SerializedName("Tax")
    public double tax;
    @SerializedName("OrderTotal")
    public double orderTotal;
    @SerializedName("ShowInsuranceOffer")
    public boolean showInsuranceOffer;
    @SerializedName("IsDisabled")
    public boolean isDisabled;
    public OrderSummaryRequest orderSummaryRequest;

    public OrderSummary() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them and skips the same fields it
     * skips. A new parcelled field must go at the same position in both methods, or every later
     * read picks up the wrong data.
     */
    protected OrderSummary(Parcel in) {
        cartId = in.readString();
        // readArrayList returns null for a list that was written as null, so patients and the
        // other lists can come back null after a round trip.
        patients = in.readArrayList(NewOrderPatient.class.getClassLoader());
        nonLensItems = in.readArrayList(NewOrderNonLensItem.class.getClassLoader());
        shippingAddress = (ShippingAddress) in.readValue(ShippingAddress.class.getClassLoader());
        payment = (Payment) in.readValue(Payment.class.getClassLoader());
        shippingOptions = in.readArrayList(ShippingOption.class.getClassLoader());
        selectedShippingOption = (ShippingOption) in.readValue(ShippingOption.class.getClassLoader());
        orderLevelPromotions = in.readArrayList(Promotion.class.getClassLoader());
        orderSubtotal = in.readDouble();
        discountTotal = in.readDouble();
        tax = in.readDouble();
        orderTotal = in.readDouble();
        // Each boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        showInsuranceOffer = in.readByte() == 1;
        isDisabled = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cartId);
        parcel.writeList(patients);
        parcel.writeList(nonLensItems);
        parcel.writeValue(shippingAddress);
        parcel.writeValue(payment);
        parcel.writeList(shippingOptions);
        parcel.writeValue(selectedShippingOption);
        parcel.writeList(orderLevelPromotions);
        parcel.writeDouble(orderSubtotal);
        parcel.writeDouble(discountTotal);
        parcel.writeDouble(tax);
        parcel.writeDouble(orderTotal);
        parcel.writeByte((byte) (showInsuranceOffer ? 1 : 0));
        parcel.writeByte((byte) (isDisabled ? 1 : 0));
    }

    public static final Creator<OrderSummary> CREATOR = new Creator<OrderSummary>() {
        @Override
        public OrderSummary createFromParcel(Parcel in) {
            return new OrderSummary(in);
        }

        @Override
        public OrderSummary[] newArray(int size) {
            return new OrderSummary[size];
        }
    };

    /**
     * The first order-level promotion that is an insurance benefit, or null.
     */
    public boolean cartContainsMadeToOrderLens() {
        // Returns true as soon as any prescription of any patient has madeToOrder set. A null
        // patients list, or a patient with null prescriptions, is skipped, so an empty or unloaded
        // cart gives false.
        if (patients != null) {
            for (NewOrderPatient patient : patients) {
                if (patient.newOrderPrescriptions != null) {
                    for (NewOrderPrescription prescription : patient.newOrderPrescriptions) {
                        if (prescription.madeToOrder) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public Promotion getAppliedInsurancePromotion() {
        if (orderLevelPromotions != null) {
            for (Promotion promotion : orderLevelPromotions) {
                // Because equalsIgnoreCase is called on the constant, a promotion with a null type
                // simply does not match. The first match wins, so with two insurance promotions
                // the earlier one is returned, and a null list gives null.
                if (Promotion.TYPE_INSURANCE.equalsIgnoreCase(promotion.promotionType)) {
                    return promotion;
                }
            }
        }
        return null;
    }
}
