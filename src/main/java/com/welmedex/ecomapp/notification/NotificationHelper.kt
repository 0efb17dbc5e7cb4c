/*
 * Reports whether a notification with id 5, which this code treats as the exam-in-cart
 * notification, is currently posted by the app.
 */
package com.welmedex.ecomapp.notification

import android.app.Activity
import android.app.NotificationManager

class NotificationHelper {

	companion object {

		fun checkIfExamInCartNotificationIsActive(activity: Activity): Boolean {

			// Check if the exam_in_cart notification is active
			val notificationManager: NotificationManager = NotificationUtil.getNotificationManager(activity)
			var examInCartNotificationIsActive = false

			// Scans the notification manager's active notifications and stops at the first one
			// whose id matches.
			for (activeNotification in notificationManager.activeNotifications) {
				if (activeNotification.id == 5) {
					examInCartNotificationIsActive = true
					break
				}
			}

			return examInCartNotificationIsActive
		}
	}
}
