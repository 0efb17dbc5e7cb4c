/*
 * Carries a Token and a NewPassword string as one JSON body.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class PasswordReset {

    @SerializedName("Token")
    public String token;
    @SerializedName("NewPassword")
    public String newPassword;
}
