/*
 * New customer details that Gson writes as JSON: name, a phone number with a text-capable flag,
 * and a shipping address nested as an Address.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class NewCustomer {

    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("IsTextEnabledNumber")
    public boolean isTextEnabledNumber;
    @SerializedName("ShippingAddress")
    public Address shippingAddress;
}
