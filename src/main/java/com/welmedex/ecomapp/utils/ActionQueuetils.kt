package com.welmedex.ecomapp.utils

import android.content.Intent
import android.net.Uri
import com.welmedex.ecomapp.actionhandlers.ActionHandler
import com.welmedex.ecomapp.actionhandlers.ActionHandlerAccountSettings
import com.welmedex.ecomapp.actionhandlers.ActionHandlerActiveInsurance
import com.welmedex.ecomapp.actionhandlers.ActionHandlerAfterpayCheckout
import com.welmedex.ecomapp.actionhandlers.ActionHandlerAfterpayRedirectToWeb
import com.welmedex.ecomapp.actionhandlers.ActionHandlerCart
import com.welmedex.ecomapp.actionhandlers.ActionHandlerContactUs
import com.welmedex.ecomapp.actionhandlers.ActionHandlerConversionExam
import com.welmedex.ecomapp.actionhandlers.ActionHandlerDiscontinuedLearnMore
import com.welmedex.ecomapp.actionhandlers.ActionHandlerExamGetStarted
import com.welmedex.ecomapp.actionhandlers.ActionHandlerExamInCartReminder
import com.welmedex.ecomapp.actionhandlers.ActionHandlerExamInsurance
import com.welmedex.ecomapp.actionhandlers.ActionHandlerLaunchDlp
import com.welmedex.ecomapp.actionhandlers.ActionHandlerLaunchHome
import com.welmedex.ecomapp.actionhandlers.ActionHandlerNewPrescription
import com.welmedex.ecomapp.actionhandlers.ActionHandlerOrderHistoryDetails
import com.welmedex.ecomapp.actionhandlers.ActionHandlerProductDetails
import com.welmedex.ecomapp.actionhandlers.ActionHandlerProductSearch
import com.welmedex.ecomapp.actionhandlers.ActionHandlerPromotionalLanding
import com.welmedex.ecomapp.actionhandlers.ActionHandlerResetPassword
import com.welmedex.ecomapp.actionhandlers.ActionHandlerSelectPatientNewSubscription
import com.welmedex.ecomapp.actionhandlers.ActionHandlerShowSmsOptIn
import com.welmedex.ecomapp.actionhandlers.ActionHandlerSignOut
import com.welmedex.ecomapp.actionhandlers.ActionHandlerSubscriptionDetails
import com.welmedex.ecomapp.actionhandlers.ActionHandlerTokenSignIn
import com.welmedex.ecomapp.actionhandlers.ActionHandlerUploadRx
import com.welmedex.ecomapp.actionhandlers.ActionHandlerWebView
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.UpdateCartBadgeEvent
import com.welmedex.ecomapp.fragment.HomeFragment
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import org.json.JSONObject
import java.util.Locale

/**
 * Turns links (app links, push action URLs, links inside the app) into ActionHandlers and queues
 * them on App.actionQueue. A link's "action" parameter (or, without one, the last part of its
 * path) names the handler; its other query parameters go along as the handler's params.
 */
class ActionQueuetils {

