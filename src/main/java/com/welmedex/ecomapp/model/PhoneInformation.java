/*
 * Maps a PhoneNumber string and an IsTextEnabledNumber flag to and from JSON fields.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class PhoneInformation {

    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("IsTextEnabledNumber")
    public boolean isTextEnabledNumber;
}
