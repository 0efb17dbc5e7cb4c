package com.welmedex.ecomapp.model.rest

import com.welmedex.ecomapp.model.NotificationPreference
import com.google.gson.annotations.SerializedName

/**
 * Body wrapper for the SMS preferences list.
 */
class SmsPreferencesData {
	/**
	 * Null when the response has no SmsPreferences key, since Gson then leaves the initial value.
	 */
	@SerializedName("SmsPreferences")
	var smsPreferences: ArrayList<NotificationPreference>? = null
}
