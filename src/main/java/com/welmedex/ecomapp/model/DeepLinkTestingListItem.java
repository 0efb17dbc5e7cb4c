package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A deep link listed for testing in the debug menu: its name and the link it opens.
 */
public class DeepLinkTestingListItem {
    @SerializedName("Name")
    public String name;

    /**
     * Either is null when the list entry leaves that member out.
     */
    @SerializedName("Url")
    public String url;
}
