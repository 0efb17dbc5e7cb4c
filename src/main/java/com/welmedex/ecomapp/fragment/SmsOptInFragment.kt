/*
 * Collects a phone number for SMS opt-in and registers it with the server. Creating the view
 * requests any saved phone information, and its GetPhoneInformationEvent fills the field and
 * reveals the form. A valid submit sends a create request, hides the content and waits for
 * CreatePhoneInformationEvent, which either re-shows the form after a failure or saves the number
 * in app state and navigates back. Bus events reach this fragment only between onResume and
 * onPause, and mCreatePending covers a create response missed while paused.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.SmsOptInBinding
import com.welmedex.ecomapp.events.CreatePhoneInformationEvent
import com.welmedex.ecomapp.events.GetPhoneInformationEvent
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.model.PhoneInformation
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.NotificationPrefHelper
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe

import org.json.JSONObject

class SmsOptInFragment : ProgressFragment(), AnimateBack {

    private var _binding: SmsOptInBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding, so every view access below depends on
     * the inflate step having run.
     */
    private val binding get() = _binding!!

    private lateinit var mPhoneNumberInputLabel: TextInputLayout
    private lateinit var mPhoneNumberEditText: TextInputEditText
    private lateinit var mOptInButton: MaterialButton
    private lateinit var mTermsAndConditions: TextView
    private lateinit var mPrivacyPolicyView: TextView
    private lateinit var mSmsLegalText: TextView
    private lateinit var mToolbar: Toolbar

    private var mPhoneNumber: String? = null
    private var mPreviousPage: String? = null
    /**
     * Records whether the input error is showing, so the text watcher clears it once on the first
     * edit instead of touching the layout on every keystroke.
     */
    private var mPhoneNumberError = false
    private var mPageName = "SmsOptIn"
    /**
     * True from a valid submit until the create response is handled or the page resumes.
     */
    private var mCreatePending = false

    @Override
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        // Otto delivers only to registered subscribers, so a create response posted while paused
        // can be missed; re-showing the content here keeps the page from staying hidden
        // indefinitely.
        if (mCreatePending) {
            mCreatePending = false
            setContentShown(true)
        }
    }

    @Override
    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = SmsOptInBinding.inflate(layoutInflater, container, false)

        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        // The answer arrives as GetPhoneInformationEvent and is handled by
        // handleGetPhoneInformation, which reveals the content.
        RestClient.getInstance().getPhoneInformation()

        mPreviousPage = BundleUtils.getStringFromBundle(arguments, "PreviousPage", null)

        mTermsAndConditions = binding.termsAndConditionsLink
        mPrivacyPolicyView = binding.privacyPolicyLink
        mSmsLegalText = binding.smsLegalText
        // Server-supplied legal text replaces the layout's default only when it has visible
        // characters.
        if (!App.smsLegalText.isNullOrBlank()) {
            mSmsLegalText.text = App.smsLegalText
        }

        mPhoneNumberInputLabel = binding.smsPhoneNumberInputLabel
        mPhoneNumberEditText = binding.smsPhoneNumberEditText
        // The formatting watcher reformats digits as they are typed; the override also drops a
        // validation error as soon as the user edits the number.
        mPhoneNumberEditText.addTextChangedListener(
                object : PhoneNumberFormattingTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        super.onTextChanged(s, start, before, count)
                        if (mPhoneNumberError) {
                            toggleInputError(mPhoneNumberInputLabel, false, null)
                            mPhoneNumberError = false
                        }
                    }
                })

        mOptInButton = binding.optInButton
        mOptInButton.setOnClickListener {
            // Validation runs on the displayed text. The server gets the cleaned number, while
            // mPhoneNumber keeps the displayed form for the success handler.
            if (!TextHelper.isPhoneNumberValid(mPhoneNumberEditText.text.toString())) {
                mPhoneNumberError = true
                toggleInputError(mPhoneNumberInputLabel, true, getString(R.string.error_phone))
            } else {
                mPhoneNumberError = false
                mPhoneNumber = mPhoneNumberEditText.text.toString()
                val phoneInformation = PhoneInformation()
                phoneInformation.phoneNumber = TextHelper.getCleanPhoneNumber(mPhoneNumber)
                phoneInformation.isTextEnabledNumber = true
                mCreatePending = true
                RestClient.getInstance().createPhoneInformation(phoneInformation)

                // Hides content until CreatePhoneInformationEvent arrives or the page resumes after
                // a pause, which blocks double submission while the request is in flight.
                setContentShown(false)
                InputUtils.dismissSoftKeyboard(requireActivity(), binding.root)
            }
        }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mOptInButton, R.font.gt_walsheim_medium))

        mTermsAndConditions.setOnClickListener { handleTermsAndConditionsTapped() }
        mPrivacyPolicyView.setOnClickListener { handlePrivacyPolicyTapped() }

        QuantumUtil.maskViews(
                mPhoneNumberEditText)

        mToolbar = binding.smsOptInToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.indigo)
        // Leaving by the toolbar back arrow is tracked as a dismissal before the activity handles
        // back.
        mToolbar.setNavigationOnClickListener {
            TrackingHelper.trackEvent("SmsOptIn Dismissed", mPageName, null)
            requireActivity().onBackPressed()
        }

        return binding.root
    }

    private fun handleTermsAndConditionsTapped() {
        ActionQueuetils.mockInternalBrowserLink(
                requireActivity() as MyActivity, "https://www.lensshop.example/terms/terms-and-conditions",
                false,
                true, JSONObject(), false)
    }

    private fun handlePrivacyPolicyTapped() {
        ActionQueuetils.mockInternalBrowserLink(
                requireActivity() as MyActivity, "https://www.lensshop.example/privacy/privacy-policy",
                false,
                true, JSONObject(), false)
    }

    private fun toggleInputError(layout: TextInputLayout, error: Boolean, text: String?) {

        // Passing false with null text clears both the message and the error state.
        layout.error = text
        layout.isErrorEnabled = error
    }

    @Subscribe
    fun handleGetPhoneInformation(event: GetPhoneInformationEvent) {
        // The field is overwritten only when the server holds a non-blank number, but the content
        // is shown in every case, so an empty lookup still reveals a usable form.
        if (!event.phoneInformation?.phoneNumber.isNullOrBlank()) {
            mPhoneNumberEditText.setText(event.phoneInformation!!.phoneNumber)
        }

        setContentShown(true)
    }

    @Subscribe
    fun handleCreatePhoneInformation(event: CreatePhoneInformationEvent) {
        mCreatePending = false
        // A missing response and one with success false are both failures: an Error is posted on
        // the bus and the form is shown again so the user can retry.
        if (event.phoneInformationResponse == null || !event.phoneInformationResponse!!.success) {
            TrackingHelper.trackEvent("SmsOptIn Failed", mPageName, null)
            App.bus.post(com.welmedex.ecomapp.model.Error("We are unable to update your SMS preferences, please try again later."))
            setContentShown(true)
            return
        }

        TrackingHelper.trackEvent("SmsOptIn Success", mPageName, null)
        // mPhoneNumber is assigned in the click handler before the create request is sent, so it
        // is set whenever a create response for that request arrives.
        NotificationPrefHelper.handleSMSOptIn(mPhoneNumber!!)
        App.textEnabledPhoneNumber = mPhoneNumber
        // Duration 3000 with green background and white text; the page is then closed via back.
        App.bus.post(SnackBarRequest(getString(R.string.sms_opt_in_success_toast), 3000, R.color.success_green, R.color.white))
        requireActivity().onBackPressed()
    }
}
