/*
 * Holds the answer to saving a phone. CreatePhoneInformationEvent carries it, or null on failure.
 */
package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

public class PhoneInformationResponse {
    @SerializedName("Success")
    public boolean success;
}
