package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks for a sign-in code for a customer, sent to one masked email or masked phone number (the
 * other stays null).
 */
public class CreateAccountPinRequest implements Serializable {
    @SerializedName("CustomerId")
    public String customerId;
    @SerializedName("MaskedEmail")
    public String maskedEmail;
    /**
     * Null fields are left out of the JSON under Gson's default settings, so the unset choice is
     * not sent at all.
     */
    @SerializedName("MaskedPhoneNumber")
    public String maskedPhoneNumber;
}
