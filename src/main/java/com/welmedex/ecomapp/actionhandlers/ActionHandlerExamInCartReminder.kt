/*
 * Handles a tap on an exam-in-cart reminder. It turns off the home-tabs alert flag, then either
 * restores the given exam voucher into the cart and opens the cart over a home-tabs base, or, when
 * there is no voucher, resets navigation to home tabs alone.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log

import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.CartFragment
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.model.NewOrderNonLensItem
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

import org.json.JSONObject

class ActionHandlerExamInCartReminder(
    var mExamVoucher: NewOrderNonLensItem?,
    params : JSONObject,
    waitForSignIn : Boolean
) : ActionHandler(
    params,
    waitForSignIn,
    true,
    true,
    false,
    false,
    false
) {

    override fun doAction(myActivity: MyActivity) {
        App.showExamInCartAlertOnHomeTabs = false
        // Copied to a local val so the null check smart-casts; the var property could change
        // between the check and its use.
        val examVoucher = mExamVoucher
        if (examVoucher != null) {
            CartUtils.stateRestoreExamInCart(examVoucher, myActivity)
            TrackingHelper.trackEvent("HomeExamInCartPushNotificationTapped", "PushNotification", null)
            FragmentNavigationManager.clearBackStack("ActionHandlerExamInCartReminderSuccess")
            // HomeTabsFragment is placed under the cart, so going back from the cart leads there.
            FragmentNavigationManager.addFragmentToBackstack(myActivity, HomeTabsFragment::class.java, null, false)
            FragmentNavigationManager.navigateToFragment(myActivity, CartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
        } else {
            // The tag passed to clearBackStack differs per branch, which tells success from
            // failure.
            FragmentNavigationManager.clearBackStack("ActionHandlerExamInCartReminderFailure")
            FragmentNavigationManager.addFragmentToBackstack(myActivity, HomeTabsFragment::class.java, null, false)
        }
    }

    override fun getChildClassName(): String {
        return javaClass.simpleName
    }

    override fun logHandlerData() {
        Log.d("ActionHandler status", getBaselineLogData())
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }
}
