/*
 * Opens the product search list filtered by a given string, on a freshly cleared back stack with
 * home beneath it. The filter reaches ProductSearchListFragment under the "FilterString" key, and
 * the handler runs only when shouldBlockActionHandler returns false.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.fragment.ProductSearchListFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerProductSearch(
    var filterString: String,
    params: JSONObject,
    waitForSignIn: Boolean,
) : ActionHandler(params, waitForSignIn, true, true, false, false, false){

    override fun doAction(myActivity: MyActivity) {
        // Clearing comes before addHomeToBackStack so only home sits below the search list.
        FragmentNavigationManager.clearBackStack("ActionHandlerProductSearch")
        ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
        val b = Bundle()
        b.putString("FilterString", filterString)
        FragmentNavigationManager.navigateToFragment(myActivity as FragmentActivity, ProductSearchListFragment::class.java, true, b, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }
    override fun logHandlerData() {
        Log.d("ActionHandler status",this.baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return ActionHandlerProductSearch::class.java.simpleName
    }

}
