/*
 * Gson-mapped model of one view configuration entry, read from keys such as CmsLabel, Experience
 * and JsonContent.
 */
package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/**
 * Represents data returned for a specific ViewConfiguration model.
 */
class OldViewConfiguration {
    /**
     * The label given to the view.
     */
    @SerializedName("CmsLabel")
    var appPersonalContentLabel: String? = null

    @SerializedName("ComponentIdentifiers")
    var componentIdentifiers: MutableList<CDPIdentifier>? = null

    /**
     * Filled from the Experience key, though the property is named slot.
     */
    @SerializedName("Experience")
    var slot: String? = null

    /**
     * True only when jsonContent and slot are both non-null and not blank, so a slot with
     * whitespace-only jsonContent gives false.
     */
    val isPopulated: Boolean
        get() = !jsonContent.isNullOrBlank() && !slot.isNullOrBlank()



    @SerializedName("Source")
    var source: String? = null

    @SerializedName("JsonContent")
    var jsonContent: String? = null

    @SerializedName("Analytics")
    var analytics: String? = null
}
