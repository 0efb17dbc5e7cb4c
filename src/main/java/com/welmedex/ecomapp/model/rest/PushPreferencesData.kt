/*
 * Holds the push notification preferences serialized under the "PushPreferences" key. It can be
 * built from another list by wrapping each element in a new NotificationPreference. It also checks
 * two sets for a changed receive flag on any shared notification type.
 */
package com.welmedex.ecomapp.model.rest

import com.welmedex.ecomapp.model.NotificationPreference
import com.google.gson.annotations.SerializedName

class PushPreferencesData() {
	@SerializedName("PushPreferences")
	var pushPreferences: ArrayList<NotificationPreference>? = null

	/**
	 * Always leaves pushPreferences non-null; a null or empty input yields an empty list.
	 */
	constructor(otherPrefs: List<NotificationPreference>?) : this() {
		pushPreferences = ArrayList()
		if (otherPrefs != null && otherPrefs.isNotEmpty()) {
			for (otherPushPref in otherPrefs) {
				pushPreferences!!.add(NotificationPreference(otherPushPref))
			}
		}
	}

	/**
	 * Returns false only when a notification type id appears in both lists with differing
	 * receiveNotifications. Types found in only one list, or a null or empty list on either side,
	 * count as unchanged. Example: ours {1:true} and other {1:false, 2:true} gives false.
	 */
	fun sameConfiguration(otherPrefs: PushPreferencesData): Boolean {
		if (this.pushPreferences != null && this.pushPreferences!!.isNotEmpty() && otherPrefs != null && otherPrefs.pushPreferences != null && otherPrefs.pushPreferences!!.isNotEmpty()) {
			for (ourPushPref in this.pushPreferences!!) {
				for (otherPushPref in otherPrefs.pushPreferences!!) {
					if (ourPushPref.notificationTypeId == otherPushPref.notificationTypeId && ourPushPref.receiveNotifications != otherPushPref.receiveNotifications) {
						return false
					}
				}
			}
		}
		return true //no changes
	}
}
