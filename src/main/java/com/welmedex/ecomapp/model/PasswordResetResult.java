/*
 * Reads a Success flag and a Username string from one JSON response.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class PasswordResetResult {

    @SerializedName("Success")
    public boolean success;
    @SerializedName("Username")
    public String username;
}
