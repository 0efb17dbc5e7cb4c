/*
 * Runs a deferred app action only once the app state it depends on is ready. Each constructor flag
 * says whether the action must wait for sign-in, brands, CMS content, exam eligibility rules,
 * sign-out or order history. updateActionFlags clears flags as those conditions are met, and
 * shouldBlockActionHandler combines them. Subclasses decide readiness in readyForAction and do the
 * work in doAction.
 */
package com.welmedex.ecomapp.actionhandlers

import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import org.json.JSONObject

abstract class ActionHandler(
    params: JSONObject,
    waitForSignIn: Boolean,
    waitForBrands: Boolean,
    waitForCMS: Boolean,
    waitForExamRules: Boolean,
    waitForSignOut: Boolean,
    waitForOrders: Boolean
) {
    var params: JSONObject = params
    var waitForSignIn: Boolean = waitForSignIn
    var waitForBrands: Boolean = waitForBrands
    var waitForCMS: Boolean = waitForCMS
    var waitForExamRules: Boolean = waitForExamRules
    var waitForSignOut: Boolean = waitForSignOut
    var waitForOrders: Boolean = waitForOrders

    /**
     * Sign-in and sign-out are read from the stored flags. The other four re-check App state on
     * each call, so a brands wait stops blocking as soon as App.brands fills, even before
     * updateActionFlags runs.
     */
    fun shouldBlockActionHandler(): Boolean {
        return waitForSignIn || waitForBrands() || waitForCMS() || waitForExamRules() || waitForSignOut || waitForOrders()
    }

    fun waitForBrands(): Boolean {
        return waitForBrands && (App.brands == null || App.brands.isEmpty())
    }

    /**
     * An empty or null cache still stops blocking once the prefetch is complete, so a prefetch
     * that returns nothing cannot hold the action forever.
     */
    fun waitForCMS(): Boolean {
        return waitForCMS && (App.cmsCache == null || App.cmsCache.isEmpty()) && !App.cmsPrefetchComplete
    }

    fun waitForExamRules(): Boolean {
        return waitForExamRules && App.expressExamEligibilityRules == null
    }

    fun waitForOrders(): Boolean {
        return waitForOrders && (App.orderHistoryItems == null || App.orderHistoryItems.isEmpty())
    }

    /**
     * Flags only ever go from true to false here. Sign-in and sign-out can be cleared only through
     * the arguments, because no App state is checked for them.
     */
    fun updateActionFlags(signedIn: Boolean, signOutComplete: Boolean, orderListAvailable: Boolean) {
        if (waitForSignIn && signedIn) {
            waitForSignIn = false
        }
        if (waitForBrands && App.brands != null && App.brands.isNotEmpty()) {
            waitForBrands = false
        }
        if (waitForCMS && App.cmsCache != null && App.cmsCache.isNotEmpty()) {
            waitForCMS = false
        } else if (waitForCMS && App.cmsPrefetchComplete) {
            waitForCMS = false
        }
        if (waitForExamRules && App.expressExamEligibilityRules != null) {
            waitForExamRules = false
        }
        if (waitForSignOut && signOutComplete) {
            waitForSignOut = false
        }
        // Orders count as ready if history has entries, or if the caller reports that the list is
        // available even when it is empty.
        if (waitForOrders && App.orderHistoryItems != null && App.orderHistoryItems.isNotEmpty()) {
            waitForOrders = false
        } else if (waitForOrders && orderListAvailable) {
            waitForOrders = false
        }
    }

    /**
     * Four of the six values come from the live wait functions, so the log shows what is blocking
     * now rather than the raw stored flags.
     */
    @get:JvmName("baselineLogData")
    val baselineLogData: String
        get() = "AH: " +
                getChildClassName() +
                ", waitForSignIn:" +
                waitForSignIn +
                ", waitForBrands:" +
                waitForBrands() +
                ", waitForCMS:" +
                waitForCMS() +
                ", waitForExamRules:" +
                waitForExamRules() +
                ", waitForSignOut:" +
                waitForSignOut +
                ", waitForOrders:" +
                waitForOrders()

    /**
     * The getter's JVM name is changed to baselineLogData so this function can take the
     * getBaselineLogData JVM signature without a clash. Both return the same string.
     */
    fun getBaselineLogData(): String = baselineLogData

    abstract fun doAction(myActivity: MyActivity)

    abstract fun logHandlerData()
    //make all child classes implement this
    abstract fun getChildClassName(): String
    /**
     * Each handler shown here implements this as the negation of shouldBlockActionHandler.
     */
    abstract fun readyForAction(): Boolean
}
