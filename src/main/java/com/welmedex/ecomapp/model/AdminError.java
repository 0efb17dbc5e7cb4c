package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * An error report for the back end's admin log, posted on the bus or sent directly.
 */
public class AdminError {

    @SerializedName("Details")
    public String details;
    @SerializedName("Message")
    public String message;

    /**
     * Details comes first in the constructor, then message.
     */
    public AdminError(String details, String message) {
        this.details = details;
        this.message = message;
    }
}
