package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * An error of a back-end answer (code "0" means none), or one the app posts on the bus for the
 * user to see; result is the answer it came with, if any.
 */
public class Error {

    @SerializedName("Code")
    public String code;
    @SerializedName("Description")
    public String description;

    /**
     * Transient, so Gson neither reads nor writes it; only the app sets it after parsing.
     */
    public transient DataResult<?> result;

    /**
     * Gson builds instances through this no-argument constructor.
     */
    public Error() {
    }

    public Error(String description) {
        this.description = description;
    }
}
