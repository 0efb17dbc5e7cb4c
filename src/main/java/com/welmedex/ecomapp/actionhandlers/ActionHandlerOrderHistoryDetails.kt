/*
 * Opens the details of one order with the tabbed home beneath it. doAction clears the back stack,
 * places HomeTabsFragment on it with tab 2 selected, then navigates to OrderHistoryDetailsFragment
 * with orderNumber, so the tabs screen sits under the details.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.fragment.OrderHistoryDetailsFragment
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerOrderHistoryDetails(
    var orderNumber: String,
    params: JSONObject,
    waitForSignIn: Boolean
) : ActionHandler(params, waitForSignIn, true, true, false, false, false){

    override fun doAction(myActivity: MyActivity) {
        FragmentNavigationManager.clearBackStack("ActionHandlerOrderHistoryDetails")
        var extras = Bundle()
        extras.putInt("activeTab", 2)
        FragmentNavigationManager.addFragmentToBackstack(myActivity as FragmentActivity, HomeTabsFragment::class.java, extras, false)

        // A new Bundle is made instead of reusing the first, which went to the back-stack entry;
        // the details screen receives only "OrderNumber".
        extras = Bundle()
        extras.putString("OrderNumber", orderNumber)
        FragmentNavigationManager.navigateToFragment(myActivity as FragmentActivity?, OrderHistoryDetailsFragment::class.java, true, extras, FragmentNavigationManager.NavAnimDirection.NONE)
    }
    override fun logHandlerData() {
        Log.d("ActionHandler status",this.baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return ActionHandlerOrderHistoryDetails::class.java.simpleName
    }

}
