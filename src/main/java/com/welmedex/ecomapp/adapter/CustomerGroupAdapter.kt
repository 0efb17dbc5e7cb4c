/*
 * Lists the developer-tools customer groups in a RecyclerView, each row a checkbox whose changes
 * go to the fragment's CustomerGroupListener together with the group name. Rows read
 * App.cdpViewConfigurationGroups and App.debugToolsCustomerGroupOverrides directly at bind time,
 * so after the overrides change the list shows the new state only once its rows are rebound.
 */
package com.welmedex.ecomapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.CustomerGroupListItemBinding
import com.welmedex.ecomapp.fragment.DeveloperToolsFragment

/**
 * Developer tools: one checkbox per known customer group (App.cdpViewConfigurationGroups), checked
 * while the group is in App.debugToolsCustomerGroupOverrides.
 */
class CustomerGroupAdapter(private val mActivity: Activity, private val mListener: DeveloperToolsFragment.CustomerGroupListener) :
    RecyclerView.Adapter<CustomerGroupAdapter.ViewHolder>() {

    class ViewHolder(val binding: CustomerGroupListItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Read live from App on every call, so the adapter keeps no copy of its own.
     */
    override fun getItemCount(): Int = App.cdpViewConfigurationGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CustomerGroupListItemBinding.inflate(LayoutInflater.from(mActivity), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val groupName = App.cdpViewConfigurationGroups[position]
        val checkBox = holder.binding.customerGroupRadioButton
        // The listener is removed first so that setting the recycled row's state reports nothing.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = groupName
        checkBox.isChecked = App.debugToolsCustomerGroupOverrides.containsKey(groupName)
        // groupName is captured per bind, so a recycled row reports the group it now shows.
        checkBox.setOnCheckedChangeListener { view, isChecked -> mListener.onCheckChanged(view, isChecked, groupName) }
    }
}
