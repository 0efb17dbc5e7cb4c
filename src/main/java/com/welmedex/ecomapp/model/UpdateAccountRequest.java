/*
 * Request body for the PUT /account call in ContactsService; each SerializedName sets the
 * capitalized JSON key the server reads for that field.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class UpdateAccountRequest {

    @SerializedName("UserName")
    public String userName;
    @SerializedName("Password")
    public String password;
    @SerializedName("SecureAccessToken")
    public String secureAccessToken;
    @SerializedName("IsAddingSecureAccessToken")
    public boolean isAddingSecureAccessToken;
}
