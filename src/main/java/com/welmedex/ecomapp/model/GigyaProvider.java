/*
 * One login provider from the server, with its name and logo URL.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class GigyaProvider {

    @SerializedName("Name")
    public String name;

    @SerializedName("LogoURL")
    public String logoUrl;
}
