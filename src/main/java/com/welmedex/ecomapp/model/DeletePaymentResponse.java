package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payment the back end deleted; posted on the bus.
 */
public class DeletePaymentResponse {

    /**
     * Null when the reply has no "DeletedPayment" member, so check it before use.
     */
    @SerializedName("DeletedPayment")
    public Payment deletedPayment;
}
