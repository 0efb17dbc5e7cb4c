/*
 * Gson-read answer to a sign-in link request: a success flag and error text.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class MagicLinkSendResponse {

    @SerializedName("Success")
    public boolean success;
    @SerializedName("Error")
    public String error;
}
