package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The shipping address the back end deleted; posted on the bus.
 */
public class DeleteShippingAddressResponse {

    @SerializedName("Success")
    public boolean success;
    /**
     * The id or the address may be null when the reply omits it.
     */
    @SerializedName("ShippingAddressId")
    public String shippingAddressId;
    @SerializedName("ShippingAddress")
    public ShippingAddress shippingAddress;
}