    companion object {

        /** Case-insensitive; null when the key is absent. */
        fun getStringFromReferringParams(key: String, params: JSONObject?): String? {
            // No params or an absent key gives null without reading any value.
            if (params == null || !BranchioHelper.referringParamsContainsKey(key, params)) {
                return null
            }
            return BranchioHelper.getStringFromReferringParams(key, params)
        }

        /**
         * The query parameters of the URL, keys lowercased, plus "action" (from the path when the
         * query has none), "url" and "ispushnotification".
         */
        @JvmOverloads
        fun buildJSONPayloadFromUrl(url: String?, isPushNotification: Boolean = false): JSONObject {
            val payload = JSONObject()
            // A null or blank URL gives an empty payload, with no action, url or push flag.
            if (url.isNullOrBlank()) {
                return payload
            }
            val uri = Uri.parse(url)
            // Keys are lowercased so lookups ignore the link's casing, but values keep theirs.
            // With a repeated name, getQueryParameter returns the first value. Example: path
            // /shop/Cart with query RxIds=12 gives rxids "12" and action "cart".
            uri.queryParameterNames.forEach { name ->
                payload.put(name.lowercase(Locale.ROOT), uri.getQueryParameter(name).orEmpty())
            }
            if (!payload.has("action")) {
                // Used only when no query key lowercases to "action". A URL with no path segment
                // gives "", which handleNewAction sends to home.
                payload.put("action", uri.lastPathSegment.orEmpty().lowercase(Locale.ROOT))
            }
            // These overwrite any query parameter with the same lowercased name.
            payload.put("url", url)
            payload.put("ispushnotification", isPushNotification)
            return payload
        }

        /**
         * Queues the handler the link names; a link naming none opens the home screen.
         */
        fun handleNewAction(myActivity: MyActivity, linkData: JSONObject) {
            // Set before anything is queued. handleQueueCompleteIfEmpty clears the flag once the
            // queue drains.
            App.deepLinkPayload = linkData
            App.isHandlingDeepLinkLaunch = true
            val signedIn = CustomerUtils.isSignedIn()
            val token = getStringFromReferringParams("token", linkData)
            val action = getStringFromReferringParams("action", linkData).orEmpty().lowercase(Locale.ROOT)
            // A token is queued to sign in ahead of the action, except for action "resetpassword",
            // whose token goes to the reset handler instead.
            if (!token.isNullOrBlank() && action != "resetpassword") {
                queue(myActivity, ActionHandlerTokenSignIn(token))
            }
            // A token sign-in makes the following actions wait for the signed-in customer.
            val waitForSignIn = signedIn || !token.isNullOrBlank()
            val orderNumber = getStringFromReferringParams("orderno", linkData)
            val brandId = getStringFromReferringParams("brandid", linkData)
            // An unknown or empty action falls to home, where a non-numeric tab becomes null. For
            // afterpaycheckout, a missing status counts as not "success". Cart's last argument is
            // true when rxids is absent or blank.
            val handler: ActionHandler = when (action) {
                "promotionallanding" -> ActionHandlerPromotionalLanding(brandId, linkData, waitForSignIn)
                "expressexamneworder", "examgetstarted" -> ActionHandlerExamGetStarted(linkData, waitForSignIn)
                "examincartreminder" -> ActionHandlerExamInCartReminder(
                    ExamUtils.getExamVoucherFromSharedPrefs(myActivity), linkData, waitForSignIn)
                "examinsurance" -> ActionHandlerExamInsurance(linkData, waitForSignIn)
                "conversionexam" -> ActionHandlerConversionExam(
                    getStringFromReferringParams("examvouchertoken", linkData), orderNumber, linkData, waitForSignIn)
                "reorder", "cart" -> ActionHandlerCart(null, null, null,
                    getStringFromReferringParams("rxids", linkData), getStringFromReferringParams("nonlensitems", linkData),
                    linkData, waitForSignIn, getStringFromReferringParams("rxids", linkData).isNullOrBlank())
                "orderdetails" -> ActionHandlerOrderHistoryDetails(orderNumber.orEmpty(), linkData, waitForSignIn)
                "productdetails" -> ActionHandlerProductDetails(brandId.orEmpty(), linkData, waitForSignIn)
                "productsearch" -> ActionHandlerProductSearch(
                    getStringFromReferringParams("filter", linkData).orEmpty(), linkData, waitForSignIn)
                "newprescription", "launchapptonewprescription" -> ActionHandlerNewPrescription(linkData, waitForSignIn)
                "uploadrx" -> ActionHandlerUploadRx(linkData, waitForSignIn)
                "accountsettings", "account-settings" -> ActionHandlerAccountSettings(linkData, waitForSignIn)
                "activeinsurance" -> ActionHandlerActiveInsurance(waitForSignIn)
                "contactus" -> ActionHandlerContactUs()
                "discontinuedlearnmore" -> ActionHandlerDiscontinuedLearnMore(linkData)
                "resetpassword", "passwordreset" -> ActionHandlerResetPassword(token, linkData, false)
                "subscriptiondetails" -> ActionHandlerSubscriptionDetails(
                    getStringFromReferringParams("subscriptionid", linkData).orEmpty(),
                    BranchioHelper.getBooleanFromReferringParams("snooze", linkData), linkData, waitForSignIn)
                "newsubscription" -> ActionHandlerSelectPatientNewSubscription()
                "smsoptin" -> ActionHandlerShowSmsOptIn()
                "signout" -> ActionHandlerSignOut(false)
                "dlp", "landingpage" -> ActionHandlerLaunchDlp(linkData, waitForSignIn,
                    getStringFromReferringParams("landingpage", linkData).orEmpty())
                "webview" -> ActionHandlerWebView(linkData)
                "afterpayredirect" -> ActionHandlerAfterpayRedirectToWeb(linkData)
                "afterpaycheckout" -> ActionHandlerAfterpayCheckout(
                    getStringFromReferringParams("status", linkData).equals("success", ignoreCase = true),
                    getStringFromReferringParams("orderToken", linkData), linkData)
                else -> ActionHandlerLaunchHome(getStringFromReferringParams("tab", linkData)?.toIntOrNull(), linkData, waitForSignIn)
            }
            queue(myActivity, handler)
        }

        /**
         * A handler waits for the signed-in customer only while the app has none; inside a
         * session it runs at once. A signed-out app has no sign-out to wait for. While the start
         * loads the kept session's customer, every handler waits for it, those built not to wait too.
         * The order list counts as available once it has come back, empty too, or when no one is signed in or signing in.
         */
        fun queue(myActivity: MyActivity, handler: ActionHandler) {
            // This can only set waitForSignIn; a handler's own true is never cleared here.
            if (CustomerUtils.isSignedIn() && App.customer == null) {
                handler.waitForSignIn = true
            }
            // The flags are: session with its customer loaded, signed out, and order list
            // available. && binds tighter than ||, so the last is retrieved || (signed out && not
            // waiting). A signed-out link with a token waits for the orders.
            handler.updateActionFlags(CustomerUtils.isSignedIn() && App.customer != null, !CustomerUtils.isSignedIn(),
                App.mostRecentOrderRetrieved || !CustomerUtils.isSignedIn() && !handler.waitForSignIn)
            App.actionQueue.queueActionHandler(myActivity, handler)
        }

        /** A link's token sign-in failed: the actions that wait for it go on signed out. */
        fun signInFailed(myActivity: MyActivity) {
            // Queued handlers stop waiting, then process runs the queue again signed out.
            App.actionQueue.activeQueue.forEach { it.waitForSignIn = false }
            App.actionQueue.process(myActivity)
        }

        /** Acts on a link from inside the app as if it had opened the app. */
        @JvmOverloads
        fun mockDeepLink(myActivity: MyActivity, linkData: JSONObject, cleanUpPush: Boolean = true) {
            if (cleanUpPush) {
                // Unless cleanUpPush is false, the launch stops counting as a push launch before
                // the link is handled.
                App.isPushNotificationLaunch = false
            }
            handleNewAction(myActivity, linkData)
        }

        /**
         * Opens the URL in the in-app browser. postHome rebuilds the back stack on the home
         * screen; otherwise back returns to the screen showing.
         */
        fun mockInternalBrowserLink(
            myActivity: MyActivity,
            url: String,
            cleanUpPush: Boolean,
            performManagedQueue: Boolean,
            eventJSONObject: JSONObject,
            postHome: Boolean = false
        ) {
            if (cleanUpPush) {
                App.isPushNotificationLaunch = false
            }
            // The JSON copy keeps the added keys out of the caller's object.
            val params = JSONObject(eventJSONObject.toString())
            params.put("redirect_url", url)
            // Stored as the text "true" or "false", the inverse of postHome.
            params.put("preserveBackStack", (!postHome).toString())
            val handler = ActionHandlerWebView(params)
            // Without the managed queue the page opens at once, ignoring sign-in waits and queue
            // blocks.
            if (performManagedQueue) {
                queue(myActivity, handler)
            } else {
                handler.doAction(myActivity)
            }
        }

        /** Opens the URL in the device's browser; postHome also returns the app to home. */
        fun mockExternalBrowserLink(myActivity: MyActivity, url: String, eventJSONObject: JSONObject, postHome: Boolean) {
            TrackingHelper.trackPage("External Browser - $url", "", null)
            myActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            if (postHome) {
                // Home waits for sign-in only when a session exists.
                queue(myActivity,
                    ActionHandlerLaunchHome(null, eventJSONObject, CustomerUtils.isSignedIn()))
            }
        }

        fun mockDLPLink(myActivity: MyActivity, appLandingPage: String, waitForSignIn: Boolean) {
            queue(myActivity, ActionHandlerLaunchDlp(JSONObject(), waitForSignIn, appLandingPage))
        }

        fun mockNewRxLink(myActivity: MyActivity, linkData: JSONObject) {
            queue(myActivity, ActionHandlerNewPrescription(linkData, CustomerUtils.isSignedIn()))
        }

        /** Puts the exam kept in the preferences back in the cart and opens the cart. */
        fun mockStateRestoreExamInCart(myActivity: MyActivity, waitForSignIn: Boolean) {
            queue(myActivity,
                ActionHandlerExamInCartReminder(ExamUtils.getExamVoucherFromSharedPrefs(myActivity), JSONObject(), waitForSignIn))
        }

        /** Puts the home screen for the sign-in state under the screen a link opens. */
        fun addHomeToBackStack(waitForSignIn: Boolean, myActivity: MyActivity) {
            // Waiting for a sign-in counts as signed in, so it gets the tabbed home.
            val home = if (waitForSignIn || CustomerUtils.isSignedIn()) HomeTabsFragment::class.java else HomeFragment::class.java
            FragmentNavigationManager.addFragmentToBackstack(myActivity, home, null, false)
        }

        fun addRxToCart(patient: Patient, prescription: Prescription) {
            // A prescription already in the cart is not added twice; the badge update is posted
            // either way.
            if (!CartUtils.isRxInCart(prescription.prescriptionId)) {
                App.cartManager.cartPatientList.add(CartUtils.createCartPatientForPrescription(patient, prescription))
            }
            App.bus.post(UpdateCartBadgeEvent())
        }

        fun shouldBlockActionQueue(): Boolean {
            // Any one of the three blocks holds the queue.
            return App.actionQueue.blockQueueForGetCustomer || App.actionQueue.blockQueueForExamRules ||
                    App.actionQueue.blockQueueForSignIn
        }

        /** Once every queued action ran, the launch is over and the progress overlay goes. */
        fun handleQueueCompleteIfEmpty(myActivity: MyActivity) {
            // Runs only when nothing is left queued; otherwise the launch state stays as it is.
            if (App.actionQueue.activeQueue.isEmpty()) {
                App.isHandlingDeepLinkLaunch = false
                // Cancels the navigation timeout only when one was started.
                myActivity.mNavTimeoutTimer?.cancel()
                myActivity.setContentLoaded(true)
            }
        }
    }
}
