/*
 * Models one order as returned by the server through Gson: totals, patients with their
 * prescription items, payment, rebates and shipping. omnitureProductsDescription and productsToStr
 * both walk patients, then prescriptions, then the right and left items, to build tracking or
 * display text. populateBrandIdsOnOrder fills brandIdsOnOrder by matching rxIds against the
 * prescriptions of the customer held in App.customer, so that global must be loaded first. Parcel
 * transport writes a fixed sequence of fields that the Parcel constructor reads back in the same
 * order.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable, Serializable {

    public boolean isUnread;

    /**
     * Boxed Boolean, so it stays null when the JSON omits it. The parcel flattens null to false.
     */
    @SerializedName("CanBeDeleted")
    public Boolean canBeDeleted;
    @SerializedName("CanShippingAddressBeChanged")
    public Boolean canShippingAddressBeChanged;
    @SerializedName("CustomerCredit")
    public double customerCredit;
    @SerializedName("CustomerNumber")
    public String customerNumber;
    @SerializedName("Discount")
    public double discount;
    @SerializedName("EstimatedShipTime")
    public String estimatedShipTime; //A string which gives the estimated ship time
    @SerializedName("OrderDate")
    public String orderDate;
    @SerializedName("OrderNumber")
    public String orderNumber;
    @SerializedName("OrderStatus")
    public String orderStatus;
    @SerializedName("OrderTotal")
    public double orderTotal;
    @SerializedName("Patients")
    public List<OrderDetailsPatient> patients;
    @SerializedName("PaymentDetails")
    public List<PaymentDetails> paymentDetails;
    @SerializedName("PaymentMethod")
    public Payment paymentMethod;
    @SerializedName("RebateRedemptionUrl")
    public String rebateRedemptionUrl;
    @SerializedName("Rebates")
    public List<Rebate> rebates;
    @SerializedName("Shipment")
    public Shipment shipment;
    @SerializedName("ShippingAddress")
    public ShippingAddress shippingAddress;
    @SerializedName("ShippingMethod")
    public ShippingMethod shippingMethod;
    @SerializedName("Tax")
    public double tax;
    @SerializedName("RxIds")
    public ArrayList<String> rxIds;

    @SerializedName("BrandIdsOnOrder")
    public ArrayList<String> brandIdsOnOrder;
    @SerializedName("RxDetails")
    public ArrayList<RxDetail> rxDetailsList;

    @SerializedName("IsExam")
    public boolean isExam;
    @SerializedName("IsExamVoucher")
    public boolean isExamVoucher;
    @SerializedName("IsExamVoucherOnly")
    public boolean isExamVoucherOnly;

    /**
     * Local flag that travels through the parcel.
     */
    public boolean hasBeenViewed = false;

    public Order() {
    }

    public Order(Parcel p) {
        // A null Boolean was written as 0, so after unparceling it reads false rather than null.
        this.canBeDeleted = p.readByte() == 1;
        this.canShippingAddressBeChanged = p.readByte() == 1;
        this.customerCredit = p.readDouble();
        this.customerNumber = p.readString();
        this.discount = p.readDouble();
        this.estimatedShipTime = p.readString();
        this.orderDate = p.readString();
        this.orderNumber = p.readString();
        this.orderStatus = p.readString();
        this.orderTotal = p.readDouble();
        this.patients = new ArrayList<OrderDetailsPatient>();
        p.readTypedList(this.patients, OrderDetailsPatient.CREATOR);
        this.paymentDetails = new ArrayList<PaymentDetails>();
        p.readTypedList(this.paymentDetails, PaymentDetails.CREATOR);
        this.paymentMethod = (Payment) p.readValue(Payment.class.getClassLoader());
        this.rebateRedemptionUrl = p.readString();
        this.rebates = new ArrayList<Rebate>();
        p.readTypedList(this.rebates, Rebate.CREATOR);
        this.shipment = (Shipment) p.readValue(Shipment.class.getClassLoader());
        this.shippingAddress = (ShippingAddress) p.readValue(ShippingAddress.class.getClassLoader());
        this.shippingMethod = (ShippingMethod) p.readValue(ShippingMethod.class.getClassLoader());
        this.tax = p.readDouble();
        this.hasBeenViewed = p.readByte() == 1;
        this.rxIds = new ArrayList<String>();
        // Pairs with writeList; both string lists come last, so they must stay in this order on
        // both sides.
        p.readList(this.rxIds, String.class.getClassLoader());
        this.brandIdsOnOrder = new ArrayList<String>();
        p.readList(this.brandIdsOnOrder, String.class.getClassLoader());
    }


    public boolean hasValidTrackingUrl() {
        // Needs a shipment with a tracking URL that is not blank. For example, "  " gives false.
        if (shipment != null && shipment.trackingUrl != null) {
            //Check to see if order has tracking code
            if (StringUtils.isBlank(shipment.trackingUrl)) {
                return false;
            }
            return true;
        }
        return false;
    }


