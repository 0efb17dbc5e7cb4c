/*
 * Shows the promotional exam landing page for a target brand. doAction stores targetBrandId in
 * App.privateLabelBrandId and then rebuilds the back stack with home at its base.
 * AquasoftExamDynamicLandingPageFragment is opened with no arguments, so this handler hands it the
 * brand only through that shared field.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.AquasoftExamDynamicLandingPageFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerPromotionalLanding(
    var targetBrandId: String?,
    params: JSONObject,
    waitForSignIn: Boolean
) : ActionHandler(params, waitForSignIn, true, true, true, false, false){

    override fun doAction(myActivity: MyActivity) {
        // A null targetBrandId is stored as is, replacing any brand set earlier.
        App.privateLabelBrandId = targetBrandId
        FragmentNavigationManager.clearBackStack("ActionHandlerPromotionalLanding")
        ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
        FragmentNavigationManager.navigateToFragment(myActivity as FragmentActivity, AquasoftExamDynamicLandingPageFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }
    override fun logHandlerData() {
        Log.d("ActionHandler status",this.baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return ActionHandlerPromotionalLanding::class.java.simpleName
    }

}
