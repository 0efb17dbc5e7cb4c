package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account found for a lookup; an empty custId means none matched.
 */
public class AccountLookupResult implements Serializable {
    @SerializedName("CustId")
    public String custId;
    @SerializedName("MaskedEmail")
    public String maskedEmail;
    /**
     * An array as Gson parses it. It is null when MaskedPhoneNumbers is missing, and empty when
     * the reply sends [].
     */
    @SerializedName("MaskedPhoneNumbers")
    public String[] maskedPhoneNumbers;
}
