/*
 * Collects a patient's first name, last name, zip code and date of birth, validates them, and
 * starts an insurance benefits search through one of two REST clients, chosen by a campaign flag.
 * The outcome comes back as Otto bus events: a member-search response leads to a benefits request,
 * and a benefits event leads either to a results screen or to a failure dialog. The
 * "IsExamInsurance" argument switches the insurance type, the header views and the results screen.
 * The typed names are stored in the shared App.activeInsuranceInfo, and the date of birth is split
 * into the mLastSelected* fields and mDobEpoch by translateDateInfo. Events are only received
 * between onResume and onPause, while the fragment is registered on the bus.
 */
package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ActiveInsuranceLookupFragmentBinding
import com.welmedex.ecomapp.events.ActiveInsuranceBenefitsAvailable
import com.welmedex.ecomapp.events.InsuranceSearchWithDOBResponse
import com.welmedex.ecomapp.model.ActiveInsuranceInfo
import com.welmedex.ecomapp.model.DayMonthYear
import com.welmedex.ecomapp.model.InsuranceBenefitsResponse
import com.welmedex.ecomapp.model.InsuranceSearchRequest
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.DateFormatHelper.DateFormatString.DAY_MONTH_YEAR_WITH_SLASHES
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.FragmentNavigationManager.NavAnimDirection.FORWARD
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.InsuranceType
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.squareup.otto.Subscribe

import java.util.Calendar
import java.util.TimeZone

import kotlin.math.abs

import org.json.JSONObject

/**
 * setContentShown(false) runs when a search starts. setContentShown(true) runs on each failure
 * path and in onResume, so the form hides while a lookup is pending and shows again when the user
 * returns to it.
 */
class ActiveInsuranceLookupFragment : ProgressFragment(), AnimateBack {

    private var _binding: ActiveInsuranceLookupFragmentBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding, so every view
     * lookup below must happen after the inflate call.
     */
    private val binding get() = _binding!!

    private lateinit var mToolbar : Toolbar

    // Insurance Type
    private lateinit var mInsuranceType : String
    /**
     * Read from the "IsExamInsurance" argument. It picks the insurance type string, which header
     * and spacer are visible, whether the member search token is forwarded, and which fragment
     * shows the results.
     */
    private var mIsExamInsurance = false

    // United Healthcare Views
    private lateinit var mUHCScrollSpacer : View
    private lateinit var mUHCHeaderText : MaterialTextView

    // Default Insurance Views
    private lateinit var mDefaultScrollSpacer : View
    private lateinit var mDefaultHeaderText : MaterialTextView
    private lateinit var mInsuranceLookupHeader : MaterialTextView

    // Date Picker
    private lateinit var mDatePicker : MaterialDatePicker<Long>

    // Input Fields
    private lateinit var mPatientFirstNameInputLabel : TextInputLayout
    private lateinit var mPatientFirstNameEditText : TextInputEditText

    private lateinit var mPatientLastNameInputLabel : TextInputLayout
    private lateinit var mPatientLastNameEditText : TextInputEditText

    private lateinit var mZipCodeInputLabel : TextInputLayout
    private lateinit var mZipCodeEditText : TextInputEditText

    private lateinit var mDobInputLabel : TextInputLayout
    private lateinit var mDobEditText : TextInputEditText
    private lateinit var mDobCalendarIcon : ImageView

    private lateinit var mInsuranceBenefitLookupButton : MaterialButton

    /**
     * These flags mirror whether each label currently shows an error and are set only by the
     * toggleError* methods. The text watchers read them to clear the error as soon as the user
     * edits the field.
     */
    private var mFirstNameError : Boolean = false
    private var mLastNameError : Boolean = false
    private var mZipcodeHasError : Boolean = false
    private var mDobHasError : Boolean = false

    // Analytics
    private var mPageName = "Active Insurance Lookup"

    // Values used to generate a universal date epoch.
    private var mLastSelectedDate : Long = Calendar.getInstance().timeInMillis
    /**
     * The month, day and year text, filled by translateDateInfo (or by autofill).
     * invalidDateParamsEntered parses them with toInt.
     */
    private var mLastSelectedMonth : String = ""
    private var mLastSelectedDay : String = ""
    private var mLastSelectedYear : String = ""

