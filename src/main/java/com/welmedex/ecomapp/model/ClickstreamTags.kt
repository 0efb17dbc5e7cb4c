package com.welmedex.ecomapp.model

import com.google.gson.Gson

/** The event-specific part of a clickstream record; each event type has its own tags class. */
abstract class ClickstreamTags {
    /** The tags as a log line: the class name and the tags as JSON. */
    val toReadableString: String
        get() = javaClass.simpleName + " " + Gson().toJson(this)
}
