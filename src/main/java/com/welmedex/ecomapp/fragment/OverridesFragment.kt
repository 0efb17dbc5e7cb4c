/*
 * Builds a developer screen where each App override flag gets a Compose switch, plus a button that
 * draws the exam-in-cart campaign number again. Every row is an Override holding a title and a
 * getter and setter lambda onto one App flag. OverrideRow reads the flag once into Compose state,
 * and each toggle writes the flag back and, while persistence is on, saves all overrides. The XML
 * layout holds the toolbar, the ComposeView and the campaign button with its text, all reached
 * through a binding that exists only between onCreateView and onDestroyView.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.compose.LightColors
import com.welmedex.ecomapp.compose.walsheimRegular
import com.welmedex.ecomapp.databinding.OverridesBinding
import com.welmedex.ecomapp.utils.CampaignHelper

/**
 * Developer tool: switches for the App override flags, kept across launches while "Persist
 * overrides" is on, and a button that rolls the exam-in-cart notification campaign again.
 */
class OverridesFragment : Fragment(), AnimateBack {
    /**
     * Holds the binding only while the view exists; it is cleared in onDestroyView so the fragment
     * does not keep the old view tree.
     */
    private var _binding: OverridesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view callbacks may use
     * it.
     */
    private val binding get() = _binding!!

    /**
     * Pairs a label with lambdas that read and write one flag, so the row code never names a
     * specific App field.
     */
    private class Override(val title: String, val get: () -> Boolean, val set: (Boolean) -> Unit)

    /**
     * Rows appear in this order. The last row drives persistence itself: switching it on calls
     * toggleIsPersistingOverrides(true), after which OverrideRow sees persistence on and at once
     * saves every current flag.
     */
    private val overrides = listOf(
        Override("Discontinued brands", { App.isOverridingDiscontinuedBrands }, { App.isOverridingDiscontinuedBrands = it }),
        Override("Fail acuity audio", { App.isOverridingFailAcuityAudio }, { App.isOverridingFailAcuityAudio = it }),
        Override("Subscription error state", { App.isOverridingForceSubscriptionErrorState }, { App.isOverridingForceSubscriptionErrorState = it }),
        Override("UHC exam insurance: not enough funds", { App.isOverridingUHCInsuranceExamNotEnoughFunds }, { App.isOverridingUHCInsuranceExamNotEnoughFunds = it }),
        Override("Show debug toasts", { App.overrideShowDebugToasts }, { App.overrideShowDebugToasts = it }),
        Override("Persist overrides", { App.isPersistingOverrides() }, { App.toggleIsPersistingOverrides(it) })
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OverridesBinding.inflate(inflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.overrideToolbar, R.drawable.ic_back, R.color.white)
        binding.overrideToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.mainToolbarTitle.text = "Overrides"

        // The composition reads the flags each time the view is created, so reopening the screen
        // shows flags changed elsewhere.
        binding.overrideComposeView.setContent {
            MaterialTheme(colorScheme = LightColors()) {
                Column {
                    overrides.forEach { OverrideRow(it) }
                }
            }
        }

        // Sets the campaign text's visibility from the current draw before any roll happens.
        updateExamInCartText()
        binding.forceExamInCartRollButton.setOnClickListener {
            // The key leaves the active groups before a new random number is drawn for it. The
            // text is then refreshed from isExamInCartNotificationEnabled, so it shows whatever
            // the fresh draw gives.
            CampaignHelper.activeGroups.remove(CampaignHelper.EXAM_IN_CART_NOTIFICATION_ENABLED)
            CampaignHelper.newRandomNumberForKey(CampaignHelper.EXAM_IN_CART_NOTIFICATION_ENABLED)
            updateExamInCartText()
        }
        return binding.root
    }

    private fun updateExamInCartText() {
        binding.alreadyInExamInCartTextView.visibility =
            if (CampaignHelper.isExamInCartNotificationEnabled()) View.VISIBLE else View.GONE
    }

    @Composable
    private fun OverrideRow(override: Override) {
        // remember keeps the switch state across recompositions; it is seeded from the flag only
        // the first time the row is composed.
        var checked by remember { mutableStateOf(override.get()) }
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(override.title, fontFamily = FontFamily.walsheimRegular())
            // The local state changes first so the switch moves at once, then the flag is written.
            // With persistence on, every toggle also stores the overrides; with it off, the new
            // value lives only in App.
            Switch(checked = checked, onCheckedChange = {
                checked = it
                override.set(it)
                if (App.isPersistingOverrides()) {
                    App.persistOverrides()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
