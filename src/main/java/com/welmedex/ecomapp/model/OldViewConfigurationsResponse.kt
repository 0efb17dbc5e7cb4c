/*
 * Gson-mapped response that wraps a list of view configurations and the page analytics text.
 */
package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

class OldViewConfigurationsResponse {
    /**
     * A collection of ViewConfigurations.
     */
    @SerializedName("ViewConfigurations")
    var viewConfigurations: MutableList<OldViewConfiguration>? = null

    @SerializedName("TrackingPageAnalytics")
    var trackingPageAnalytics: String? = null

    /**
     * Has no SerializedName, so Gson maps it by the field name callingClass.
     */
    var callingClass: String? = null
}
