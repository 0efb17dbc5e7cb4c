/*
 * Opens a URL from params in WebViewFragment. Whether the base handler waits for sign-in is fixed
 * once, at construction, by whether the current account has a non-blank session token. doAction
 * cancels the activity's navigation timer, leaves a breadcrumb, tracks the page, and optionally
 * rebuilds the back stack before navigating.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.WebViewFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.TrackingHelper
import org.json.JSONObject

class ActionHandlerWebView(params: JSONObject) :
    ActionHandler(params, !App.account?.sessionToken.isNullOrBlank(), false, false, false, false, false) {

    override fun doAction(myActivity: MyActivity) {

        myActivity.mNavTimeoutTimer?.cancel()

        val url = ActionQueuetils.getStringFromReferringParams("redirect_url", params)
        // Missing values default to false. toBoolean is true only for "true" in any letter case,
        // so "1" or "yes" also give false.
        val preserveBackStack = ActionQueuetils.getStringFromReferringParams("preserveBackStack", params)?.toBoolean() ?: false
        val hideActionBar = ActionQueuetils.getStringFromReferringParams("hideactionbar", params)?.toBoolean() ?: false

        MMLogger.leaveBreadcrumb("Launching link through the in-app browser - url: $url")
        TrackingHelper.trackPage("In App Browser", "", null)

        // Unless preserveBackStack is true, the stack is cleared and home is re-added using the
        // waitForSignIn value chosen at construction.
        if (!preserveBackStack) {
            FragmentNavigationManager.clearBackStack("MyActivity.launchWebviewForUrl()")
            ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
        }
        val basket = Bundle()
        basket.putString("URL", url)

        basket.putString("contentDescription", "showing website for $url")
        basket.putBoolean("hideActionBar", hideActionBar)

        FragmentNavigationManager.navigateToFragment(myActivity, WebViewFragment::class.java, true, basket, FragmentNavigationManager.NavAnimDirection.NONE)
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
