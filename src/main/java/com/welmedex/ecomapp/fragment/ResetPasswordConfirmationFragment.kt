/*
 * Confirms that a password reset email went out and lets the user leave or contact support. Done
 * and the close icon both call the overridden goBack, which passes the sign-in, account settings
 * and settings screens to navigateBackToFragment. The contact button opens ContactUsFragment going
 * forward.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.databinding.ResetPasswordConfirmationBinding
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Tells the user a reset link was sent to the address in "Email"; Done returns to where the
 * reset was asked for.
 */
class ResetPasswordConfirmationFragment : ProgressFragment() {

    private var _binding: ResetPasswordConfirmationBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Reset Password Confirmation"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ResetPasswordConfirmationBinding.inflate(inflater, container, false)
        // A missing address leaves a blank in the sentence instead of the word null.
        val email = BundleUtils.getStringFromBundle(arguments, "Email") ?: ""
        binding.resetPasswordConfirmationText.text = "We sent an email to $email with a link to reset your password."
        binding.doneButton.setOnClickListener { goBack() }
        binding.contactUsButton.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(requireActivity(), ContactUsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        (activity as MyActivity).setNavigationAsset(binding.resetPasswordConfirmationToolbar, R.drawable.ic_close, R.color.text_primary)
        binding.resetPasswordConfirmationToolbar.setNavigationOnClickListener { goBack() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Sign In", null)
        // The overlay is hidden without animation because nothing loads here.
        setContentShownNoAnimation(true)
    }

    /**
     * Overrides ProgressFragment.goBack, which would simply press back; both Done and the close
     * icon go through here.
     */
    override fun goBack() {
        FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity,
            SignInFragment::class.java, AccountSettingsFragment::class.java, SettingsFragment::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
