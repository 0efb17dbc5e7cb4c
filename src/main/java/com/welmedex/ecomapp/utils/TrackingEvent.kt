package com.welmedex.ecomapp.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One entry of the on-device analytics log (developer tools): its type ("page", "event",
 * "NAVIGATION" ...), its value, the data sent with it and when it happened.
 */
class TrackingEvent @JvmOverloads constructor(
    val mEventType: String,
    val mEventValue: String,
    val mContextData: Map<String, Any?>?,
    val mTimeStampCal: Calendar,
    val src: String = ""
) {
    /**
     * Formatted once, at construction, in US form such as 3:05:09 PM. Later changes to
     * mTimeStampCal do not update it.
     */
    val mTimeStampText: String = SimpleDateFormat("h:mm:ss a", Locale.US).format(mTimeStampCal.time)

    /** Whether the log shows the event's data rows. */
    var mIsExpanded = false
}
