/*
 * Event carrying an optional landing page content response and a success flag.
 */
package com.welmedex.ecomapp.events

import com.welmedex.ecomapp.model.DynamicLandingPageContentResponse

class GetDynamicLandingPageContentEvent(
    var data: DynamicLandingPageContentResponse?,
    var success: Boolean
)
