/*
 * Wraps the server's Providers array as a list for Gson.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GigyaProviders { 

    @SerializedName("Providers")
    public List<GigyaProvider> providers;

}
