/*
 * JSON body holding only the Email string under the Email key.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class PasswordResetRequest {

    @SerializedName("Email")
    public String email;
}