    // Request parameter
    private var mAgeInYears : Int = 0
    /**
     * Kept from the member-search response so it can be passed to the exam results screen.
     */
    private var mMemberSearchToken : String? = null
    /**
     * Built by translateDateInfo from the typed date and sent in the search request. It stays null
     * until a well-formed date has been translated, and areAllQuestionsAnswered rejects a blank
     * value.
     */
    private var mDobEpoch : String? = null

    /**
     * Registration is paired with the unregister in onPause, so bus events are only delivered
     * while this fragment is resumed. Showing the content here restores the form when the user
     * comes back from a results screen, where it was left hidden.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        setContentShown(true)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Active Insurance", null)
        // The binding must exist before any of the view fields below are assigned from it.
        _binding = ActiveInsuranceLookupFragmentBinding.inflate(layoutInflater, container, false)

        // Logic for UHC lookup vs Standard lookup
        mIsExamInsurance = BundleUtils.getBooleanFromBundle(arguments, "IsExamInsurance")
        // InsuranceType.EXAM or CONTACT_LENS as a string. The same value goes into both the search
        // request and the benefits request.
        mInsuranceType = if (mIsExamInsurance) InsuranceType.EXAM.toString() else InsuranceType.CONTACT_LENS.toString()

        mUHCHeaderText = binding.uhcInsuranceLookupHeader
        mUHCScrollSpacer = binding.uhcScrollSpacerView
        mDefaultHeaderText = binding.insuranceLookupHeader
        mDefaultScrollSpacer = binding.defaultScrollSpacerView

        // This refers to the same view as mDefaultHeaderText.
        mInsuranceLookupHeader = binding.insuranceLookupHeader

        // The name fields below read from this shared object, and a lookup writes the names back
        // into it, so it must exist before setText runs.
        if (App.activeInsuranceInfo == null) {
            App.activeInsuranceInfo = ActiveInsuranceInfo()
        }

        // Exam lookup: UHC header VISIBLE, UHC spacer INVISIBLE (it keeps its space), default
        // header and default spacer GONE. A non-exam lookup gives the mirror image.
        mUHCHeaderText.visibility = if (mIsExamInsurance) View.VISIBLE else View.GONE
        mUHCScrollSpacer.visibility = if (mIsExamInsurance) View.INVISIBLE else View.GONE
        mDefaultHeaderText.visibility = if (mIsExamInsurance) View.GONE else View.VISIBLE
        mDefaultScrollSpacer.visibility = if (!mIsExamInsurance) View.INVISIBLE else View.GONE

        // Input Field Bindings
        mPatientFirstNameInputLabel = binding.insurancePatientFirstNameInputLabel
        mPatientFirstNameEditText = binding.insurancePatientFirstNameEditText
        // Prefilled with the name stored by the last lookup, so a returning user sees it again.
        mPatientFirstNameEditText.setText(App.activeInsuranceInfo.firstName)
        // Clears the error display on the first edit after a failed validation. The flag itself
        // stays set until toggleErrorFirstName runs again, so later edits just clear an already
        // empty error.
        mPatientFirstNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                if (mFirstNameError) {
                    mPatientFirstNameInputLabel.error = null
                    mPatientFirstNameInputLabel.isErrorEnabled = false
                }
            }
        })
        // Starts with no error shown and the flag false.
        toggleErrorFirstName(false)

        mPatientLastNameInputLabel = binding.insurancePatientLastNameInputLabel
        mPatientLastNameEditText = binding.insurancePatientLastNameEditText
        mPatientLastNameEditText.setText(App.activeInsuranceInfo.lastName)
        mPatientLastNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                if (mLastNameError) {
                    mPatientLastNameInputLabel.error = null
                    mPatientLastNameInputLabel.isErrorEnabled = false
                }
            }
        })
        toggleErrorLastName(false)

        mZipCodeInputLabel = binding.insuranceZipCodeInputLabel
        mZipCodeEditText = binding.insuranceZipCodeEditText
        // Unlike the names, the zip code is not prefilled or stored in the shared info object.
        mZipCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                if (mZipcodeHasError) {
                    mZipCodeInputLabel.error = null
                    mZipCodeInputLabel.isErrorEnabled = false
                }
            }
        })
        toggleErrorZipcode(false)

        mDobInputLabel = binding.insuranceDobInputLabel
        mDobEditText = binding.insuranceDobEditText
        // Adds slashes while the user types a date of birth. Typing a second digit gives "01/",
        // and two more digits reach length 5 and give "01/15/". Slashes are only added while the
        // text is growing, so backspacing past a slash does not re-add it.
        mDobEditText.addTextChangedListener(object : TextWatcher {
            private var mPreviousDobText : String = ""

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Any change clears an existing date-of-birth error.
                if (mDobHasError) { toggleErrorDob(false) }

                if (!mDobEditText.text.isNullOrBlank()) {
                    // Trim input beyond the 10 character date format
                    if (mDobEditText.text!!.length == 11) {
                        mDobEditText.setText(mDobEditText.text!!.subSequence(0,10).toString())
                        mDobEditText.setSelection(mDobEditText.text!!.length)
                    }
                    if (mPreviousDobText.length < charSequence.toString().length) {
                        val currentInputText = mDobEditText.text.toString()
                        when (mDobEditText.text!!.length) {
                            2,5 -> {
                                // setText runs this watcher again, but the nested call sees length
                                // 3 or 6 and adds nothing.
                                mDobEditText.setText("$currentInputText/")
                                mDobEditText.setSelection(mDobEditText.text!!.length)
                            }
                        }
                    }
                }
                // Compared with the next change to tell whether the text grew or shrank.
                mPreviousDobText = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        toggleErrorDob(false)

        // On focus loss, a well-formed typed date is translated right away. The stored day, month,
        // year and epoch then follow the field even before the lookup button is pressed.
        mDobEditText.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                InputUtils.dismissSoftKeyboard(activity, binding.root)
                if (validateDateString(false)) {
                    translateDateInfo()
                }
            }
        }

        mDobCalendarIcon = binding.patientDobCalendarImageview
        // The date is translated before the picker opens, so the picker preselects the typed date
        // instead of the last picked one.
        mDobCalendarIcon.setOnClickListener {
            // if the date string the user has typed in is a valid format
            // translate that date information to be used by the date picker
            if (validateDateString(false)) {
                translateDateInfo()
            }

            showDatePicker()
        }

        // Lookup Button
        mInsuranceBenefitLookupButton = binding.insuranceBenefitLookupButton
        // The names are written to the shared info before the request is built, because the
        // request reads them back from there. The zip code is read straight from the field. The
        // outcome is handled by the @Subscribe methods below, which show the content again on
        // failure.
        mInsuranceBenefitLookupButton.setOnClickListener {
            // dismiss the soft keyboard

            val activity = requireActivity()
            InputUtils.dismissSoftKeyboard(activity, mInsuranceBenefitLookupButton)
            if (areAllQuestionsAnswered()) {
                TrackingHelper.trackEvent("Active Insurance Lookup Searching", mPageName, null)
                // Hides the form while the search is pending.
                setContentShown(false)

                val zipcode = mZipCodeEditText.text.toString()
                App.activeInsuranceInfo.setFirstName(mPatientFirstNameEditText.text.toString())
                App.activeInsuranceInfo.setLastName(mPatientLastNameEditText.text.toString())
                val request = InsuranceSearchRequest(true, mInsuranceType, App.activeInsuranceInfo.firstName,
                                                                           App.activeInsuranceInfo.lastName,
                                                                           zipcode,
                                                                           mDobEpoch,
                                                                           App.activeInsuranceInfo.patientId)
                // The campaign flag chooses which client sends the same request object.
                if (CampaignHelper.useInsuranceSearchV2()) {
                    RestClient.getInstance().searchAllNetworkInsuranceBenefits(request)
                } else {
                    RestSingleton.getInstance().searchInsuranceBenefitsWithPatientId(request)
                }
            }
        }

        // Autofill puts in a fixed zip code and a birth date 21 years before today. Single-digit
        // parts get a leading zero, so day 7 and month index 2 give "03/07/" followed by the year.
        if (App.useAutoFillFields()) {
            mZipCodeEditText.setText("84020")

            val calendar = Calendar.getInstance()

            var day = calendar[Calendar.DAY_OF_MONTH].toString()
            var month = (calendar[Calendar.MONTH] + 1).toString()
            val year = calendar[Calendar.YEAR] - 21

            if (calendar[Calendar.DAY_OF_MONTH] < 10) {
                day = "0$day"
            }

            if (calendar[Calendar.MONTH] + 1 < 10) {
                month = "0$month"
            }

            mDobEditText.setText("$month/$day/$year")

            mLastSelectedDate = calendar.timeInMillis
            // These fixed substrings depend on the zero-padded MM/DD/YYYY text built just above.
            // mDobEpoch is not set here; translateDateInfo fills it when the lookup runs.
            mLastSelectedMonth = mDobEditText.text!!.subSequence(0, 2).toString()
            mLastSelectedDay = mDobEditText.text!!.subSequence(3,5).toString()
            mLastSelectedYear = mDobEditText.text!!.subSequence(6, 10).toString()
        }

        val termsAndConditionsTextView : TextView = binding.legalTermsLayout.termsAndConditionsTextView
        termsAndConditionsTextView.setOnClickListener {
            // Opens the terms page in the in-app browser. The cast fails if the host activity is
            // not a MyActivity.
            ActionQueuetils.mockInternalBrowserLink((activity as MyActivity?)!!, "https://www.store.example/terms/terms-and-conditions", false, true, JSONObject(), false)
        }

        val privacyPracticesTextView : TextView = binding.legalTermsLayout.privacyPracticesTextView
        privacyPracticesTextView.setOnClickListener {
            // Opens the privacy page the same way as the terms link.
            ActionQueuetils.mockInternalBrowserLink((activity as MyActivity?)!!, "https://www.store.example/privacy/privacy-policy", false, true, JSONObject(), false)
        }

        // Set the button typeface
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mInsuranceBenefitLookupButton, R.font.gt_walsheim_medium))

        // mask the input fields
        QuantumUtil.maskViews(arrayOf<View>(binding.insurancePatientFirstNameEditText,
            binding.insurancePatientLastNameEditText,
            binding.insuranceZipCodeEditText,
            binding.insuranceDobEditText))

        //Set the toolbar
        mToolbar = binding.insuranceLookupToolbar

        (activity as MyActivity?)!!.setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // The toolbar's back icon behaves like the system back button.
        mToolbar.setNavigationOnClickListener{requireActivity().onBackPressed()}

        return binding.root
    }

    // Helper methods
    private fun showDatePicker() {
        // Only today or earlier dates can be selected, since this is a birth date.
        val constraints : CalendarConstraints.Builder = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now())

        // A new picker is built on each call, so the preselection always reflects the latest
        // picked or translated date.
        mDatePicker =
            if (mLastSelectedDate > 0) {
                MaterialDatePicker.Builder.datePicker()
                    .setTitleText("Date of birth")
                    .setSelection(mLastSelectedDate)
                    .setCalendarConstraints(constraints.build())
                    .build()
            } else {
                MaterialDatePicker.Builder.datePicker()
                    .setTitleText("Date of birth")
                    .setCalendarConstraints(constraints.build())
                    .build()
            }

        // The picker's selection is UTC milliseconds at midnight of the chosen day. Reading it in
        // a UTC calendar keeps the day from shifting by the local offset. The age is whole days
        // divided by 365, so 3650 days gives 10.
        mDatePicker.addOnPositiveButtonClickListener { selection: Long ->
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = selection

            mLastSelectedDate = selection

            val millisecondDiff = Calendar.getInstance().timeInMillis - calendar.timeInMillis
            val dayInMilliseconds = (1000 * 24 * 60 * 60).toLong()
            mAgeInYears = (abs(millisecondDiff) / dayInMilliseconds).toInt() / 365

            val formattedDate = DateFormatHelper.getFormattedDateFromDayMonthYear(DayMonthYear(calendar), DAY_MONTH_YEAR_WITH_SLASHES)
            mDobEditText.setTextColor(ContextCompat.getColor(requireActivity(),R.color.indigo))
            // Setting the text runs the slash watcher, and the stored date parts are updated later
            // by translateDateInfo.
            mDobEditText.setText(formattedDate)
        }

        mDatePicker.show(requireActivity().supportFragmentManager,"datePicker")
    }

    // MARK - Form Validation
    private fun areAllQuestionsAnswered(): Boolean {
        // Fields are checked from top to bottom and the method stops at the first failure, so at
        // most one new error is shown per press. Fields that pass have their error cleared.
        if (mPatientFirstNameEditText.text.isNullOrBlank()) {
            toggleErrorFirstName(true)
            return false
        } else {
            toggleErrorFirstName(false)
        }

        // validate last name exists
        if (mPatientLastNameEditText.text.isNullOrBlank()) {
            toggleErrorLastName(true)
            return false
        } else {
            toggleErrorLastName(false)
        }

        // validate zipcode exists
        if (mZipCodeEditText.text.isNullOrBlank()) {
            toggleErrorZipcode(true)
            return false
        }

        // validate zipcode is 5-digits
        if (!mZipCodeEditText.text.isNullOrBlank() && mZipCodeEditText.text!!.length != 5) {
            toggleErrorZipcode(true)
            return false
        } else {
            toggleErrorZipcode(false)
        }

        // validates date string and translates entered date to epoch time in UTC timezone
        if(validateDateString(true)) {
            translateDateInfo()

            // if date params are valid,
            //  continue with dobEpoch data check
            if (!invalidDateParamsEntered()) {
                // The date is well-formed and within range, but a search needs an epoch value as
                // well.
                if (mDobEpoch.isNullOrBlank()) {
                    toggleErrorDob(true)
                    return false
                }
                // date params are valid
                //  dob check is valid, search validation passes
                return true

            } else { toggleErrorDob(true) }
        }

        // Reached when the regex fails (the error is already shown) or the range check fails (the
        // error is shown just above).
        return false
    }

    /**
     * The flag is set first. The error text is set after the label is enabled and cleared before
     * it is disabled. The other three toggles follow the same pattern.
     */
    private fun toggleErrorFirstName(showError: Boolean) {
        mFirstNameError = showError
        if (showError) {
            mPatientFirstNameInputLabel.isErrorEnabled = showError
            mPatientFirstNameInputLabel.error = "Enter a first name"
        } else {
            mPatientFirstNameInputLabel.error = null
            mPatientFirstNameInputLabel.isErrorEnabled = showError
        }
    }

