/*
 * Opens the prescription upload screen for the rxid found in the handler's params. The back stack
 * is cleared and rebuilt with HomeTabsFragment below, so the upload screen sits directly above
 * home.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.fragment.UploadRxWithExamFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerUploadRx(params: JSONObject, waitForSignIn: Boolean) :
    ActionHandler(params, waitForSignIn, true, true, false, false, false) {

    override fun doAction(myActivity: MyActivity) {

        val basket = Bundle()
        // The id is read into the bundle before the stack is touched and is handed to
        // UploadRxWithExamFragment. A missing rxid is stored as null.
        basket.putString("UploadRxId", ActionQueuetils.getStringFromReferringParams("rxid", params))
        FragmentNavigationManager.clearBackStack("ActionHandlerUploadRx")
        FragmentNavigationManager.addFragmentToBackstack(myActivity, HomeTabsFragment::class.java, null, false)
        FragmentNavigationManager.navigateToFragment(myActivity, UploadRxWithExamFragment::class.java, true, basket, FragmentNavigationManager.NavAnimDirection.FORWARD)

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
