/*
 * Reply payload of PUT /account; Gson fills success from the Success key.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class UpdateAccountResult {

    @SerializedName("Success")
    public boolean success;
}
