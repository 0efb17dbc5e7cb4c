/*
 * Lets the customer turn push notification types on or off, then saves the result to the server
 * and to the local backup. The screen first draws switches from App.notificationPreferences or the
 * stored backup, then asks the server for the current list. When that arrives on the bus,
 * handlePushPreferences stores it in App and redraws the switches. showPreferences keeps two
 * PushPreferencesData built from the same list: mPrefs, which the switches edit, and
 * mOriginalPrefs, which Save compares against.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.PushSettingsBinding
import com.welmedex.ecomapp.model.NotificationPreferences
import com.welmedex.ecomapp.model.rest.PushPreferencesData
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.notification.NotificationUtil
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

/**
 * One switch per push notification type the customer has; Save sends the edited list when it
 * differs from what the screen opened with, and keeps it as the app's notification preferences.
 */
class PushSettingsFragment : ProgressFragment(), AnimateBack {

    private lateinit var binding: PushSettingsBinding
    private lateinit var mOriginalPrefs: PushPreferencesData
    private lateinit var mPrefs: PushPreferencesData

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TrackingHelper.trackPage("Push Preferences", "Account Settings", null)
        binding = PushSettingsBinding.inflate(inflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.pushSettingsToolbar, R.drawable.ic_back, R.color.white)
        binding.pushSettingsToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // Draws at once from what the app already holds, so the list shows while the server call
        // is pending.
        showPreferences(App.notificationPreferences ?: NotificationUtil.getNotificationPrefsBackup())
        // The customer's preferences on the server replace the kept ones once they arrive.
        RestClient.getInstance().getPushPreferences()

        binding.saveChangesButton.setOnClickListener {
            // Nothing is sent or stored when the switches match the opening state; Save leaves the
            // screen either way.
            if (!mPrefs.sameConfiguration(mOriginalPrefs)) {
                RestSingleton.getInstance().savePushPreferences(mPrefs, false)
                // The local copy is updated at once from mPrefs, without waiting for the server to
                // reply.
                val saved = NotificationPreferences()
                saved.pushPreferences = mPrefs.pushPreferences
                App.notificationPreferences = saved
                NotificationUtil.saveNotificationPrefsBackup(saved)
            }
            requireActivity().onBackPressed()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    @Subscribe
    fun handlePushPreferences(prefs: NotificationPreferences) {
        App.notificationPreferences = prefs
        // Old switches are removed first because showPreferences only adds views. Unsaved toggles
        // are lost, since both snapshots are rebuilt from the server list.
        binding.notificationsContainer.removeAllViews()
        showPreferences(prefs)
    }

    private fun showPreferences(current: NotificationPreferences?) {
        mOriginalPrefs = PushPreferencesData(current?.pushPreferences)
        mPrefs = PushPreferencesData(current?.pushPreferences)
        // Each switch writes straight into its own pref entry inside mPrefs.
        for (pref in mPrefs.pushPreferences!!) {
            val uiSwitch = SwitchCompat(requireContext())
            uiSwitch.text = pref.displayName
            uiSwitch.isChecked = pref.receiveNotifications
            uiSwitch.setOnCheckedChangeListener { _, isChecked -> pref.receiveNotifications = isChecked }
            binding.notificationsContainer.addView(uiSwitch)
        }
    }
}
