/*
 * Links biometric sign-in to the current account. The user re-enters the password, a secure access
 * token is attached to the account on the server, and the email and that token are then stored in
 * secure shared preferences. Continue checks the password locally, shows the progress view and
 * sends an update-account request; the result or an error arrives on the bus while the screen is
 * resumed. On success a snackbar confirms and the screen closes; on failure the password field
 * shows an error. A link opens password reset for the same email.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.BiometricSetupFragmentBinding
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.UpdateAccountRequest
import com.welmedex.ecomapp.model.UpdateAccountResult
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.SharedPrefsHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe
import java.util.UUID

/**
 * Sets up biometric sign-in: the user confirms the account password, a secure access token is
 * attached to the account, and the email and token are kept as the biometric credentials.
 */
class BiometricSetupFragment : ProgressFragment(), AnimateBack {

    private var _binding: BiometricSetupFragmentBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Biometric Setup"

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
        _binding = BiometricSetupFragmentBinding.inflate(inflater, container, false)
        binding.biometricEmailTextView.text = App.account.emailAddress
        binding.biometricSetupMask.visibility = View.GONE
        binding.biometricContinueButton.setOnClickListener { handleContinueClicked() }
        binding.biometricResetPasswordLink.setOnClickListener {
            val args = Bundle()
            args.putString("EmailAddress", App.account.emailAddress)
            FragmentNavigationManager.navigateToFragment(activity, ResetPasswordRequestFragment::class.java,
                true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        (activity as MyActivity).setNavigationAsset(binding.biometricToolbar, R.drawable.ic_back, R.color.white)
        binding.biometricToolbar.setNavigationOnClickListener {
            // Hides the keyboard before leaving so it does not stay open over the previous screen.
            InputUtils.dismissSoftKeyboard(activity, binding.root)
            requireActivity().onBackPressed()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        setContentShownNoAnimation(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun handleContinueClicked() {
        val password = binding.biometricPasswordEditText.text.toString()
        // A password that fails the blank check stops here with an inline error, and no request is
        // sent.
        if (StringUtils.isBlank(password)) {
            binding.biometricPasswordEditTextInputLayout.isErrorEnabled = true
            binding.biometricPasswordEditTextInputLayout.error = getString(R.string.error_enter_password)
            return
        }
        binding.biometricPasswordEditTextInputLayout.error = null
        binding.biometricPasswordEditTextInputLayout.isErrorEnabled = false
        InputUtils.dismissSoftKeyboard(activity, binding.root)
        // The progress view stays up until handleUpdateAccountResult or handleError shows the
        // content again.
        setContentShown(false)
        // An existing token is reused, so repeating setup keeps the same token; only a missing one
        // is replaced by a random UUID string. The token is set on App.account before the server
        // answers, so it stays there even if the update fails.
        if (StringUtils.isEmpty(App.account.secureAccessToken)) {
            App.account.secureAccessToken = UUID.randomUUID().toString()
        }
        val request = UpdateAccountRequest()
        request.isAddingSecureAccessToken = true
        request.userName = App.account.emailAddress
        request.password = password
        request.secureAccessToken = App.account.secureAccessToken
        RestSingleton.getInstance().updateAccount(request)
    }

    @Subscribe
    fun handleUpdateAccountResult(result: UpdateAccountResult) {
        setContentShown(true)
        if (result.success) {
            // The account's token, not the typed password, is stored under the password key,
            // paired with the account email.
            SharedPrefsHelper.getSecureSharedPrefsEditor()
                .putString("thumbPrintUsername", App.account.emailAddress)
                .putString("thumbPrintPassword", App.account.secureAccessToken)
                .apply()
            App.bus.post(SnackBarRequest(getString(R.string.fingerprint_attached), 5000, R.color.success_green, R.color.white))
            requireActivity().onBackPressed()
        } else {
            // Every unsuccessful result shows the same enter-password error, whatever the cause.
            binding.biometricPasswordEditTextInputLayout.isErrorEnabled = true
            binding.biometricPasswordEditTextInputLayout.error = getString(R.string.error_enter_password)
        }
    }

    @Subscribe
    fun handleError(error: Error) {
        // Only restores the content; this screen does not display the error itself.
        setContentShown(true)
    }
}
