/*
 * Shows a modal that asks for a date of birth, looks up insurance benefits for it, and then offers
 * either to claim the allowance that was found or, when none is found, to dismiss or dial a
 * hotline. The init block wires up the date field, the date picker and the buttons. A verify click
 * validates the date and starts a lookup through RestSingleton. handleBenefitLookupResponse later
 * switches the modal to a result state and rebinds both buttons through updateOnClickListeners.
 * Subclasses decide, through four abstract hooks, what follows a dismissal, a claim, a rejection
 * or an unavailable benefit.
 */
package com.welmedex.ecomapp.view

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ApplyInsuranceRequest
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.DayMonthYear
import com.welmedex.ecomapp.model.InsuranceBenefitsResponse
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.NumberFormat
import java.util.Calendar
import java.util.Hashtable
import java.util.Locale
import java.util.TimeZone

/**
 * This view is used during an insurance claim flow to allow a user to request a discount from their insurance
 * as well as to redirect them to call the insurance hotline when benefits are not found.
 */

abstract class InsuranceModalView(private val mActivity: MyActivity) : LinearLayout(mActivity) {
    /**
     * Inflating with this as the root attaches the layout to this LinearLayout, so every later
     * findViewById on mContentView finds the modal's child views.
     */
    private var mContentView: View = View.inflate(mActivity, R.layout.insurance_modal, this)
    private var mCardLayout: CardView = mContentView.findViewById(R.id.insurance_modal_cardview) as CardView
    private var mModalBadge: ImageView = mContentView.findViewById(R.id.modal_badge) as ImageView

    private var mDobEditText: EditText
    private var mDateEntryErrorMessage: View
    private var mDatePickerImageView: ImageView
    private var mMainTitleText: TextView
    private var mDateEntryLayout: LinearLayout
    private var mModalFrameLayout: FrameLayout
    private var mAcceptResultButton: Button
    private var mCancelInsuranceButton: TextView
    private var mVerifyInsuranceButton: Button
    private var mVerifyInsuranceLoadingIndicator: ProgressBar
    private var mInsurancePromotionDisclaimerTextView: TextView
    /**
     * Holds the field's text as of the last onTextChanged call; comparing its length with the new
     * text tells whether a character was added or removed.
     */
    private var mPreviousDobText: String = ""

    init {
        // setOnClickListener(null) still marks a view clickable, so taps on the card and badge are
        // consumed by them instead of reaching a parent's click listener.
        mCardLayout.setOnClickListener(null)
        mModalBadge.setOnClickListener(null)

        mDobEditText = mContentView.findViewById(R.id.insurance_dob_edit_text) as EditText

        mDateEntryErrorMessage = mContentView.findViewById(R.id.date_entry_error_message)

        mDobEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // currently not in use
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Check if field is in error state upon text change
                if (mDateEntryErrorMessage.visibility === VISIBLE) {
                    // Any edit clears the red error styling that a failed verify click turned on.
                    toggleDateOfBirthErrorState(false)
                }

                // Caps the field at ten characters, the length of MM/DD/YYYY: an input that yields
                // "12/31/19999" is cut back to "12/31/1999", and the cursor is moved to the end.
                if (mDobEditText.text.length == 11) {
                    val stringAfterLimitSet: String = mDobEditText.text.subSequence(0, 10).toString()
                    mDobEditText.setText(stringAfterLimitSet)
                    mDobEditText.setSelection(mDobEditText.text.length)
                }

                // Auto-fill slash when dob is entered.
                if (mPreviousDobText.length < s.toString().length) {
                    var segmentOfDob: String = mDobEditText.text.toString()
                    // Slashes are appended only while the text grows, so "12" becomes "12/" and
                    // "12/31" becomes "12/31/", while backspacing over a slash leaves it deleted
                    // instead of adding it back; the setText call fires this listener again on the
                    // new text.
                    when (mDobEditText.text.length) {
                        2 -> {
                            segmentOfDob += "/"
                            mDobEditText.setText(segmentOfDob)
                            mDobEditText.setSelection(mDobEditText.text.length)

                        }
                        5 -> {
                            segmentOfDob += "/"
                            mDobEditText.setText(segmentOfDob)
                            mDobEditText.setSelection(mDobEditText.text.length)
                        }
                    }
                }
                // Recorded last, so the next callback compares against the text of this edit.
                mPreviousDobText = s.toString()
            }

