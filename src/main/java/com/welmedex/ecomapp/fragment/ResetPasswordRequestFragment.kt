/*
 * Collects an email address, sends a password reset request and moves on to the confirmation
 * screen when the server reports success. handleContinueClicked validates the trimmed address,
 * shows the progress overlay and keeps the address in mEmail. The result then arrives as a bus
 * event, which is handled only while the screen is resumed. A successful result opens
 * ResetPasswordConfirmationFragment with the address; a failed result or any Error event only
 * hides the overlay and leaves the user on this screen.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ResetPasswordRequestBinding
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.PasswordResetRequest
import com.welmedex.ecomapp.model.PasswordResetRequestResult
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

/**
 * Asks for the email address to send a password reset link to (prefilled from "EmailAddress").
 */
class ResetPasswordRequestFragment : ProgressFragment(), AnimateBack {

    private var _binding: ResetPasswordRequestBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Reset Password Request"
    /**
     * Set when the request is sent; the success handler forwards this value, not the field's
     * current text.
     */
    private var mEmail: String? = null

    /**
     * Registering here and unregistering in onPause means results are handled only while the
     * screen is in front.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ResetPasswordRequestBinding.inflate(inflater, container, false)
        binding.resetPasswordRequestEmail.setText(BundleUtils.getStringFromBundle(arguments, "EmailAddress"))
        binding.continueButton.setOnClickListener { handleContinueClicked() }
        (activity as MyActivity).setNavigationAsset(binding.resetPasswordToolbar, R.drawable.ic_back, R.color.text_primary)
        binding.resetPasswordToolbar.setNavigationOnClickListener {
            InputUtils.dismissSoftKeyboard(activity, binding.root)
            requireActivity().onBackPressed()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Sign In", null)
        setContentShownNoAnimation(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun handleContinueClicked() {
        // Trimmed, so a field of only spaces counts as blank and stray spaces are not sent.
        val email = binding.resetPasswordRequestEmail.text.toString().trim()
        if (StringUtils.isBlank(email)) {
            binding.resetPasswordRequestEmailFloatLabel.isErrorEnabled = true
            binding.resetPasswordRequestEmailFloatLabel.error = getString(R.string.error_email)
            // Returns before any request is made, leaving the error on the field until a valid
            // attempt.
            return
        }
        // Clears any earlier error once the address passes.
        binding.resetPasswordRequestEmailFloatLabel.error = null
        binding.resetPasswordRequestEmailFloatLabel.isErrorEnabled = false
        InputUtils.dismissSoftKeyboard(activity, binding.root)
        // The overlay stays up until a result or an Error event arrives.
        setContentShown(false)
        mEmail = email
        val request = PasswordResetRequest()
        request.email = email
        RestSingleton.getInstance().createPasswordResetRequest(request)
    }

    @Subscribe
    fun handlePasswordResetRequestResult(result: PasswordResetRequestResult) {
        setContentShown(true)
        // On failure nothing else happens: the overlay goes away and the user can edit the address
        // and retry.
        if (result.success) {
            val args = Bundle()
            args.putString("Email", mEmail)
            FragmentNavigationManager.navigateToFragment(activity, ResetPasswordConfirmationFragment::class.java,
                true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    @Subscribe
    fun handleError(error: Error) {
        setContentShown(true)
    }
}
