/*
 * Builds Afterpay checkout requests from an order summary and opens the Afterpay portal in a
 * managed web view. It also manages the minimum and maximum order amounts held in
 * App.afterpayConfiguration. initAfterpayConfiguration seeds that configuration from shared
 * preferences or hardcoded fallbacks, then requests it remotely. buildFallbackConfiguration
 * rebuilds it, and storeAfterpayConfiguration persists it. The price check and price error dialog
 * both create the fallback first when it is null, so either can run before any remote fetch
 * completes.
 */
package com.welmedex.ecomapp.utils

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.ManagedWebViewFragment
import com.welmedex.ecomapp.handler.ManagedWebViewUrlLoadingHandler
import com.welmedex.ecomapp.model.AfterpayAddress
import com.welmedex.ecomapp.model.AfterpayAmount
import com.welmedex.ecomapp.model.AfterpayConsumer
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.rest.AfterpayCheckoutRequest
import com.welmedex.ecomapp.model.rest.AfterpayGetConfigurationResponse
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.phrase.Phrase

object AfterpayUtils {

	val AFTERPAY_CONFIG_UPDATE_TIME_KEY = "afterpay_config_update_time"
	val AFTERPAY_MIN_AMOUNT_KEY = "afterpay_min_amount"
	val AFTERPAY_MAX_AMOUNT_KEY = "afterpay_max_amount"
	/**
	 * Mutable; initAfterpayAuthData requests auth data only while this is blank.
	 */
	var AFTERPAY_AUTH_KEY = ""
	/**
	 * Amounts are kept as decimal strings and parsed with toFloat wherever they are compared or
	 * shown.
	 */
	val AFTERPAY_MIN_AMOUNT_FALLBACK = "35.00"
	val AFTERPAY_MAX_AMOUNT_FALLBACK = "1000.00"

	/**
	 * Returns null only when cartResult is null. Otherwise the shipping address, its phone number,
	 * the full name and the cart id must be non-null, or the !! assertions throw.
	 */
	fun getAfterpayCheckoutRequest(cartResult: OrderSummary?): AfterpayCheckoutRequest? {
		var afterpayCheckoutRequest: AfterpayCheckoutRequest? = null
		if (cartResult != null) {
			val totalAmount = AfterpayAmount(cartResult.orderTotal.toString())
			val shippingAddress = cartResult.shippingAddress
			val phoneNumber: String = shippingAddress!!.phoneNumber!!
			val firstName: String = shippingAddress.address.firstName
			val lastName: String = shippingAddress.address.lastName
			val email: String = App.customer.emailAddress
			val consumer = AfterpayConsumer(phoneNumber, firstName, lastName, email)
			val name: String = shippingAddress.address.getFullName()!!
			val streetAddress: String = shippingAddress.address.address1
			val suburb: String = shippingAddress.address.city
			val state: String = shippingAddress.address.state
			val postcode: String = shippingAddress.address.postalCode
			// The shipping address is also used as the billing address
			val afterpayAddressShipping = AfterpayAddress(name, streetAddress, suburb, state, phoneNumber, postcode)
			val orderId = cartResult.cartId!!
			// The cart id is passed as the request's order id.
			afterpayCheckoutRequest = AfterpayCheckoutRequest(totalAmount, consumer, afterpayAddressShipping, afterpayAddressShipping, orderId)
		}
		return afterpayCheckoutRequest
	}

	fun startWebviewAfterpayWebPortalActivity(
		activity: FragmentActivity,
		url: String,
		handler: ManagedWebViewUrlLoadingHandler,
		direction: FragmentNavigationManager.NavAnimDirection
	) {
		val bundle = Bundle().apply {
			putString("URL", url)
			putString("contentDescription", "showing website for $url")
			putBoolean("hideActionBar", true)
		}

		// The handler is handed over through App rather than the bundle, and is set before
		// navigating.
		App.managedWebViewUrlLoadingHandler = handler
		FragmentNavigationManager.navigateToFragment(activity, ManagedWebViewFragment::class.java, true, bundle, direction)
	}

	fun initAfterpayConfiguration(context: Context) {
		// Stored values seed the configuration only when nothing is in memory; the remote request
		// is made on every call.
		if (App.afterpayConfiguration == null) populateConfigurationFromStorage(context)
		RestSingleton.getInstance().getAfterpayConfiguration(context)
	}

	fun initAfterpayAuthData() {
		if (StringUtils.isBlank(AFTERPAY_AUTH_KEY)) {
			RestSingleton.getInstance().getAfterpayData()
		}
	}