    private fun toggleErrorLastName(showError: Boolean) {
        mLastNameError = showError
        if (showError) {
            mPatientLastNameInputLabel.isErrorEnabled = showError
            mPatientLastNameInputLabel.error = "Enter a last name"
        } else {
            mPatientLastNameInputLabel.error = null
            mPatientLastNameInputLabel.isErrorEnabled = showError
        }
    }

    private fun toggleErrorZipcode(showError: Boolean) {
        mZipcodeHasError = showError
        if (showError) {
            mZipCodeInputLabel.isErrorEnabled = showError
            mZipCodeInputLabel.error = getString(R.string.enter_zip_code)
        } else {
            mZipCodeInputLabel.error = null
            mZipCodeInputLabel.isErrorEnabled = showError
        }
    }

    private fun toggleErrorDob(showError: Boolean) {
        mDobHasError = showError
        if (showError) {
            mDobInputLabel.isErrorEnabled = showError
            mDobInputLabel.error = getString(R.string.enter_valid_dob)
        } else {
            mDobInputLabel.error = null
            mDobInputLabel.isErrorEnabled = showError
        }
    }

    /**
     *  Checks the entered day, month and year against their upper bounds:
     *    day above 31, month above 12 or year after the current year is invalid
     */
    private fun invalidDateParamsEntered() : Boolean {
        // Only upper bounds are compared. For example, month text "13" gives 13 > 12 and returns
        // true, and a year after the current one also returns true.
        val currentYear : Int = Calendar.getInstance().get(Calendar.YEAR)

        // These values come from translateDateInfo, which fills them from every well-formed entry.
        if (mLastSelectedDay.toInt() > 31) {
            return true // invalid day entry
        }

        if (mLastSelectedMonth.toInt() > 12) {
            return true // invalid month entry
        }

        if (mLastSelectedYear.toInt() > currentYear) {
            return true // invalid year entry
        }

        return false
    }

