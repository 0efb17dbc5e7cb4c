package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The session of a newly created account; requestId tells which screen asked.
 */
public class CreateAccountResult {

    @SerializedName("SessionToken")
    public String sessionToken;

    public String requestId;
}
