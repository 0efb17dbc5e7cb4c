/*
 * Shows the first account-deletion screen. The delete button tracks the tap and moves forward to
 * DeleteAccountReasonsFragment. The never-mind button and the toolbar back icon both go back
 * through the activity. No data is loaded, so the content is revealed as soon as the view is
 * created.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.databinding.DeleteAccountBinding
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * First step of deleting the account: explains it and leads on to choosing a reason.
 */
class DeleteAccountFragment : ProgressFragment(), AnimateBack {

    private var _binding: DeleteAccountBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Delete Account"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ProgressFragment's onCreateView runs first for its own setup; the view it returns is not
        // used, and the binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DeleteAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        setContentShown(true)

        binding.deleteAccountButton.setOnClickListener {
            TrackingHelper.trackEvent("Delete account tapped", mPageName, null)
            // The reasons screen comes next, opened with the forward animation.
            FragmentNavigationManager.navigateToFragment(requireActivity(), DeleteAccountReasonsFragment::class.java,
                true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        binding.nevermindButton.setOnClickListener {
            TrackingHelper.trackEvent("Delete account nevermind tapped", mPageName, null)
            // Takes the same path as the toolbar back icon but is tracked as its own event.
            requireActivity().onBackPressed()
        }
        // Only the delete button is given the medium font, through TextHelper.
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(binding.deleteAccountButton, R.font.gt_walsheim_medium))

        (activity as MyActivity).setNavigationAsset(binding.deleteAccountToolbar, R.drawable.ic_back, R.color.white)
        binding.deleteAccountToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