    private fun translateDateInfo() {
        // The entry is split on its slashes, so a shorter entry such as "1/5/1990", which
        // passes the regex, also updates the stored day, month, year and epoch.
        if (validateDateString(false)) {
            // After the regex check the text has exactly two slashes, so the split always gives
            // three numeric parts.
            val dateParts = mDobEditText.text.toString().split("/")
            mLastSelectedMonth = dateParts[0]
            mLastSelectedDay = dateParts[1]
            mLastSelectedYear = dateParts[2]

            // create epoch-timestamp string to match date-entry
            val month = Integer.valueOf(mLastSelectedMonth)
            val day = Integer.valueOf(mLastSelectedDay)
            val year = Integer.valueOf(mLastSelectedYear)
            // The string form sent in the search request.
            mDobEpoch = DateFormatHelper.buildEpochDateString(month, day, year)

            // update the last selected epoch-timestamp with the entered day/month/year in UTC format
            //  to match epoch-timestamp built from the datepicker
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // Calendar.MONTH is zero-based, so month text "07" becomes 6. Hour, minute and second
            // keep their current UTC values.
            calendar[Calendar.MONTH] = month.toInt() - 1
            calendar[Calendar.DAY_OF_MONTH] = day.toInt()
            calendar[Calendar.YEAR] = year.toInt()
            mLastSelectedDate = calendar.timeInMillis

        } // Date-Entry check passed, time info translated
    }

