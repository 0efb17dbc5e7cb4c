package com.welmedex.ecomapp.model.abtest;

import com.google.gson.annotations.SerializedName;

/**
 * A group of an A/B campaign; value is its share (weight) of the assignment.
 */
public class TestGroup {

    @SerializedName("Name")
    public String name;
    /**
     * Weighed against the other groups' values; 0 when omitted.
     */
    @SerializedName("Value")
    public int value;
    @SerializedName("AppLandingPage")
    public String appLandingPage;
}
