package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** The landing page asked for by its label. */
class DynamicLandingPageContentResponse {
    /**
     * Null when the reply has no page. Check isValid before showing it.
     */
    @SerializedName("CollectionItem")
    var collectionItem: CollectionItem? = null
}