    /**
     * Used both as a silent check (false) and, during lookup validation, to show or clear the
     * field's error (true).
     */
    private fun validateDateString(shouldToggleState: Boolean) : Boolean {
        val date : String = mDobEditText.text.toString()

        // matches requires the whole text to fit: one or two digits for month and day, and exactly
        // four for the year. So "7/4/19" fails. Value ranges are left to invalidDateParamsEntered.
        val regex = "[0-9]{1,2}/[0-9]{1,2}/[0-9]{4}".toRegex()
        val isValidDateString = regex.matches(date)

        // Only set the error state when requested;
        //  otherwise just report whether the date entry is valid.
        if (shouldToggleState) {
            toggleErrorDob(!isValidDateString)
        }

        return isValidDateString
    }

    // MARK - Handle @Subscribe events
    @Subscribe
    fun handleMemberSearchLookup(event: InsuranceSearchWithDOBResponse) {
        // On success the token is kept and the benefits are requested for the same insurance type.
        // Otherwise the form is shown again with the no-results dialog.
        val responseBody = event.result
        if (event.success && responseBody != null) {
            mMemberSearchToken = responseBody.memberSearchToken
            RestSingleton.getInstance().getActiveInsuranceBenefits(responseBody.memberSearchToken, mInsuranceType)
        } else {
            setContentShown(true)
            showLookupFailedState()
        }
    }

