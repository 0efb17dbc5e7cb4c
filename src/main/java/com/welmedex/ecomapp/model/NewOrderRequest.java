/*
 * Body of a place-order request that Gson writes as JSON: shipping address, one entry per patient,
 * the payment, the chosen ship option id, an Rx capture flag and the exam cost as a float.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewOrderRequest {

    @SerializedName("ShippingAddress")
    public ShippingAddress shippingAddress;
    @SerializedName("Patients")
    public List<NewOrderPatient> patients;
    @SerializedName("Payment")
    public PaymentRequest payment;
    @SerializedName("ShipOptionId")
    public String shipOptionId;
    @SerializedName("RxCapture")
    public boolean rxCapture;
    @SerializedName("ExamCost")
    public float examCost;
}
