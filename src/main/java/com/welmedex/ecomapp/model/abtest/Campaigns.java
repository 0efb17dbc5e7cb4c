/*
 * Top-level wrapper for Gson: the Campaigns array becomes the campaigns list.
 */
package com.welmedex.ecomapp.model.abtest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Campaigns {

    @SerializedName("Campaigns")
    public List<Campaign> campaigns;
}
