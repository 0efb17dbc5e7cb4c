/*
 * Reads and updates app-rating counters in a private shared preferences file, and resets the
 * global App checkout state after an order. The rating helpers share one preferences file name and
 * its keys. saveRatingTimesShown reads the stored count through getRatingTimesShown before writing
 * the incremented value back.
 */
package com.welmedex.ecomapp.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.rest.RestSingleton

class AccountUtils {

	companion object {

		fun getHasRatedApp(activity: Activity): Boolean {
			// Defaults to false when the flag was never written.
			val prefs: SharedPreferences = activity.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
			return prefs.getBoolean("HAS_RATED_APP", false)
		}

		fun getRatingTimesShown(activity: Activity): Int {
			val prefs: SharedPreferences = activity.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
			return prefs.getInt("RATING_TIMES_SHOWN", 0)
		}

		fun saveRatingTimesShown(activity: Activity) {
			val prefs: SharedPreferences = activity.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
			val modifyPrefs: SharedPreferences.Editor = prefs.edit()
			// Read-then-increment: a stored 2 becomes 3, and a missing key reads as 0, so the
			// first call stores 1.
			val timesShown = getRatingTimesShown(activity) + 1
			modifyPrefs.putInt("RATING_TIMES_SHOWN", timesShown)
			// commit writes synchronously, so the new count is persisted when this returns.
			modifyPrefs.commit()
		}

		/**
		 * Run after an order is placed: marks the customer as having ordered, wipes the
		 * in-progress cart and checkout state, then refreshes the order list (the kept one lacks the
		 * new order) and subscriptions.
		 */
		fun clearOrderInformation() {
			// The customer flags are set only when a customer is loaded; the rest of the state is
			// cleared regardless.
			if (App.customer != null) {
				App.customer.hasPlacedInAppOrder = true
				App.customer.hasPlacedOrder = true
			}
			App.newPrescription = null
			App.selectedBrand = null
			// The patient list is replaced with a fresh list, while the non-lens items are cleared
			// in place.
			App.cartManager.cartPatientList = ArrayList()
			App.cartManager.selectedNonLensItems.clear()
			App.cartPatient = null
			App.selectedPrescriptionId = null
			App.prescriptionBeingEdited = null
			App.orderSummaryResult = null
			App.order = null
			App.shippingOptions = null
			App.orderHistoryItems = null
			RestSingleton.getInstance().getOrderHistory()
			RestSingleton.getInstance().getSubscriptionList(true)
		}
	}
}
