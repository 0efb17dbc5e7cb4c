package com.welmedex.ecomapp.model

/** The channel the app was opened from and its advertising campaign code. */
class TrafficChannelCapturedTags(val trafficChannel: String, val advertisingCampaignCode: String) : ClickstreamTags()
