/*
 * Returns the user to a home screen, picking which one from App state and sign-in status,
 * optionally on a given tab. doAction clears the back stack and then takes one of three branches:
 * a pending exam sign-in, a signed-in or sign-in-awaiting user, or a signed-out user. After
 * navigating, it can add the primary user's prescription to the cart.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.HomeFragment
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.utils.CustomerUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import org.json.JSONObject

class ActionHandlerLaunchHome(
    var activeTabInt: Int?,
    params: JSONObject,
    waitForSignIn: Boolean
) : ActionHandler(params, waitForSignIn, true, true, false, false, false){

    /** Opened from the primary user's reorder reminder: that user's prescription goes into the cart, shown over home. */
    var reorderPrimaryUser = false

    override fun doAction(myActivity: MyActivity) {
        val extras = Bundle()
        // With a null tab no "activeTab" key is written, so the fragment receives an empty Bundle.
        if (activeTabInt != null) {
            extras.putInt("activeTab", activeTabInt!!)
        }
        FragmentNavigationManager.clearBackStack("ActionHandlerLaunchHome")
        // The flag is reset here so the next home launch takes a normal branch; HomeTabsFragment
        // is put under the exam landing, and extras goes unused, so activeTabInt is ignored on
        // this path.
        if (App.isExamSignIn) {
            App.isExamSignIn = false
            FragmentNavigationManager.addFragmentToBackstack(
                myActivity as FragmentActivity,
                HomeTabsFragment::class.java,
                null,
                false
            )
            ExamUtils.handleNavigationToExamLanding(myActivity, null, false, null)
        } else if (waitForSignIn || CustomerUtils.isSignedIn()) {
            FragmentNavigationManager.navigateToFragment(
                myActivity as FragmentActivity,
                HomeTabsFragment::class.java,
                true,
                extras,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
        } else {
            FragmentNavigationManager.navigateToFragment(
                myActivity as FragmentActivity,
                HomeFragment::class.java,
                true,
                extras,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
        }
        // This runs after whichever branch above, so the cart step follows the home navigation.
        if (reorderPrimaryUser) {
            OrderHelper.addPrimaryUserToCart(myActivity as FragmentActivity)
        }
    }
    override fun logHandlerData() {
        Log.d("ActionHandler status",baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return ActionHandlerLaunchHome::class.java.simpleName
    }

}
