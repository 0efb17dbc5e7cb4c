/*
 * Opens the SMS opt-in screen from an action that is always ready, so a queue runs it at once
 * rather than holding it.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.fragment.SmsOptInFragment
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerShowSmsOptIn() :
    ActionHandler(JSONObject(), false, false, false, false, false, false) {

    override fun doAction(myActivity: MyActivity) {

        // make sure there is a home screen beneath the opt-in screen
        if(App.backStack.isEmpty()) {
            FragmentNavigationManager.addFragmentToBackstack(myActivity, HomeTabsFragment::class.java, null, false)
        }

        // The opt-in fragment goes on top with a forward animation. A back stack that already had
        // entries is left as it was.
        FragmentNavigationManager.navigateToFragment(myActivity, SmsOptInFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)

    }

    /**
     * Unconditionally true, so this handler is never appended to the action queue.
     */
    override fun readyForAction(): Boolean {
        return true
    }

    override fun logHandlerData() {
        Log.d("ActionHandler status", getBaselineLogData())
    }

    override fun getChildClassName(): String {
        return javaClass.simpleName
    }
}
