/*
 * Starts a fresh new-prescription flow. doAction resets the shared App prescription state, clears
 * the back stack, puts home at its base, and moves forward to FindLensDecisionFragment. The reset
 * comes before navigation so the new screen does not see an earlier cart patient, selected
 * prescription or partly filled prescription.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.FindLensDecisionFragment
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerNewPrescription(
    params: JSONObject,
    waitForSignIn: Boolean
) : ActionHandler(params, waitForSignIn, true, true, false, false, false){

    override fun doAction(myActivity: MyActivity) {
        App.newPrescription = NewPrescription()
        App.cartPatient = null
        App.selectedPrescriptionId = null
        FragmentNavigationManager.clearBackStack("ActionHandlerNewPrescription")
        ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
        FragmentNavigationManager.navigateToFragment(myActivity as FragmentActivity, FindLensDecisionFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }
    override fun logHandlerData() {
        // This handler logs under the tag "ActionQueue Handler status", not "ActionHandler status"
        // as its siblings do.
        Log.d("ActionQueue Handler status",this.baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return ActionHandlerNewPrescription::class.java.simpleName
    }


}
