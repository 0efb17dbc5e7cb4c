/*
 * Event carrying an optional personal content response and a success flag.
 */
package com.welmedex.ecomapp.events

import com.welmedex.ecomapp.model.AppPersonalContentResponse

class GetAppPersonalContentEvent(
    var data: AppPersonalContentResponse?,
    var success: Boolean
)
