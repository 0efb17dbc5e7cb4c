package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** The personal content items asked for by label. */
class AppPersonalContentResponse {
    @SerializedName("CollectionItems")
    var collectionItems: ArrayList<AppPersonalContentItem>? = null
}
