package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the back end deleted a patient; posted on the bus.
 */
public class DeletePatientResponse {

    /**
     * A missing "Success" member reads as false, just like a failure.
     */
    @SerializedName("Success")
    public boolean success;
}
