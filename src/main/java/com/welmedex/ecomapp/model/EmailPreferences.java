/*
 * Wraps the server's EmailPreferences array as a list for Gson.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailPreferences {
    @SerializedName("EmailPreferences")
    public List<EmailPreference> emailPreferences;
}
