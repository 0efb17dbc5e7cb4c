/*
 * Shows the last screen of account deletion. Both the toolbar close icon and the home button clear
 * the fragment back stack and then open HomeFragment without animation, so pressing back cannot
 * return to the deletion steps. Nothing is loaded here, so the content is revealed as soon as the
 * view is created.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.databinding.DeleteAccountConfirmationBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Shown once the account is deleted and signed out; leads back to the signed-out home.
 */
class DeleteAccountConfirmationFragment : ProgressFragment() {

    private var _binding: DeleteAccountConfirmationBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Delete Account Confirmation"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DeleteAccountConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        // ProgressFragment starts out showing progress; nothing is fetched here, so the content is
        // shown at once.
        setContentShown(true)
        (activity as MyActivity).setNavigationAsset(binding.deleteAccountConfirmationToolbar, R.drawable.ic_close, R.color.white)
        binding.deleteAccountConfirmationToolbar.setNavigationOnClickListener { goHome() }
        binding.goHomeButton.setOnClickListener { goHome() }
    }

    private fun goHome() {
        // The back stack is emptied before HomeFragment is opened; the string names the caller.
        FragmentNavigationManager.clearBackStack("DeleteAccountConfirmationFragment.goHome()")
        // HomeFragment is opened without animation onto the emptied stack.
        FragmentNavigationManager.navigateToFragment(requireActivity(), HomeFragment::class.java,
            false, null, FragmentNavigationManager.NavAnimDirection.NONE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
