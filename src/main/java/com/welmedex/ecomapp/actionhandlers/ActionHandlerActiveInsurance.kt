/*
 * Opens the active insurance landing screen from the action queue. It always waits for brands and
 * CMS content, waits for sign-in only if asked, and carries an empty params object.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.fragment.ActiveInsuranceLandingFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerActiveInsurance constructor(waitForSignIn: Boolean) : ActionHandler(JSONObject(),
    waitForSignIn,
    true,
    true,
    false,
    false,
    false) {
    override fun doAction(myActivity: MyActivity) {
        FragmentNavigationManager.clearBackStack("ActionHandlerActiveInsurance")
        // The helper receives the current sign-in flag, and what it puts on the back stack for
        // that value is decided by the helper.
        ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
        FragmentNavigationManager.navigateToFragment(myActivity,
            ActiveInsuranceLandingFragment::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.FORWARD)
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
