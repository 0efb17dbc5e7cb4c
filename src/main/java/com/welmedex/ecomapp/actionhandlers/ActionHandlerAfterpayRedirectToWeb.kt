/*
 * Sends the user to home tabs and then opens the params' redirect_url in the device's browser app.
 * It waits for sign-in only when a session token exists at construction time.
 */
package com.welmedex.ecomapp.actionhandlers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.util.Log
import androidx.core.content.ContextCompat
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.TrackingHelper
import org.json.JSONObject

class ActionHandlerAfterpayRedirectToWeb(params: JSONObject) :
    ActionHandler(params, !App.account?.sessionToken.isNullOrBlank(), false, false, false, false, false) {
    override fun doAction(myActivity: MyActivity) {
        // Stops the activity's pending navigation timeout before this handler does its own
        // navigation.
        if (myActivity.mNavTimeoutTimer != null) {
            myActivity.mNavTimeoutTimer.cancel()
        }
        val launchUrl = ActionQueuetils.getStringFromReferringParams("redirect_url", params)
        MMLogger.leaveBreadcrumb("LaunchUrl $launchUrl")
        MMLogger.leaveBreadcrumb("WrappedUrl ${App.wrappedUrl}")
        val homeTabsBundle = Bundle()
        // Home tabs is told not to track its first page view, because this flow records an
        // external-browser page view just below.
        homeTabsBundle.putBoolean("TrackFirstPageView", false)
        FragmentNavigationManager.navigateToFragment(myActivity,
            HomeTabsFragment::class.java,
            true,
            homeTabsBundle,
            FragmentNavigationManager.NavAnimDirection.NONE)
        TrackingHelper.trackPage("External Browser - " + "afterpay", "", null)
        // The selector intent targets the default browser app, and EXTRA_APPLICATION_ID identifies
        // this app so the browser can reuse the same window for later links from it.
        val applicationIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
        applicationIntent.putExtra(Browser.EXTRA_APPLICATION_ID, AndroidUtils.getPackageName())
        applicationIntent.data = Uri.parse(launchUrl)
        ContextCompat.startActivity(myActivity, applicationIntent, null)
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
