package com.welmedex.ecomapp.model

import com.welmedex.ecomapp.utils.ClickstreamUtil
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Hashtable

/** What is posted to the clickstream endpoint: the schema of the event type and its records. */
class ClickstreamEvent(
    clickstreamRecords: ClickstreamRecords,
    clickstreamEventType: ClickstreamUtil.Companion.ClickstreamEventType
) {
    /**
     * Converting to a map turns this into a Double, because Gson reads every JSON number into an
     * untyped map as a Double. The map's key is "value_schema_id".
     */
    @SerializedName("value_schema_id")
    val valueSchemaId: Int = clickstreamEventType.valueSchemaId.value
    /**
     * Every event carries exactly one record wrapper. The list exists only because the endpoint's
     * body takes an array.
     */
    val records: List<ClickstreamRecords> = listOf(clickstreamRecords)

    /** The event as nested maps, as the tracker takes it; null members are left out. */
    fun toHashtable(): Hashtable<String, Any> {
        val gson = Gson()
        @Suppress("UNCHECKED_CAST")
        return gson.fromJson(gson.toJson(this), Hashtable::class.java) as Hashtable<String, Any>
    }
}
