/*
 * Signs in with a token from outside the app. The token is placed in one field of a fresh Account,
 * which is then passed to the REST sign-in.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.model.Account
import com.welmedex.ecomapp.model.rest.RestSingleton
import org.json.JSONObject

class ActionHandlerTokenSignIn(val token: String) :
    ActionHandler(JSONObject(), false, false, false, false, true, false) {

    override fun doAction(myActivity: MyActivity) {
        val account = Account()
        // Length alone picks the field. A 71-character token becomes sessionToken, and a
        // 70-character or shorter one becomes autoSignInToken.
        if (token.length > 70) {
            account.sessionToken = token
        } else {
            account.autoSignInToken = token
        }
        RestSingleton.getInstance().signIn(account, true, myActivity)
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
