/*
 * Shows one row per campaign setting in a RecyclerView, each with a switch for its group and, when
 * the setting asks for it, its identifier, an optional note and a dependency summary.
 * onBindViewHolder hands each setting to the holder's update, which writes every view it touches
 * on each call so a recycled row drops what an earlier setting left. When the user toggles a
 * switch, its label is recoloured; only while App.usingLocalCampaigns is set is the new state also
 * written into the setting and reported to the fragment's listener. updateCampaignList,
 * toggleSwitchesEnabled and overwriteCampaignValuesWithDeviceData change the shared
 * mCampaignSettings and mSwitchesEnabled state that later binds read.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.CampaignSettingsFragment
import com.welmedex.ecomapp.model.CampaignSetting

import java.util.ArrayList
import java.util.HashMap

class CampaignSettingsAdapter(
    context: FragmentActivity,
    campaignSettings: ArrayList<CampaignSetting> ,
    switchesEnabled:Boolean,
    switchListener: CampaignSettingsFragment.CampaignGroupSwitchCompatListener
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the row's views, looked up once when the row is inflated, and binds them to a setting
     * in update.
     */
    inner class CampaignSettingViewHolder(var container: View) :
            RecyclerView.ViewHolder(container) {
        var groupSwitch: SwitchCompat = container.findViewById(R.id.campaign_setting_group_switch)
        var identifierText: TextView =
                container.findViewById(R.id.campaign_setting_identifier_name)
        var campaignNote: TextView = container.findViewById(R.id.campaign_setting_note)
        var identifiierLayout: View = container.findViewById(R.id.campaign_setting_identifier_layout)
        var campaignDependencyText: TextView = container.findViewById(R.id.campaign_setting_dependencies)

        private fun toggleVisibility(view: View, shouldShow: Boolean) {
            view.visibility = if(shouldShow)View.VISIBLE else View.GONE
        }

        /**
         * First sets the text and visibility of the identifier block, then the switch's label,
         * checked state, enabled state, colour and listener; the listener is replaced on every
         * bind so it always acts on the setting currently shown.
         */
        fun update(campaignSetting: CampaignSetting) {
            //This is checking to see if we should show the identifiier and note
            if(campaignSetting.shouldShowIndentifier){

                identifierText.text = campaignSetting.identifier
                toggleVisibility(identifiierLayout, true)

                val note = campaignSetting.note
                if(note != null && !note.isNullOrBlank()){
                    campaignNote.text = campaignSetting.note
                    toggleVisibility(campaignNote, true)
                }
                else{
                    campaignNote.text = ""
                    toggleVisibility(campaignNote, false)
                }

                val dependencies = campaignSetting.dependencies
                if(dependencies != null){
                    if(dependencies!!.isNotEmpty()) {
                        // All dependencies go into one line, e.g. two entries named promo
                        // (enabled) and cart (disabled) give "Dependencies | promo:ON | cart:OFF".
                        var concatText = "Dependencies"
                        for (dep in dependencies) {
                            concatText += " | ${dep.name}:${if (dep.enabled) "ON" else "OFF"}"
                        }
                        campaignDependencyText.text = concatText
                    }
                    // An empty dependency list hides the line, so text left by an earlier binding
                    // is never shown.
                    toggleVisibility(campaignDependencyText, dependencies.isNotEmpty())
                }
                else{
                    toggleVisibility(campaignDependencyText, false)
                }
            }
            else{
                // The dependency text is hidden here too, so a recycled row cannot keep it visible
                // from an earlier binding.
                toggleVisibility(campaignNote, false)
                toggleVisibility(identifiierLayout, false)
                toggleVisibility(campaignDependencyText, false)
            }

            //Determines if the switch should be clickable or not
            groupSwitch.text = campaignSetting.groupName
            groupSwitch.isChecked = campaignSetting.isActive
            // mSwitchesEnabled is read at bind time, so a change made through
            // toggleSwitchesEnabled reaches a row only when it is bound again.
            groupSwitch.isEnabled = mSwitchesEnabled
            groupSwitch.setTextColor(
                    ContextCompat.getColor(
                            mContext,
                            if(campaignSetting.isActive) R.color.color_primary else R.color.medium_gray
                    )
            )
            //This will set dyanmic color for the text based on whether or not the switch is checked
            groupSwitch.setOnCheckedChangeListener { campaignSwitchControl, isChecked ->
                if(campaignSwitchControl.isPressed) {
                    groupSwitch.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            if (isChecked) R.color.color_primary else R.color.medium_gray
                        )
                    )
                    // Without local campaigns the switch moves and recolours, but the setting and
                    // the listener are left untouched.
                    if(App.usingLocalCampaigns) {
                        campaignSetting.isActive = isChecked
                        mListener.onCheckedChanged(
                            campaignSetting.identifier,
                            campaignSetting.groupName,
                            isChecked
                        )
                    }
                }
            }

        }
    }

    /**
     * These fields are read by the holder, which is why it is declared as an inner class.
     */
    var mContext = context
    /**
     * This is the list passed to the constructor, not a copy, so the clear and addAll in
     * updateCampaignList change the caller's list too.
     */
    var mCampaignSettings = campaignSettings
    var mSwitchesEnabled = switchesEnabled
    var mListener = switchListener;


    override fun getItemCount(): Int {
        return mCampaignSettings.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.campaign_setting_list_item, parent, false)
        return CampaignSettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CampaignSettingViewHolder
        val setting = mCampaignSettings[position]
        viewHolder.update(setting)
    }

    /**Updates list of campaign settings
     *
     * @param filteredCampaignSettings List of filtered campaign settings
     */
    fun updateCampaignList(filteredCampaignSettings: ArrayList<CampaignSetting>) {
        // The argument must be a different list from this one, since clearing first would
        // otherwise leave nothing to add back.
        mCampaignSettings.clear()
        mCampaignSettings.addAll(filteredCampaignSettings)
        notifyDataSetChanged()
    }

    /**
     * No notify call is made here, so rows already bound keep their old enabled state until they
     * are rebound.
     */
    fun toggleSwitchesEnabled(isEnabled:Boolean){
        mSwitchesEnabled = isEnabled
    }

    /**
     * For each setting whose identifier is a key in the map, marks it active only when its group
     * name equals the stored value; e.g. a stored entry checkout to B makes group B of checkout
     * active and group A inactive. Settings whose identifier is absent keep their state, and rows
     * are not refreshed here.
     */
    fun overwriteCampaignValuesWithDeviceData(storedCampaignData:HashMap<String, String>){
        if(mCampaignSettings != null && mCampaignSettings!!.size > 0){
            for(campaignSetting in mCampaignSettings){
                if(storedCampaignData != null && storedCampaignData!!.size > 0 && storedCampaignData!!.containsKey(campaignSetting.identifier)){
                    val groupName = storedCampaignData!![campaignSetting.identifier]
                    campaignSetting.isActive = campaignSetting.groupName == groupName
                }
            }
        }

    }
}
