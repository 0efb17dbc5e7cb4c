package com.welmedex.ecomapp.model

/** An id in the clickstream schema's union form: {"string": id}. */
class StringIdObj(val string: String)