    @Subscribe
    fun handleActiveInsuranceBenefits(event: ActiveInsuranceBenefitsAvailable) {
        // Valid benefits are stored in the shared info before any branch runs, even when they end
        // up treated as no result. On the navigation branches the content stays hidden until
        // onResume on return.
        if (validBenefitsFound(event.benefits)) {
            App.activeInsuranceInfo.setBenefits(event.benefits)
            val bundle = Bundle()

            // Computed before the branch, so it only reaches a results screen when that screen is
            // navigated to below.
            bundle.putBoolean("IsSSNRequired", isSSNRequired(event.benefits))
            // Out-of-network benefits count as no result while the isAnagramEnabled campaign flag
            // is off.
            if (!CampaignHelper.isAnagramEnabled() && !event.benefits.inNetwork) {
                // Ignoring Anagram Benefit
                TrackingHelper.trackEvent("Ignoring Anagram Benefit", mPageName, null)
                handleInsuranceLookupNoResults(event)
            } else if (mIsExamInsurance) {
                // Only the exam results screen receives the member search token.
                bundle.putString("MemberSearchToken", mMemberSearchToken)
                FragmentNavigationManager.navigateToFragment(requireActivity(), UHCActiveInsuranceResultsFragment::class.java, true, bundle, FORWARD)
            } else {
                FragmentNavigationManager.navigateToFragment(requireActivity(), ActiveInsuranceBenefitsDetailsFragment::class.java, true, bundle, FORWARD)
            }
        } else {
            handleInsuranceLookupNoResults(event)
        }
    }