	fun buildFallbackConfiguration(context: Context): AfterpayGetConfigurationResponse {
		// Attempt to retrieve any saved, previous values. If none, completely fall back to hardcoded fallback values
		var minimumAmount = AFTERPAY_MIN_AMOUNT_FALLBACK
		var maximumAmount = AFTERPAY_MAX_AMOUNT_FALLBACK
		if (App.afterpayConfiguration != null) {
			if (App.afterpayConfiguration!!.minimumAmount != null) {
				minimumAmount = App.afterpayConfiguration!!.minimumAmount!!
			}
			if (App.afterpayConfiguration!!.maximumAmount != null) {
				maximumAmount = App.afterpayConfiguration!!.maximumAmount!!
			}
		}

		// Always replaces the in-memory configuration. Each existing non-null bound is kept and
		// each missing one is filled from the fallback. Example: min null and max "500.00" gives
		// "35.00" and "500.00".
		App.afterpayConfiguration = AfterpayGetConfigurationResponse(minimumAmount, maximumAmount)
		// Saved with false, so the update timestamp is left untouched.
		storeAfterpayConfiguration(context, false)
		return App.afterpayConfiguration!!
	}

	fun showAfterpayPriceError(context: Context) {
		if (App.afterpayConfiguration == null) {
			App.afterpayConfiguration = buildFallbackConfiguration(context)
		}

		// Bounds are truncated to whole numbers for display; "35.99" shows as 35.
		val minPrice = App.afterpayConfiguration!!.minimumAmount!!.toFloat().toInt()
		val maxPrice = App.afterpayConfiguration!!.maximumAmount!!.toFloat().toInt()

		// Phrase fills the {minprice} and {maxprice} placeholders of the string resource.
		val message = Phrase.from(context.getString(R.string.afterpay_error_maximum_cost))
			.put("minprice", minPrice.toString())
			.put("maxprice", maxPrice.toString())
			.format().toString()

		val withEnabledWorkflow =
			MaterialAlertDialogBuilder(context, R.style.material_alert_dialog_theme)
				.setTitle(context.resources.getString(R.string.were_sorry_title))
				.setMessage(message)
				.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
				.setCancelable(true)
		withEnabledWorkflow.show()

	}

	fun storeAfterpayConfiguration(
		context: Context,
		wasConfigUpdatedFromAfterpay: Boolean
	) {
		// Requires App.afterpayConfiguration to be non-null; both bounds are written on each call.
		val settings = context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
		val editor = settings.edit()
		editor.putString(AFTERPAY_MIN_AMOUNT_KEY, App.afterpayConfiguration!!.minimumAmount)
		editor.putString(AFTERPAY_MAX_AMOUNT_KEY, App.afterpayConfiguration!!.maximumAmount)

		if (wasConfigUpdatedFromAfterpay) {
			// Only configurations flagged as coming from Afterpay stamp the time that
			// isAfterpayConfigExpired reads.
			editor.putLong(AFTERPAY_CONFIG_UPDATE_TIME_KEY, System.currentTimeMillis())
		}
		// apply persists asynchronously, unlike the commit used for the rating counter.
		editor.apply()
	}

	/**
	 * context may be null only when a configuration already exists; otherwise context!! throws.
	 */
	fun isDisqualifiedPriceForAfterpay(orderTotal: Double, context: Context?): Boolean {
		if (App.afterpayConfiguration == null) {
			App.afterpayConfiguration = buildFallbackConfiguration(context!!)
		}

		val minPrice = App.afterpayConfiguration!!.minimumAmount!!.toFloat()
		val maxPrice = App.afterpayConfiguration!!.maximumAmount!!.toFloat()

		// Bounds are inclusive: with "35.00" and "1000.00", a total of 35.00 qualifies and 1000.01
		// is disqualified.
		return orderTotal < minPrice || orderTotal > maxPrice
	}

	/**
	 * True when no update time was ever stored or the last one is over a day old. Example: stored
	 * 1,000 and now 86,401,001 gives a difference of 86,400,001, above 86,400,000, so the
	 * configuration is expired.
	 */
	private fun isAfterpayConfigExpired(context: Context): Boolean {
		val sharedPreferences = context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)

		val updateTime = sharedPreferences.getLong(AFTERPAY_CONFIG_UPDATE_TIME_KEY, 0)
		val isNotFirstUpdate = updateTime != 0L
		val oneDayInMillis = 86400000
		val isExpiredConfig = (System.currentTimeMillis() - updateTime) > oneDayInMillis
		return !isNotFirstUpdate || isExpiredConfig
	}

	private fun populateConfigurationFromStorage(context: Context) {
		val sharedPreferences = context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)

		// A missing key reads as an empty string, which the checks below replace with the
		// fallback, so both bounds end up set.
		var savedMin = sharedPreferences.getString(AFTERPAY_MIN_AMOUNT_KEY, "")!!
		var savedMax = sharedPreferences.getString(AFTERPAY_MAX_AMOUNT_KEY, "")!!
		if (StringUtils.isBlank(savedMin)) {
			savedMin = AFTERPAY_MIN_AMOUNT_FALLBACK
		}
		if (StringUtils.isBlank(savedMax)) {
			savedMax = AFTERPAY_MAX_AMOUNT_FALLBACK
		}

		App.afterpayConfiguration = AfterpayGetConfigurationResponse(savedMin, savedMax)
	}
}
