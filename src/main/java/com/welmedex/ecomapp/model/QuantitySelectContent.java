/*
 * Holds the subscription text for quantity selection, filled by Gson. It covers the general and
 * per-quantity descriptions, one more description variant, and a more-info link with its alt text.
 * Keys missing from the JSON leave their fields null.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class QuantitySelectContent {

    @SerializedName("SubscriptionDescription")
    public String subscriptionDescription;
    @SerializedName("QuantitySubscriptionDescription")
    public String quantitySubscriptionDescription;
    @SerializedName("QuantitySubscriptionAquaSoftDescription")
    public String quantitySubscriptionAquaSoftDescription;
    @SerializedName("SubscriptionMoreInfoUrl")
    public String subscriptionMoreInfoUrl;
    @SerializedName("SubscriptionMoreInfoUrlAltText")
    public String subscriptionMoreInfoUrlAltText;
}
