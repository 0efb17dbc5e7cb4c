/*
 * Looks up the masked email and phone for an account, starting from an email address the user
 * types in. The lookup request does not return a result directly. The answer arrives later as a
 * MaskedEmailPhoneEvent on the app's Otto bus, and this fragment only receives it between onResume
 * and onPause. When the event carries data, the result and the submitted email are put into the
 * fragment's arguments bundle and passed on to SignInSendCodeFragment. When it carries no data, an
 * "Account not found" dialog is shown. The progress view from ProgressFragment is shown while the
 * lookup is pending and hidden again on either outcome.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.application.AppUtil
import com.welmedex.ecomapp.databinding.SignInCodeLookupBinding
import com.welmedex.ecomapp.events.MaskedEmailPhoneEvent
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.CreateAccountPinRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe

class SignInCodeLookupFragment : ProgressFragment() {

    private var _binding: SignInCodeLookupBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private lateinit var mContinueButton: MaterialButton
    private lateinit var mEmailLayout: TextInputLayout
    private lateinit var mEmailEditText: TextInputEditText
    private lateinit var mSignInContactUsTextView: TextView
    private lateinit var mToolbar: Toolbar

    /**
     * Holds the last email that passed validation; it is forwarded under "EmailAddress" to the
     * next screen.
     */
    private var mEmailAddress = ""
    private var mPageName = "Sign In Code Lookup"

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means a result posted while the fragment
        // is paused is not delivered to this handler.
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Get Started", null, null)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = SignInCodeLookupBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(true)

        // When the fragment has arguments, handleMaskedEmailPhoneEvent writes the submitted email
        // back into this same bundle, so a recreated view is prefilled with it.
        val emailAddress = arguments?.getString("EmailAddress")
        mEmailLayout = binding.forgotPasswordEmailLayout
        mEmailEditText = binding.forgotPasswordEmailEditText
        mEmailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Clears the validation error as soon as the user edits the field.
                mEmailLayout.isErrorEnabled = false
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //no-op
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //no-op
            }
        })

        // The keyboard's Go action starts the same lookup as the Continue button, but it does not
        // dismiss the keyboard. Returning true marks the action as consumed.
        mEmailEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                getMaskedEmailOrPhone()
                true
            } else false
        }

        // A null or empty argument leaves the field blank.
        if (!emailAddress.isNullOrEmpty()) {
            mEmailEditText.setText(emailAddress)
        }

        mContinueButton = binding.forgotPasswordContinueButton
        mContinueButton.setOnClickListener {
            AppUtil.dismissKeyboard(requireActivity(), view)
            getMaskedEmailOrPhone()
        }

        mSignInContactUsTextView = binding.signInContactUsTextView
        mSignInContactUsTextView.setOnClickListener {
            //go to contact us screen
            FragmentNavigationManager.navigateToFragment(
                activity,
                ContactUsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        QuantumUtil.maskViews(arrayOf<View>(mEmailEditText))

        mToolbar = binding.forgotPasswordToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        TextHelper.applyTypefaceToView(requireActivity(), TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not referenced after destruction; binding must not be
        // read after this point.
        _binding = null
    }

    private fun getMaskedEmailOrPhone() {
        TrackingHelper.trackEvent("Sign in code lookup continue tapped", mPageName, null)

        // The text must be non-empty and pass AndroidUtils.isEmailValid. For example, an empty
        // field goes straight to the error branch without a network call.
        if (mEmailEditText.text.toString().isNotEmpty() && AndroidUtils.isEmailValid(mEmailEditText.text.toString())) {
            mEmailAddress = mEmailEditText.text.toString()
            // Hides the content and shows progress until handleMaskedEmailPhoneEvent restores it.
            setContentShown(false)
            RestClient.getInstance().getMaskedEmailOrPhone(mEmailEditText.text.toString())
        } else {
            mEmailLayout.isErrorEnabled = true
            mEmailLayout.error = "Enter a valid email"
        }

    }

    /**
     * Called by the Otto bus on registration with the lookup result.
     */
    @Subscribe
    fun handleMaskedEmailPhoneEvent(maskedEmailPhoneEvent: MaskedEmailPhoneEvent) {

        // Any event whose data is null is treated as "no account for this email".
        if (maskedEmailPhoneEvent.data != null) {
            setContentShown(true)

            val createAccountPinRequest = CreateAccountPinRequest()
            createAccountPinRequest.customerId = maskedEmailPhoneEvent.data!!.customerId
            createAccountPinRequest.maskedEmail = maskedEmailPhoneEvent.data!!.maskedEmail
            if (maskedEmailPhoneEvent.data!!.maskedPhoneNumberList != null &&
                maskedEmailPhoneEvent.data!!.maskedPhoneNumberList!!.size > 0
            ) {
                createAccountPinRequest.maskedPhoneNumber =
                    maskedEmailPhoneEvent.data!!.maskedPhoneNumberList!![0]
            }

            // reuse the fragment's arguments when present
            val navArguments = this.arguments ?: Bundle()
            // The whole result object is handed to SignInSendCodeFragment along with the email
            // that was looked up.
            navArguments.putSerializable("masked_email_phone", maskedEmailPhoneEvent.data)
            navArguments.putString("EmailAddress", mEmailAddress)

            FragmentNavigationManager.navigateToFragment(
                activity,
                SignInSendCodeFragment::class.java,
                true,
                navArguments,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )

        } else {
            setContentShown(true)

            // The user stays on this screen with the typed email intact, so they can correct it
            // and retry.
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle("Account not found")
                .setMessage("We couldn't find an account with that email. Please confirm your email and try again.")
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(true)
                .show()
        }

    }
}
