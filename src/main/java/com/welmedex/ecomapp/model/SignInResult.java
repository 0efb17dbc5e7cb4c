/*
 * Gson result of a sign-in; success stays false when the "Success" key is absent.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class SignInResult {

    @SerializedName("Success")
    public boolean success;
}
