package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A named value put into a promo banner's text placeholder of the same key.
 */
public class ComponentIdentifier {

    /**
     * Gson fills these private fields by reflection, not through the setters. A member missing
     * from the reply leaves its field null.
     */
    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
