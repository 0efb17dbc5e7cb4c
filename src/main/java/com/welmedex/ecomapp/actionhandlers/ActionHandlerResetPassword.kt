/*
 * Handles a launch from a password-reset intent. It leaves a breadcrumb, rebuilds the back stack
 * with the tabbed home at its base, and opens ResetPasswordFragment with the auto-login token.
 * Unlike the other handlers here, it passes false for every ActionHandler flag.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.fragment.ResetPasswordFragment
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMLogger
import org.json.JSONObject

class ActionHandlerResetPassword(
    var autoLoginToken: String?,
    params: JSONObject,
    waitForSignIn: Boolean,
) : ActionHandler(params, waitForSignIn, false, false, false, false, false){

    override fun doAction(myActivity: MyActivity) {
        MMLogger.leaveBreadcrumb("App launched from password reset intent")
        val authBundle = Bundle()
        // A null token is still written under "AutoLoginToken", so the key is present either way.
        authBundle.putString("AutoLoginToken", autoLoginToken)

        // The tag passed here names MyActivity.handlePasswordResetIntent() and not this class.
        FragmentNavigationManager.clearBackStack("MyActivity.handlePasswordResetIntent()")
        FragmentNavigationManager.addFragmentToBackstack(myActivity as FragmentActivity, HomeTabsFragment::class.java, null, false)
        FragmentNavigationManager.navigateToFragment(myActivity as FragmentActivity, ResetPasswordFragment::class.java, true, authBundle, FragmentNavigationManager.NavAnimDirection.NONE)
    }
    override fun logHandlerData() {
        Log.d("ActionHandler status",this.baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return ActionHandlerResetPassword::class.java.simpleName
    }

}
