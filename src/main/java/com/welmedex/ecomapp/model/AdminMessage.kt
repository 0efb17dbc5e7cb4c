/*
 * Gson model serialized as Details and Message; the init block prefixes details with a fixed
 * Android tag.
 */
package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

class AdminMessage(details: String, message: String?) {
    @SerializedName("Details")
    var details: String?

    @SerializedName("Message")
    var message: String? = null

    init {
        this.details = "Android_Admin_Message: $details"
        this.message = message
    }
}
