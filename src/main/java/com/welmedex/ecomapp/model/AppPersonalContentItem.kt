package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** One labelled piece of personal content: the MAML of the banner shown in that slot. */
class AppPersonalContentItem(
    @SerializedName("Label") var label: String?,
    @SerializedName("Maml") var maml: String?
)
