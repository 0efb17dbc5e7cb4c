/*
 * Signs the user out by posting a SigningInEvent and then calling the activity's handleSignOut.
 * needsExamRules is passed straight through to the base handler.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.SigningInEvent
import com.welmedex.ecomapp.utils.ActionQueuetils
import org.json.JSONObject

class ActionHandlerSignOut(needsExamRules: Boolean) : ActionHandler(JSONObject(), false, false, false, needsExamRules, false, false) {

    override fun doAction(myActivity: MyActivity) {

        App.bus.post(SigningInEvent())

        myActivity.handleSignOut(null, true)
    }

    override fun readyForAction(): Boolean {
        // Both checks must pass. Either this handler's own block or the queue-wide block keeps it
        // waiting.
        return !shouldBlockActionHandler() && !ActionQueuetils.shouldBlockActionQueue()
    }

    override fun logHandlerData() {
        Log.d("ActionHandler status", getBaselineLogData() + " shouldBlockActionQueue: ${ActionQueuetils.shouldBlockActionQueue()}")
    }

    override fun getChildClassName(): String {
        return javaClass.simpleName
    }
}
