/*
 * Supplies a ListView with one SmsSettingsItemView per entry in smsPreferences. Rows are reused
 * where possible and cannot be clicked. A null list shows as zero rows.
 */
package com.welmedex.ecomapp.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.welmedex.ecomapp.model.NotificationPreference
import com.welmedex.ecomapp.view.SmsSettingsItemView

class SmsSettingsAdapter(activity: Activity) : BaseAdapter() {
    private val mActivity: Activity = activity
    var smsPreferences: ArrayList<NotificationPreference>? = null

    override fun getCount(): Int {
        return smsPreferences?.size ?: 0
    }

    override fun getItem(position: Int): NotificationPreference? {
        // This returns null when the list is null or empty. Otherwise it indexes the list
        // directly.
        return if (smsPreferences == null || smsPreferences!!.isEmpty()) { null } else smsPreferences!![position]
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // The item's hash code is used as its id, and 0 is used when there is no item.
        return item?.hashCode()?.toLong() ?: 0L
    }

    /**
     * Returning false for every position makes no row clickable or selectable.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Only a recycled SmsSettingsItemView is reused. Any other view is replaced by a fresh one
        // before updateView fills it.
        val itemView = if (convertView != null && convertView is SmsSettingsItemView) {
            convertView
        } else {
            SmsSettingsItemView(mActivity)
        }
        itemView.updateView(smsPreferences!![position])
        return itemView
    }
}
