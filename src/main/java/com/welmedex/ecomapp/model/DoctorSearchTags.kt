package com.welmedex.ecomapp.model

/** The doctor picked from a search, with what was searched for. */
class DoctorSearchTags(
    val doctorId: Int,
    val clinicSearchText: String,
    val locationSearchText: String
) : ClickstreamTags()
