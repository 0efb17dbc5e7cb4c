/*
 * Coupon result from the server: the code, whether and when it can be reissued, and two links.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class UnidaysCouponResult {

    @SerializedName("code")
    public String code;

    @SerializedName("canReissue")
    public boolean canReissue;

    @SerializedName("canReissueOn")
    public String canReissueOn;

    @SerializedName("url")
    public String url;

    @SerializedName("affiliateUrl")
    public String affiliateUrl;
}
