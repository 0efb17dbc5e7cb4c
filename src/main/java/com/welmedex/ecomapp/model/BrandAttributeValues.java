package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The values a brand allows for one lens parameter (power, curve, colour...), and for colours the
 * image of each value, filled in by the app.
 */
public class BrandAttributeValues {

    @SerializedName("AttributeName")
    public String attributeName;
    @SerializedName("AttributeValues")
    public List<String> attributeValues = new ArrayList<>();

    /**
     * Null until Brand.putColorUrlsIntoAttribute fills it, in the order of attributeValues.
     */
    public List<String> colorImageUrls;
}
