/*
 * Gson model of one brand's product facts. Each field is read as a plain string from the key in
 * its SerializedName, so a missing key leaves that field null.
 */
package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Product facts of one brand, shown on its details card.
 */
public class BrandDetails {
    @SerializedName("BrandId")
    public String brandId;
    @SerializedName("LensType")
    public String lensType;
    @SerializedName("MaterialAndContent")
    public String materialAndContent;
    @SerializedName("Availability")
    public String availability;
    @SerializedName("Manufacturer")
    public String manufacturer;
    @SerializedName("WaterContent")
    public String waterContent;
    @SerializedName("PackageDetails")
    public String packageDetails;
    @SerializedName("Description")
    public String description;
}