            override fun afterTextChanged(s: Editable) {
                // currently not in use
            }
        })

        mDatePickerImageView = mContentView.findViewById(R.id.date_picker_image_view) as ImageView
        mDatePickerImageView.setOnClickListener {
            showDatePickerDialog()
        }

        mMainTitleText = mContentView.findViewById(R.id.modal_main_text) as TextView

        mDateEntryLayout = mContentView.findViewById(R.id.date_entry_layout) as LinearLayout

        mModalFrameLayout = mContentView.findViewById<FrameLayout>(R.id.modal_frame_layout)
        // A tap on the frame clears any error styling before handing dismissal to the subclass.
        mModalFrameLayout.setOnClickListener {
            toggleDateOfBirthErrorState(false)
            onDismissModal()
        }

        mAcceptResultButton = mContentView.findViewById(R.id.accept_result_button) as Button

        // Cancel Insurance flow and close modal
        mCancelInsuranceButton = mContentView.findViewById(R.id.cancel_insurance_button) as TextView
        mCancelInsuranceButton.setOnClickListener(){
            toggleDateOfBirthErrorState(false)
            onDismissModal()
        }

        // Look up passive insurance benefits for current user
        mVerifyInsuranceButton = mContentView.findViewById(R.id.verify_insurance_button) as Button
        mVerifyInsuranceButton.setOnClickListener {
            // The loading state starts before validation; it is turned off in the failure branch
            // below or, after a lookup, by handleBenefitLookupResponse.
            toggleInsuranceLookupLoadingState(true)
            val dobText: String = mDobEditText.text.toString()
            // Checks only the shape of one or two digits, one or two digits and four digits:
            // "1/5/1990" and "12/31/1990" pass, but "12/31/90" does not.
            val datePattern = "[0-9]{1,2}/[0-9]{1,2}/[0-9]{4}"
            if (dobText.matches(Regex(datePattern))) {
                InputUtils.dismissSoftKeyboard(mActivity, mContentView)
                toggleDateOfBirthErrorState(false)
                val dob: String = mDobEditText.text.toString()
                // The date is sent exactly as typed, and nothing is returned here; the result is
                // shown through handleBenefitLookupResponse.
                RestSingleton.getInstance().getPassiveInsuranceBenefits(dob)
            } else {
                toggleInsuranceLookupLoadingState(false)
                toggleDateOfBirthErrorState(true)
                // Replaces the in-progress title set by toggleInsuranceLookupLoadingState(true)
                // with the starting text.
                mMainTitleText.text = getString(R.string.insurance_modal_starting_text)
                // Rebinds cancel to plain dismissal, because handleBenefitLookupResponse may
                // already have bound it to dialing or to rejecting a benefit.
                mCancelInsuranceButton.setOnClickListener {
                    toggleDateOfBirthErrorState(false)
                    onDismissModal()
                }
            }
        }

        // The date field is passed to QuantumUtil.maskViews, as the picker's view is in
        // showDatePickerDialog.
        QuantumUtil.maskViews(mDobEditText)

        mVerifyInsuranceLoadingIndicator =
            mContentView.findViewById(R.id.verify_insurance_loading_indicator) as ProgressBar
        mInsurancePromotionDisclaimerTextView =
            mContentView.findViewById(R.id.insurance_promotion_disclaimer_text_view) as TextView
    }

    private fun showDatePickerDialog() {
        // DateValidatorPointBackward.now() allows only today and earlier days, and the picker
        // opens with today selected.
        val constraintsBuilder = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now())

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText("Select date of birth")
            .setSelection(Calendar.getInstance().timeInMillis)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

        // The picker reports the chosen day as milliseconds at UTC midnight, so the calendar is
        // read in UTC; a local calendar west of UTC would land on the previous day. The result is
        // written as month/day/year with day and month padded, so a day of 5 gives "05", which
        // fits the verify pattern.
        val formatDateOfBirth = { milliseconds: Long ->
            val calendar: Calendar = Calendar.getInstance().apply {
                timeZone = TimeZone.getTimeZone("UTC")
                timeInMillis = milliseconds
            }
            val dobData = DayMonthYear(calendar)

            val day: String = dobData.day.toString().padStart(2, padChar = '0')
            val month: String = dobData.month.toString().padStart(2, padChar = '0')
            val year: String = dobData.year.toString()

            mDobEditText.setText("$month/$day/$year")
        }

        datePicker.addOnPositiveButtonClickListener (
            formatDateOfBirth
        )

        datePicker.showNow(mActivity.getSupportFragmentManager(), "datePicker");

        // showNow() commits the dialog fragment synchronously, so getView() is available here
        // for masking.
        datePicker.getView()?.let { QuantumUtil.maskViews(it) }
    }

    /**
     * Receives the lookup outcome, hides the date entry, shows the accept button, and fills in the
     * text and listeners for either the found or the not-found case.
     */
    fun handleBenefitLookupResponse(success: Boolean, benefitsResponse: InsuranceBenefitsResponse?) {
        toggleDateEntryVisibility(false)

        val trackingData: Hashtable<String, Any> = getInsuranceResultData(benefitsResponse)

        val formatter = NumberFormat.getCurrencyInstance(Locale.US)
        // A null response formats 0, and the US currency format turns an allowance of 25 into
        // "$25.00".
        val formattedRemainingValue: String = formatter.format(benefitsResponse?.remainingAllowance ?: 0)

        // Any one of these four conditions selects the not-found case. For example, a successful
        // lookup with an allowance of 0 shows the zero-balance message, and isComplicated takes
        // priority over both other messages.
        if (!success || benefitsResponse == null || benefitsResponse.remainingAllowance <= 0 || benefitsResponse.isComplicated) {
            mInsurancePromotionDisclaimerTextView.visibility = View.GONE
            updateModalText(
                if(benefitsResponse?.isComplicated == true) getString(R.string.isComplicatedMessageBody) else
                if (success) getString(R.string.zero_balance_insurance) else getString(R.string.insurance_modal_verification_failed),
                getString(R.string.insurance_benefit_not_found_continue_text),
                getString(R.string.insurance_benefit_not_found_cancel_button_text)
            )
            updateOnClickListeners(false, null)
        } else {
            // The tracking event is sent only when a usable benefit is found.
            TrackingHelper.trackEvent("PassiveInsurance Benefit Found", "", null, trackingData)
            mInsurancePromotionDisclaimerTextView.visibility = View.VISIBLE
            val benefitMessage = mActivity.getString(R.string.t_insurance_modal_verification_success, formattedRemainingValue)
            updateModalText(
                benefitMessage,
                getString(R.string.insurance_benefit_found_continue_text),
                getString(R.string.insurance_benefit_found_cancel_button_text)
            )
            updateOnClickListeners(true, trackingData)
        }

        // CampaignHelper decides the disclaimer's final visibility after either branch has run.
        mInsurancePromotionDisclaimerTextView.visibility =
            if (CampaignHelper.shouldHidePromotionTextOnInsurance()) View.GONE else View.VISIBLE

        // Ends the loading state from the verify click; the title keeps the result text set above.
        toggleInsuranceLookupLoadingState(false)
    }

    private fun updateModalText(mainText: String, continueText: String, cancelText: String) {
        mMainTitleText.text = mainText
        mAcceptResultButton.text = continueText
        mCancelInsuranceButton.text = cancelText
    }

    /**
     * Binds accept and cancel for the given outcome, and each call replaces any listeners set
     * earlier.
     */
    private fun updateOnClickListeners(success: Boolean, trackingData: Hashtable<String, Any>?) {
        if (success) {
            mAcceptResultButton.setOnClickListener {
                // The request carries the coverage token stored on App and the patient id of the
                // first cart patient, or null when the list is empty.
                val insuranceCoverageToken: String? = App.insuranceCoverageToken
                val applyInsuranceRequest = ApplyInsuranceRequest()
                applyInsuranceRequest.insuranceCoverageToken = insuranceCoverageToken
                val patientList: ArrayList<CartPatient?> = App.cartManager.cartPatientList
                val dependentPatient: CartPatient? = patientList.firstOrNull()
                applyInsuranceRequest.patientId = (dependentPatient?.patientId)

                // The !! throws a NullPointerException when there is no recent cart result;
                // onClaimBenefit runs right after the request is issued.
                RestSingleton.getInstance().applyInsuranceByCoverageToken(
                    App.cartManager.mostRecentCartResult!!.cartId,
                    applyInsuranceRequest
                )

                onClaimBenefit(trackingData)
            }

            mCancelInsuranceButton.setOnClickListener {
                onRejectBenefit(trackingData)
            }
        } else {
            mCancelInsuranceButton.setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550100"))
                mActivity.startActivity(intent)
                onDismissModal()
            }

            // The modal is dismissed before onBenefitUnavailable runs.
            mAcceptResultButton.setOnClickListener {
                onDismissModal()
                onBenefitUnavailable()
            }
        }
    }

    /**
     * Returns an empty table for a null response. Otherwise it holds four entries, and a missing
     * plan id or provider is stored as an empty string, since Hashtable rejects null values.
     */
    private fun getInsuranceResultData(insuranceResponse: InsuranceBenefitsResponse?): Hashtable<String, Any> {
        val insuranceData = Hashtable<String, Any>()
        if (insuranceResponse != null) {
            insuranceData["insurance_benefit_id"] =
                insuranceResponse.planId ?: ""
            insuranceData["insurance_provider"] =
                insuranceResponse.provider ?: ""
            insuranceData["insurance_benefit_available"] =
                insuranceResponse.remainingAllowance.toDouble()
            insuranceData["insurance_search_method"] = "Passive"
        }
        return insuranceData
    }

    abstract fun onDismissModal()
    abstract fun onBenefitUnavailable()
    abstract fun onClaimBenefit(insuranceData: Hashtable<String, Any>?)
    abstract fun onRejectBenefit(insuranceData: Hashtable<String, Any>?)

    /**
     * Resolves string resources through the hosting activity.
     */
    fun getString(resId: Int) : String {
        return mActivity.getString(resId)
    }

    /**
     * Only the loading case changes the title; passing false leaves the current title for the
     * caller to set.
     */
    fun toggleInsuranceLookupLoadingState(isLoading: Boolean){
        if(isLoading){
            mMainTitleText.setText(getString(R.string.insurance_modal_verification_in_progress))
        }
        mVerifyInsuranceButton.setTextColor(if (isLoading) mActivity.getColor(R.color.primary_orange) else mActivity.getColor(R.color.white))
        mVerifyInsuranceLoadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The date entry and the accept button are shown one at a time, so false hides the entry and
     * reveals the accept button.
     */
    private fun toggleDateEntryVisibility(show: Boolean) {
        mDateEntryLayout.visibility = if (show) View.VISIBLE else View.GONE
        mAcceptResultButton.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * The error state shows the message with a red border and red text, and clearing it restores
     * the gray border and indigo text.
     */
    private fun toggleDateOfBirthErrorState(isError: Boolean) {
        if (isError) {
            mDateEntryErrorMessage.visibility = VISIBLE
            mDobEditText.background =
                resources.getDrawable(R.drawable.rounded_red_border_light_red_fill)
            mDobEditText.setTextColor(resources.getColor(R.color.edit_text_border_error_red))
        } else {
            mDateEntryErrorMessage.visibility = GONE
            mDobEditText.background =
                resources.getDrawable(R.drawable.rounded_gray_border_gray_fill)
            mDobEditText.setTextColor(resources.getColor(R.color.indigo))
        }
    }
}
