/*
 * Describes one back end that can be chosen in the debug settings, read by Gson under the Name,
 * Url, Environment and RadioButtonId keys or built with the constructor.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A back-end address the debug settings can switch to.
 */
public class DebugEndpoint {

    @SerializedName("Name")
    public String name;
    @SerializedName("Url")
    public String url;
    @SerializedName("Environment")
    public String environment;
    @SerializedName("RadioButtonId")
    public String radioButtonId;

    public DebugEndpoint(String name, String url, String environment, String radioButtonId) {
        this.name = name;
        this.url = url;
        this.environment = environment;
        this.radioButtonId = radioButtonId;
    }
}
