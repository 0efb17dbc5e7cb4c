/*
 * Builds one row for each test group of each campaign in App.campaigns. A row is on when its group
 * matches the active group for its campaign identifier. The rows are rebuilt after every switch
 * change, data-source change, filter edit or reset. The active groups come from
 * App.localActiveCampaigns when the local source is chosen and that map is non-null, and otherwise
 * from CampaignHelper.getActiveGroups(). Switch changes edit only the local map, and the adapter
 * is told to enable switches only when the local source is chosen. The reset button clears the
 * ABTesting preferences and both group maps.
 */
package com.welmedex.ecomapp.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.CampaignSettingsAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.CampaignSettingsBinding
import com.welmedex.ecomapp.model.CampaignSetting
import com.welmedex.ecomapp.utils.CampaignHelper

/**
 * Developer tool: every test group of every campaign, with the groups this device is in switched
 * on. With the local data source the switches pick the groups (App.localActiveCampaigns); with the
 * CMS source they only show what the campaigns rolled. The text field filters by campaign.
 */
class CampaignSettingsFragment : Fragment(), AnimateBack {

    /** Told when a group's switch is turned by the user. */
    interface CampaignGroupSwitchCompatListener {
        fun onCheckedChanged(identifier: String?, groupName: String?, isChecked: Boolean)
    }

    private var _binding: CampaignSettingsBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned before any listener that calls refreshList is attached.
     */
    private lateinit var mAdapter: CampaignSettingsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CampaignSettingsBinding.inflate(inflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.campaignSettingsToolbar, R.drawable.ic_back, R.color.white)
        binding.campaignSettingsToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.mainToolbarTitle.text = "Campaign settings"

        mAdapter = CampaignSettingsAdapter(requireActivity(), buildSettings(""), App.usingLocalCampaigns,
            object : CampaignGroupSwitchCompatListener {
                override fun onCheckedChanged(identifier: String?, groupName: String?, isChecked: Boolean) {
                    // A row without an identifier cannot be used as a map key, so its change is
                    // ignored.
                    if (identifier == null) return
                    // Turning on group B for campaign X replaces whatever group X had, so the map
                    // holds at most one group per campaign. Turning B off removes X only if B is
                    // still its group, so switching off a stale row does not clear a newer choice.
                    if (isChecked) {
                        App.localActiveCampaigns[identifier] = groupName
                    } else if (App.localActiveCampaigns[identifier] == groupName) {
                        App.localActiveCampaigns.remove(identifier)
                    }
                    refreshList()
                }
            })
        binding.campaignRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.campaignRecyclerView.adapter = mAdapter

        binding.dataSourceLocalRadioButton.isChecked = App.usingLocalCampaigns
        binding.dataSourceCmsRadioButton.isChecked = !App.usingLocalCampaigns
        binding.campaignSettingsRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            App.usingLocalCampaigns = checkedId == R.id.data_source_local_radio_button
            if (App.usingLocalCampaigns && App.localActiveCampaigns == null) {
                // Local groups start from the groups the campaigns rolled.
                App.localActiveCampaigns = HashMap(CampaignHelper.getActiveGroups())
            }
            // The switches become editable only with the local source, because only the local map
            // is changed by them.
            mAdapter.toggleSwitchesEnabled(App.usingLocalCampaigns)
            refreshList()
        }

        binding.campaignSettingsEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every text edit rebuilds the whole list with the current filter.
            override fun afterTextChanged(s: Editable?) = refreshList()
        })

        binding.clearPrefsButton.setOnClickListener {
            // Forgets the rolled numbers and groups, so every campaign rolls again.
            requireActivity().getSharedPreferences("ABTesting", Context.MODE_PRIVATE).edit().clear().apply()
            CampaignHelper.getActiveGroups().clear()
            App.localActiveCampaigns?.clear()
            refreshList()
        }
        return binding.root
    }

    private fun refreshList() {
        mAdapter.updateCampaignList(buildSettings(binding.campaignSettingsEditText.text.toString()))
    }

    private fun buildSettings(filter: String): ArrayList<CampaignSetting> {
        // Falls back to the rolled groups when the local source is off or the local map is null.
        val groups = (if (App.usingLocalCampaigns) App.localActiveCampaigns else null) ?: CampaignHelper.getActiveGroups()
        val settings = ArrayList<CampaignSetting>()
        for (campaign in App.campaigns?.campaigns.orEmpty()) {
            // Matching ignores case and accepts substrings, so the filter "cart" keeps a campaign
            // named "NewCartRefactor". When the filter is not blank, a campaign with a null
            // identifier is dropped.
            if (filter.isNotBlank() && campaign.identifier?.contains(filter, true) != true) continue
            campaign.testGroups.orEmpty().forEachIndexed { index, group ->
                settings.add(CampaignSetting(campaign.identifier, group.name, groups[campaign.identifier] == group.name, index == 0,
                    campaign.conditions?.joinToString()))
            }
        }
        return settings
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
