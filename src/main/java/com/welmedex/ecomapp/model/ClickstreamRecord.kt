package com.welmedex.ecomapp.model

import com.welmedex.ecomapp.utils.ClickstreamUtil

/** One clickstream event: its id, type, time, person, session and tags. */
class ClickstreamRecord(
    val id: String,
    val location: ClickstreamUtil.Companion.ClickstreamEventType,
    val timeStamp: Long,
    val personId: StringIdObj?,
    val sessionId: StringIdObj,
    val tags: ClickstreamTags
)
