/*
 * One row of order history: Order's fields plus the first address line, a status code, an exam
 * voucher token, the ordered prescriptions and the non-lens items, all read by Gson.
 * getPrescriptions returns the list itself, not a copy.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order of the order history list.
 */
public class OrderHistoryItem extends Order {

    @SerializedName("Address1")
    public String address1;
    @SerializedName("OrderStatusCode")
    public String orderStatusCode;
    @SerializedName("ExamVoucherToken")
    public String examVoucherToken;
    @SerializedName("Prescriptions")
    public List<OrderDetailsPrescription> prescriptions;
    @SerializedName("NonLensItems")
    public List<NonLensItem> nonLensItems;

    public List<OrderDetailsPrescription> getPrescriptions() {
        return prescriptions;
    }
}
