/*
 * Reads a single Success flag from JSON; it stays false when absent.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class PasswordResetRequestResult {

    @SerializedName("Success")
    public boolean success;
}
