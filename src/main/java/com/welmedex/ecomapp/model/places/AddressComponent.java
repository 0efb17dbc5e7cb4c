package com.welmedex.ecomapp.model.places;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of a geocoded address (street number, route, postal code...) as the places service
 * returns it.
 */
public class AddressComponent {

    /**
     * The JSON keys are snake_case, so each field needs its SerializedName to be filled by Gson.
     */
    @SerializedName("long_name")
    public String longName;
    @SerializedName("short_name")
    public String shortName;
    /**
     * Null, not empty, when the reply has no types key.
     */
    @SerializedName("types")
    public List<String> types;
}
