/*
 * Opens DiscontinuedFragment for the prescription named by the rxid value in the link data,
 * putting that prescription into the fragment arguments when the customer has one with that id.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log

import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.DiscontinuedFragment
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager

import org.json.JSONObject

/**
 * The link data is kept in its own property, while the base class gets an empty JSONObject as its
 * params.
 */
class ActionHandlerDiscontinuedLearnMore(var linkData: JSONObject) : ActionHandler(JSONObject(), false, false, false, false, false, false) {
    override fun doAction(myActivity: MyActivity) {
        val rxId = ActionQueuetils.getStringFromReferringParams("rxid", linkData)
        val bundle = Bundle()
        // When no prescription matches, the bundle stays empty and the fragment still opens.
        val targetRx = App.customer.getPrescriptionForId(rxId)

        targetRx?.let {
            bundle.putSerializable("Prescription", targetRx)
        }

        FragmentNavigationManager.navigateToFragment(myActivity, DiscontinuedFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE)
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
