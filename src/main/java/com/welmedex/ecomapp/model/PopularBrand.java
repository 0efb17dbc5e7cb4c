/*
 * A popular brand tile from the server, with an image URL, brand ids and a search term. getURL
 * removes the preset token and its trailing & wherever they appear in the URL.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PopularBrand {
    @SerializedName("ImageURL")
    public String URL;

    @SerializedName("PopularBrandIds")
    public ArrayList<String> brandIds;

    @SerializedName("MoreBrandsSearchTerm")
    public String moreBrandsSearchTerm;

    public String getURL() {
        return URL.replace("$responsive_homepage_brandimage_preset_222$&", "");
    }
}
