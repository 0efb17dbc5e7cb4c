package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A method a CMS condition calls on a variable's value, with the values it is called with.
 */
public class CMSMethod {

    @SerializedName("Name")
    public String name;
    /**
     * Each argument is itself a CMSVariable, read like any other value.
     */
    @SerializedName("Parameters")
    public List<CMSVariable> parameters;
}
