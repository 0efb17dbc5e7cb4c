/*
 * Requests a set of CMS content entries and renders each response as a block in a vertical
 * container: a label with the view's template name, the built layout, then a spacer. Refresh
 * clears the container and requests all entries again, disabling the button until a response
 * arrives. Responses come through the App bus, which the fragment joins only between onResume and
 * onPause, so responses posted while paused are not handled here. Because registration happens in
 * onResume, after onViewCreated, mRefreshButton is already set when the handler runs.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.CdpViewBinding
import com.welmedex.ecomapp.model.ButterCMSDataObject
import com.welmedex.ecomapp.model.CDPIdentifier
import com.welmedex.ecomapp.model.rest.CMSHelper
import com.welmedex.ecomapp.utils.CDPHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.otto.Subscribe

class CDPViewFragment : Fragment() {
    private var _binding: CdpViewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; accessing it outside that span throws.
     */
    private val binding get() = _binding!!

    lateinit var mViewContainer: LinearLayout
    lateinit var mRefreshButton: FloatingActionButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CdpViewBinding.inflate(layoutInflater, container, false)
        mViewContainer = binding.cdpViewContainer
        getRefreshedButterContent()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRefreshButton = binding.refreshButton
        mRefreshButton.setOnClickListener {
            getRefreshedButterContent()
            mRefreshButton.isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Clearing first stops a refresh from stacking new blocks under those from the previous fetch;
     * each key is requested separately, so the handler runs once per response.
     */
    private fun getRefreshedButterContent() {
        mViewContainer.removeAllViews()
        CMSHelper.getButterContent("TY_Liingo", true)
        CMSHelper.getButterContent("TY_Insurance", true)
        CMSHelper.getButterContent("TY_Liingo_C", true)
        CMSHelper.getButterContent("TY_RxCapturePref", true)
        CMSHelper.getButterContent("App_ExRxBanner", true)
        CMSHelper.getButterContent("TY_Liingo_Black_Friday", true)
        CMSHelper.getButterContent("App_ExpressExamBanner", true)
    }

    @Subscribe
    fun handleButterContentRetrieved(response: ButterCMSDataObject) {
        // Re-enabled on the first response after a refresh, not after all requests finish.
        mRefreshButton.isEnabled = true
        val allButterCMSItems = response.butterCMSItems
        // Only the first item's content is used; if the list is null or empty, calling toString on
        // null yields the text "null", which is still passed to buildView.
        val htmlStr = allButterCMSItems?.firstOrNull()?.content.toString()

        // A single default-constructed identifier is the only entry handed to the builder.
        val testOrderInfo = CDPIdentifier()
        val identifiers = listOf(testOrderInfo)
        val view = CDPHelper.buildView(requireActivity(), htmlStr, identifiers)

        // Responses that build no view or layout add nothing, though they have already re-enabled
        // the button.
        if (view != null && view.layout != null) {
            val viewTemplateName = TextView(requireContext())
            viewTemplateName.text = view.viewTemplate
            mViewContainer.addView(viewTemplateName)

            mViewContainer.addView(view.layout)

            val horizontalSpacer = LinearLayout(requireContext())
            // One pixel wide by 56 pixels tall in raw pixels, so the visible gap shrinks on denser
            // screens.
            val layoutParams = LinearLayout.LayoutParams(1, 56)
            horizontalSpacer.layoutParams = layoutParams
            mViewContainer.addView(horizontalSpacer)
        }
    }
}
