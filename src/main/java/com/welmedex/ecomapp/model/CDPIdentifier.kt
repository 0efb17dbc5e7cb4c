package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** A named value put into a CDP layout's "{{id.Key}}" placeholder. */
class CDPIdentifier {
    @SerializedName("Key")
    var key: String? = null
    @SerializedName("Value")
    var value: String? = null
}
