/*
 * Opens the contact-us screen as a fresh navigation stack: the back stack is cleared, a home entry
 * is placed beneath, and ContactUsFragment is shown without animation.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log

import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.ContactUsFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager

import org.json.JSONObject

class ActionHandlerContactUs() :
    ActionHandler(JSONObject(), !App.account?.sessionToken.isNullOrBlank(), false, false, false, false, false) {

    override fun doAction(myActivity: MyActivity) {
        FragmentNavigationManager.clearBackStack("ActionHandlerContactUs")
        ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
        FragmentNavigationManager.navigateToFragment(
            myActivity,
            ContactUsFragment::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.NONE
        )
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
