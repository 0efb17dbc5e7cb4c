package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Where a sign-in code can be sent for a customer: the masked email and masked phone numbers.
 */
public class MaskedEmailPhoneInfo implements Serializable {
    @SerializedName("CustomerId")
    public String customerId;
    @SerializedName("MaskedEmail")
    public String maskedEmail;
    /**
     * One customer may have several masked numbers. The list is null when the answer has no such
     * field.
     */
    @SerializedName("MaskedPhoneNumberList")
    public ArrayList<String> maskedPhoneNumberList;
}
