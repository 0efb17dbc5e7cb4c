/*
 * Carries only the member search token read back from an insurance search.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class InsuranceSearchResponse {

    @SerializedName("MemberSearchToken")
    public String memberSearchToken;
}
