/*
 * Opens the account settings screen with home tabs beneath it on the back stack. It can wait only
 * for sign-in, and every other wait is fixed to false.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.fragment.AccountSettingsFragment
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerAccountSettings(params: JSONObject, waitForSignIn: Boolean) : ActionHandler(params,
    waitForSignIn,
    false,
    false,
    false,
    false,
    false) {
    /**
     * Clearing first and then pushing home tabs without showing it means Back from account
     * settings returns to home tabs rather than to whatever screen was open before.
     */
    override fun doAction(myActivity: MyActivity) {
        FragmentNavigationManager.clearBackStack("ActionHandlerAccountSettings")
        FragmentNavigationManager.addFragmentToBackstack(myActivity,
            HomeTabsFragment::class.java,
            null,
            false)
        FragmentNavigationManager.navigateToFragment(myActivity,
            AccountSettingsFragment::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.NONE)
    }

    override fun logHandlerData() {
        Log.d("ActionHandler status", baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return this.javaClass.simpleName
    }
}