//Helper method to create string for Omniture tracking that describes all the lenses on this order.
    public String omnitureProductsDescription(boolean includeLeftDetails) {
        // A right item becomes "Popular;id;qty;total;,", where total is qty times unitPrice; for
        // example brand X, qty 2 at 10.0 gives "Popular;X;2;20.0;,". A left item becomes
        // "Popular;id" and never gets the trailing ";,".
        StringBuilder productList = new StringBuilder();
        for (OrderDetailsPatient orderDetailsPatient : patients) {
            for (OrderDetailsPrescription orderDetailsPrescription : orderDetailsPatient.prescriptions) {
                if (orderDetailsPrescription.rightItem != null) {
                    productList.append("Popular;").append(orderDetailsPrescription.rightItem.brandId)
                            .append(";").append(orderDetailsPrescription.rightItem.quantity)
                            .append(";").append(orderDetailsPrescription.rightItem.quantity * orderDetailsPrescription.rightItem.unitPrice)
                            .append(";,");
                }
                if (orderDetailsPrescription.leftItem != null) {
                    productList.append("Popular;").append(orderDetailsPrescription.leftItem.brandId);
                    // The left quantity and total are appended only when the caller asks for them.
                    if (includeLeftDetails) {
                        productList.append(";").append(orderDetailsPrescription.leftItem.quantity)
                                .append(";").append(orderDetailsPrescription.leftItem.quantity * orderDetailsPrescription.leftItem.unitPrice);
                    }

                }
            }
        }
        return productList.toString();
    }

    /**
     * The brand names of the order's lenses, each once, comma separated; empty when the order
     * lists no patients.
     */
    public String productsToStr() {
        List<String> brandNames = new ArrayList<>();
        if (patients != null) {
            for (OrderDetailsPatient orderDetailsPatient : patients) {
                if (orderDetailsPatient.prescriptions == null) {
                    continue;
                }
                for (OrderDetailsPrescription prescription : orderDetailsPatient.prescriptions) {
                    // Right is checked before left, so names keep their first-seen order. For
                    // example, right A, left A, then right B gives "A, B".
                    for (OrderDetailsItem item : new OrderDetailsItem[]{prescription.rightItem, prescription.leftItem}) {
                        if (item != null && item.brandName != null && !brandNames.contains(item.brandName)) {
                            brandNames.add(item.brandName);
                        }
                    }
                }
            }
        }
        // An empty list joins to an empty string.
        return TextUtils.join(", ", brandNames);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Boolean fields that Gson left null are written as false.
        parcel.writeByte((byte) (Boolean.TRUE.equals(canBeDeleted) ? 1 : 0));
        parcel.writeByte((byte) (Boolean.TRUE.equals(canShippingAddressBeChanged) ? 1 : 0));
        parcel.writeDouble(this.customerCredit);
        parcel.writeString(this.customerNumber);
        parcel.writeDouble(this.discount);
        parcel.writeString(this.estimatedShipTime);
        parcel.writeString(this.orderDate);
        parcel.writeString(this.orderNumber);
        parcel.writeString(this.orderStatus);
        parcel.writeDouble(this.orderTotal);
        // Each typed list here pairs with a readTypedList in the constructor. The whole sequence
        // must stay identical on both sides.
        parcel.writeTypedList(this.patients);
        parcel.writeTypedList(this.paymentDetails);
        parcel.writeValue(this.paymentMethod);
        parcel.writeString(this.rebateRedemptionUrl);
        parcel.writeTypedList(this.rebates);
        parcel.writeValue(this.shipment);
        parcel.writeValue(this.shippingAddress);
        parcel.writeValue(this.shippingMethod);
        parcel.writeDouble(this.tax);
        parcel.writeByte((byte) (hasBeenViewed ? 1 : 0));
        parcel.writeList(this.rxIds);
        parcel.writeList(this.brandIdsOnOrder);
    }

    /**
     * The factory Android uses to rebuild orders through the Parcel constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel parcel) {
            return new Order(parcel);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };


    public void populateBrandIdsOnOrder() {
        // Replaced up front, so repeated calls do not accumulate entries and the early return
        // leaves an empty list.
        this.brandIdsOnOrder = new ArrayList<>();

        if(App.customer == null || App.customer.patients == null || rxIds == null) {
            return;
        }

        for (Patient p: App.customer.patients) {
            for(Prescription prescription : p.prescriptions) {
                for (String id : rxIds) {
                    // For each stored prescription whose id is in rxIds, the left then right brand
                    // ids are added, with no de-duplication. For example, one matched prescription
                    // with brand B on both eyes gives [B, B].
                    if (prescription.prescriptionId.equals(id))
                    {
                        if(prescription.leftLens != null){
                            this.brandIdsOnOrder.add(prescription.leftLens.brandId);
                        }

                        if(prescription.rightLens != null) {
                            this.brandIdsOnOrder.add(prescription.rightLens.brandId);
                        }
                    }
                }
            }
        }
    }
}
