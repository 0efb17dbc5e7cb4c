/*
 * Server reply to an email address change, holding only a Success flag.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class ChangeEmailAddressResult {

    @SerializedName("Success")
    public boolean success;
}