    /**
     * An exam lookup still navigates to the results screen on failure, with the SSN flag false
     * when there are no benefits. Other lookups stay here and show a dialog that depends on
     * isComplicated.
     */
    private fun handleInsuranceLookupNoResults(event: ActiveInsuranceBenefitsAvailable) {
        if (mIsExamInsurance) {
            TrackingHelper.trackEvent("United Healthcare Active Insurance Lookup Failed", mPageName, null)
            setContentShown(true)
            val bundle = Bundle()
            // event.benefits may be null here after validBenefitsFound failed, so SSN is then
            // treated as not required.
            bundle.putBoolean("IsSSNRequired", event.benefits != null && isSSNRequired(event.benefits))
            FragmentNavigationManager.navigateToFragment(requireActivity(), UHCActiveInsuranceResultsFragment::class.java, true, bundle, FORWARD)
        } else {
            setContentShown(true)

            if (event.benefits != null && event.benefits.isComplicated) {
                showIsComplicatedFailedState()
            } else {
                showLookupFailedState()
            }

            TrackingHelper.trackEvent("Active Insurance Lookup Failed", mPageName, null)
        }
    }

    private fun isSSNRequired(benefits: InsuranceBenefitsResponse): Boolean {
        // True only when all three hold. For example, out of network, provider "ANAGRAM" (case is
        // ignored) and the flag on gives true; any in-network result gives false.
        return !benefits.inNetwork && "anagram".equals(benefits.provider, ignoreCase = true) && CampaignHelper.isAnagramEnabled()
    }

    /**
     * The benefits count as valid only when they are non-null, none of the four identifying fields
     * is blank, and isComplicated is false. A complicated result therefore falls through to
     * handleInsuranceLookupNoResults, which shows the multiple-benefits dialog for it.
     */
    private fun validBenefitsFound(benefits: InsuranceBenefitsResponse?): Boolean {
        return when {
            benefits == null -> {
                false
            }
            benefits.firstName.isNullOrBlank() -> {
                false
            }
            benefits.lastName.isNullOrBlank() -> {
                false
            }
            benefits.coverageToken.isNullOrBlank() -> {
                false
            }
            benefits.planId.isNullOrBlank() -> {
                false
            }
            benefits.isComplicated -> {
                false
            }
            else -> {
                true
            }
        }
    }

    private fun showIsComplicatedFailedState() {
        // Cancelable dialog for a result flagged as complicated. Its positive button closes the
        // dialog and opens the contact screen.
        AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.multipleBenefitsFoundTitle))
                .setMessage(getString(R.string.isComplicatedMessageBody))
                .setCancelable(true)
                .setPositiveButton("CONTACT US") { dialogInterface, i ->
                    dialogInterface.dismiss()
                    FragmentNavigationManager.navigateToFragment(activity, ContactUsFragment::class.java, true, null, FORWARD)
                }
                .setNegativeButton("DISMISS") { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                .create()
                .show()
    }

    private fun showLookupFailedState() {
        // The general no-results dialog. Its negative button logs the event, then opens the
        // out-of-network page in an external browser before dismissing.
        AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.noBenefitsFoundTitle))
                .setMessage("""
                    We could not find any policies with the information provided, please try again or contact us for assistance.
                    
                    If you have coverage and your provider is not in our network, you can use our out-of-network form.
                    """.trimIndent())
                .setCancelable(true)
                .setPositiveButton("OK") { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                .setNegativeButton("Out-of-network form") { dialogInterface: DialogInterface, i: Int ->
                    TrackingHelper.trackEvent("Left app to view OON insurance page", mPageName, null)
                    ActionQueuetils.mockExternalBrowserLink(requireActivity() as MyActivity, App.OON_PAGE_URL, JSONObject(), false)
                    dialogInterface.dismiss()
                }
                .create()
                .show()
    }
}
