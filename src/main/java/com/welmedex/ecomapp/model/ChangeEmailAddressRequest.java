/*
 * Request body that carries a user name and a password under the UserName and Password JSON keys.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class ChangeEmailAddressRequest {

    @SerializedName("UserName")
    public String username;

    @SerializedName("Password")
    public String password;
}
