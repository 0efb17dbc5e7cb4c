package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The image of one lens colour: key is the colour's attribute value, value the image address.
 */
public class ColorImageUrl {

    /**
     * Either stays null when the reply leaves that member out.
     */
    @SerializedName("Key")
    public String key;
    @SerializedName("Value")
    public String value;
}
