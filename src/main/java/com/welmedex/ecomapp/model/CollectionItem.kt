package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/**
 * A landing page as the CMS stores it: rows of content labels, a background colour and the
 * template pinned to the bottom.
 */
class CollectionItem {
    /**
     * Each inner list is one row of labels. A list holding only empty rows still passes isValid.
     */
    @SerializedName("Content")
    var content: ArrayList<ArrayList<String>>? = null
    @SerializedName("BackgroundColor")
    var backgroundColor: String? = null
    @SerializedName("PinnedBottomTemplate")
    var pinnedBottomTemplate: String? = null

    /** A page can be shown only when it names at least one row of content. */
    val isValid: Boolean
        get() = !content.isNullOrEmpty()
}
