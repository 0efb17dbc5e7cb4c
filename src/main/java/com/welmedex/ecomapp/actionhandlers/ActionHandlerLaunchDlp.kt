/*
 * Opens a dynamic landing page chosen by name, on a back stack reset to home. doAction clears the
 * stack, adds home beneath through ActionQueuetils, then shows DynamicLandingPageFragment with the
 * page name under "AppLandingPage"; readyForAction lets it run only when shouldBlockActionHandler
 * returns false.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.fragment.DynamicLandingPageFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import java.util.Locale
import org.json.JSONObject

class ActionHandlerLaunchDlp(
    params: JSONObject,
    waitForSignIn: Boolean,
    var appLandingPage: String
) : ActionHandler(params, waitForSignIn, true, true, true, false, false){

    override fun doAction(myActivity: MyActivity) {
        FragmentNavigationManager.clearBackStack("ActionHandlerLaunchDlp")
        ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
        val args = Bundle()
        args.putString("AppLandingPage", appLandingPage)
        // The check lowercases with Locale.ROOT and tests containment, so a name such as
        // "UHCExamLanding_Spring" also sets the back flag.
        if (appLandingPage.lowercase(Locale.ROOT).contains("uhcexamlanding")) {
            args.putBoolean("ClearWaitForSignInInsuranceOnBack", true)
        }

        FragmentNavigationManager.navigateToFragment(myActivity as FragmentActivity, DynamicLandingPageFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.NONE)
    }
    override fun logHandlerData() {
        Log.d("ActionHandler status",baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return ActionHandlerLaunchDlp::class.java.simpleName
    }

}
