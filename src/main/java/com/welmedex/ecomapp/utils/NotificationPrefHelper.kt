/*
 * Stores the phone number the user opted in with. When SMS preferences are already loaded, it
 * switches every one of them to receive notifications and saves them through the REST client;
 * otherwise it posts an AdminError on the app bus.
 */
package com.welmedex.ecomapp.utils

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.NotificationPreference
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.SmsPreferencesData

class NotificationPrefHelper {
    companion object {
        fun handleSMSOptIn(mPhoneNumber: String) {
            App.textEnabledPhoneNumber = mPhoneNumber
            if (App.notificationPreferences?.smsPreferences?.isNotEmpty() == true) {
                //opted in via the order confirm screen, update the preferences
                ClickstreamUtil.sendSmsOptInEvent(mPhoneNumber)
                //turn the notifications on
                App.notificationPreferences.smsPreferences.forEach { it.receiveNotifications = true }
                val data = SmsPreferencesData()
                // The cast throws ClassCastException if the stored list is not an ArrayList.
                data.smsPreferences = App.notificationPreferences.smsPreferences as ArrayList<NotificationPreference>
                RestClient.getInstance().saveSmsPreferences(data)
            } else {
                //problem with back end
                App.bus.post(AdminError("SMS Opt In", "Failed to updated backend SMS prefs after opt-in"))
            }
        }
    }
}
