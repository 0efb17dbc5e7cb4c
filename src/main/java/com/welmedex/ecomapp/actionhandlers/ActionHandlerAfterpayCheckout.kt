/*
 * Hands an Afterpay checkout result to the rest of the app by storing it on App and posting it on
 * the event bus. It never waits for any app state.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.AfterpayCheckoutAvailableEvent
import org.json.JSONObject

class ActionHandlerAfterpayCheckout(var success: Boolean, var orderToken: String?, params: JSONObject) :
    ActionHandler(params, false, false, false, false, false, false) {
    override fun doAction(myActivity: MyActivity) {
        // Keeping the event on App as well as posting it leaves the latest result readable after
        // the bus post has been delivered.
        App.afterpayCheckoutAvailableEvent = AfterpayCheckoutAvailableEvent(orderToken, success)
        App.bus.post(App.afterpayCheckoutAvailableEvent)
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
