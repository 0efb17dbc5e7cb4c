/*
 * Shows one notification preference as a row with an optional category heading, a display name and
 * an on/off switch. Switch changes are written straight back into the bound NotificationPreference
 * object. updateView must run before the user can toggle, because the switch listener writes into
 * the lateinit preference, which is unset until then. Tapping anywhere on the switch row toggles
 * the switch, which goes through the same listener.
 */
package com.welmedex.ecomapp.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.welmedex.ecomapp.databinding.SmsSettingsItemBinding
import com.welmedex.ecomapp.model.NotificationPreference

/**
 * View component used on the SMS notification preferences screen to list the preferences
 * and manage the On/Off switches for turning notifications on and off.
 */
class SmsSettingsItemView(context: Context) : LinearLayout(context) {

    private var _binding: SmsSettingsItemBinding? = null
    private val binding get() = checkNotNull(_binding)

    private lateinit var mCategory: TextView
    private lateinit var mDisplayName: TextView
    private lateinit var mReceiveNotificationsSwitch: SwitchCompat
    private lateinit var mSwitchRow: View

    private lateinit var mSmsPreference: NotificationPreference

    init {
        _binding = SmsSettingsItemBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)

        mCategory = binding.smsSettingsCategory
        mDisplayName = binding.smsDisplayName
        mReceiveNotificationsSwitch = binding.smsReceiveNotifications
        mSwitchRow = binding.smsSwitchRow

        mReceiveNotificationsSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            mSmsPreference.receiveNotifications = isChecked
        }

        mSwitchRow.setOnClickListener {
            mReceiveNotificationsSwitch.toggle()
        }
    }

    fun updateView(smsPreference: NotificationPreference) {
        // Assigned before isChecked is set below, because changing the switch fires the listener,
        // which writes into this object.
        mSmsPreference = smsPreference
        mCategory.text = smsPreference.category
        mDisplayName.text = smsPreference.displayName
        mReceiveNotificationsSwitch.isChecked = smsPreference.receiveNotifications
        if (smsPreference.showCategory) {
            mCategory.visibility = View.VISIBLE
        } else {
            // GONE, unlike INVISIBLE, also frees the heading's space in the layout.
            mCategory.visibility = View.GONE
        }
    }
}
