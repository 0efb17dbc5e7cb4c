/*
 * Opens one subscription's details on a rebuilt navigation stack. doAction clears the back stack
 * and puts the home tabs underneath with tab 3 active. It then prepares the subscription patient
 * from the id and the snooze flag, and finally shows SubscriptionDetailsFragment on top without
 * animation.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.fragment.SubscriptionDetailsFragment
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.SubscriptionHelper
import org.json.JSONObject

class ActionHandlerSubscriptionDetails(
    var subscriptionId: String,
    var snooze: Boolean,
    params: JSONObject,
    waitForSignIn: Boolean
) : ActionHandler(params, waitForSignIn, true, true, false, false, false) {
    override fun doAction(myActivity: MyActivity) {
        FragmentNavigationManager.clearBackStack("ActionHandlerSubscriptionDetails")

        val basket = Bundle()
        // The home tabs under the details screen get tab 3 as their active tab and
        // TrackFirstPageView set to false.
        basket.putBoolean("TrackFirstPageView", false)
        basket.putInt("activeTab", 3)
        FragmentNavigationManager.addFragmentToBackstack(myActivity, HomeTabsFragment::class.java, basket, false)

        // The patient is created and its snooze-sheet flag set before navigation, so that state is
        // already in place when the details fragment is opened.
        SubscriptionHelper.createSubscriptionPatient(subscriptionId)
        App.subscriptionDetailsPatient.setShowSnoozeSheetOnDetails(snooze)
        FragmentNavigationManager.navigateToFragment(myActivity, SubscriptionDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun logHandlerData() {
        Log.d("ActionHandler status", getBaselineLogData())
    }

    override fun getChildClassName(): String {
        return javaClass.simpleName
    }
}
