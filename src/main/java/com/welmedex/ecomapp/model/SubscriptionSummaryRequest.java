/*
 * Request body that Gson writes with the keys below: subscription id, address and phone, patients
 * with their lines, payment and the chosen shipping option id. SubscriptionPatient builds it from
 * the edited details and then sets subscriptionId.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionSummaryRequest {

    @SerializedName("SubscriptionId")
    public String subscriptionId;
    @SerializedName("ShippingAddress")
    public Address shippingAddress;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("Patients")
    public List<NewOrderPatient> patients;
    @SerializedName("Payment")
    public Payment payment;
    @SerializedName("ShipOptionId")
    public String shipOptionId;
}
