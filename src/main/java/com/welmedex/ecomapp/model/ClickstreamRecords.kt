package com.welmedex.ecomapp.model

/** The record wrapper of the clickstream endpoint: the record goes under "value". */
class ClickstreamRecords {
    /**
     * Stays null until set, and Gson then leaves "value" out of the JSON.
     */
    var value: ClickstreamRecord? = null
}
