package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a sign-in link, sent to exactly one of email or phone.
 */
public class MagicLinkSendRequest {

    @SerializedName("CustomerId")
    public String customerId;
    @SerializedName("Email")
    public String email;
    @SerializedName("PhoneNumber")
    public String phoneNumber;

    /**
     * Exactly one of email or phoneNumber is expected. This constructor does not check it.
     */
    public MagicLinkSendRequest(String customerId, String email, String phoneNumber) {
        this.customerId = customerId;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }
}
