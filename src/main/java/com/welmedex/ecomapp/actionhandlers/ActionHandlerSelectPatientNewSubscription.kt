/*
 * Routes a request to start a new subscription toward the patient-selection step, but only while
 * HomeTabsFragment is the current fragment. On that screen it posts events on App.bus, switching
 * to tab 3 first when another tab is showing. On any other screen it posts an AdminError and shows
 * a dialog asking the user to go to the subscriptions tab. It is ready whenever the base class's
 * shouldBlockActionHandler check passes.
 */
package com.welmedex.ecomapp.actionhandlers

import android.content.DialogInterface
import android.util.Log
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.ActiveTabEvent
import com.welmedex.ecomapp.events.SelectPatientFromSubscriptionListEvent
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.json.JSONObject

class ActionHandlerSelectPatientNewSubscription() :
    ActionHandler(JSONObject(), true, true, true, false, false, false) {
    override fun doAction(myActivity: MyActivity) {

        if (FragmentNavigationManager.getCurrentFragment() is HomeTabsFragment) {

            // tab 3 is the subscriptions tab
            if (App.currentPageTab == 3) {
                App.bus.post(SelectPatientFromSubscriptionListEvent()) // navigate next
            } else {
                // The tab change is posted ahead of the selection event so that subscribers
                // receive the tab switch first.
                App.bus.post(ActiveTabEvent(3)) // navigate to the correct tab
                App.bus.post(SelectPatientFromSubscriptionListEvent()) // navigate next
            }

        } else {
            // On this path nothing navigates: the error goes out on the bus, and the dialog's only
            // button just dismisses it.
            App.bus.post(AdminError("Subscription DLP Nav Issue", "Patient select triggered, but not on subscription tab"))
            MaterialAlertDialogBuilder(myActivity, R.style.material_alert_dialog_theme)
                .setTitle("Something went wrong!")
                .setMessage("Please navigate to the subscriptions tab on the home screen to create a new subscription")
                .setPositiveButton("OK") { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                .show()
        }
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
