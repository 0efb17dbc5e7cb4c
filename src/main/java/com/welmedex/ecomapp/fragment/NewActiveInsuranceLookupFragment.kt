/*
 * Collects a patient's first name, last name, five-character zip code and date of birth, checks
 * them, and runs a two-step insurance lookup. The lookup button validates the fields in order,
 * parses the typed date into an epoch string, and sends a search request. The
 * InsuranceSearchWithDOBResponse subscriber then asks for benefits using the returned member
 * token. The ActiveInsuranceBenefitsAvailable subscriber either opens the benefits details screen
 * or shows one of two failure dialogs. The parsed day, month and year, the epoch string and the
 * last selected millis are shared by the typed-date parser, the date picker and the validation
 * step, while per-field error flags let the text watchers clear an error on the next edit.
 */
package com.welmedex.ecomapp.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.NewActiveInsuranceLookupFragmentBinding
import com.welmedex.ecomapp.events.ActiveInsuranceBenefitsAvailable
import com.welmedex.ecomapp.events.InsuranceSearchWithDOBResponse
import com.welmedex.ecomapp.model.DayMonthYear
import com.welmedex.ecomapp.model.InsuranceBenefitsResponse
import com.welmedex.ecomapp.model.InsuranceSearchRequest
import com.welmedex.ecomapp.model.InsuranceSearchResponse
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.PDFHelper
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject

/**
 * setContentShown(false) is called when a search starts, and setContentShown(true) is called on
 * every path where a response does not lead to navigation.
 */
class NewActiveInsuranceLookupFragment: ProgressFragment(),
    AnimateBack {

    private var _binding: NewActiveInsuranceLookupFragmentBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding; every view field below is taken from it
     * there.
     */
    private val binding get() = _binding!!
    private lateinit var mPatientFirstNameInputLabel: TextInputLayout
    private lateinit var mPatientLastNameInputLabel: TextInputLayout
    private lateinit var mDobInputLabel: TextInputLayout
    private lateinit var mPatientFirstNameEditText: TextInputEditText
    private lateinit var mPatientLastNameEditText: TextInputEditText
    private lateinit var mZipCodeEditText: TextInputEditText
    private lateinit var mZipCodeInputLabel: TextInputLayout
    private lateinit var mDobEditText: TextInputEditText
    private lateinit var mDobCalendarIcon: ImageView
    private lateinit var mInsuranceBenefitLookupButton: MaterialButton
    private lateinit var mToolbar: Toolbar
    /**
     * Each of these flags mirrors whether its field is showing an error. The toggleError methods
     * set them, and the text watchers read them so an error is cleared only when one is shown.
     */
    private var mFirstNameError = false
    private var mLastNameError = false
    /**
     * Whole years taken from the picker selection as days divided by 365; for example, 10,000 days
     * gives 27.
     */
    private var mAgeInYears = 0
    private var mZipcodeHasError = false
    private var mPageName = "Active Insurance Lookup"
    /**
     * Null until translateDateInfo parses a date typed or picked in the right format; it is sent
     * as the date of birth in the search request.
     */
    private var mDobEpoch: String? = null

    // Initializing a MaterialDatePicker object (but does not setup any value until showDatePicker() is called).
    private lateinit var mDatePicker: MaterialDatePicker<Long>
    /**
     * These hold the month, day and year strings from the last successful parse. They start empty,
     * but invalidDateParamsEntered is only reached after validateDateString and translateDateInfo
     * have filled them with digits.
     */
    private var mLastSelectedDay = ""
    private var mLastSelectedMonth = ""
    private var mLastSelectedYear = ""
    /**
     * Starts at the current time and is replaced by a picker selection or a parsed date;
     * showDatePicker preselects it.
     */
    private var mLastSelectedDate: Long = Calendar.getInstance().timeInMillis
    private var mDobHasError = false


    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means bus events posted while the fragment
        // is paused are not delivered to it.
        App.bus.register(this)
        setContentShown(true)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        TealiumHelper.trackPage(mPageName, "Active Insurance", null)

        _binding = NewActiveInsuranceLookupFragmentBinding.inflate(layoutInflater, container, false)

        mPatientFirstNameInputLabel = binding.insurancePatientFirstNameInputLabel
        mPatientFirstNameEditText = binding.insurancePatientFirstNameEditText
        // Prefilled from App.activeInsuranceInfo, which the lookup button writes back, so the
        // names are still there when the screen is shown again.
        mPatientFirstNameEditText.setText(App.activeInsuranceInfo.firstName)
        mPatientFirstNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (mFirstNameError) {
                    mPatientFirstNameInputLabel.error = null
                    mPatientFirstNameInputLabel.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Starts with no error shown and its flag cleared; the same is done for the other three
        // fields below.
        toggleErrorFirstName(false)

        mPatientLastNameInputLabel = binding.insurancePatientLastNameInputLabel
        mPatientLastNameEditText = binding.insurancePatientLastNameEditText
        mPatientLastNameEditText.setText(App.activeInsuranceInfo.lastName)
        mPatientLastNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (mLastNameError) {
                    mPatientLastNameInputLabel.error = null
                    mPatientLastNameInputLabel.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        toggleErrorLastName(false)

        mZipCodeInputLabel = binding.insuranceZipCodeInputLabel
        mZipCodeEditText = binding.insuranceZipCodeEditText
        // Unlike the name fields, the zip code is not prefilled from stored patient info.
        mZipCodeEditText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (mZipcodeHasError){
                    mZipCodeInputLabel.error = null
                    mZipCodeInputLabel.isErrorEnabled = false
                }
            }

        })
        toggleErrorZipcode(false)

        mDobInputLabel = binding.insuranceDobInputLabel
        mDobEditText = binding.insuranceDobEditText
        mDobEditText.addTextChangedListener(object: TextWatcher {
            // Holds the text from the previous change so the watcher can tell typing, where the
            // text gets longer, from deleting.
            private var mPreviousDobText = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // This method calls setText, which runs this watcher again on the new text. The nested
            // pass sees a length other than 2, 5 or 11, so it changes nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mDobHasError){
                    toggleErrorDob(false)
                }
                if (!mDobEditText.text.isNullOrBlank() ){
                    // Trim any character typed beyond MM/DD/YYYY
                    if (mDobEditText.text!!.length == 11){
                        val trimmedDate = mDobEditText.text!!.subSequence(0, 10).toString()
                        mDobEditText.setText(trimmedDate)
                        // Moves the cursor back to the end after setText, so the next keystroke is
                        // added after the text.
                        mDobEditText.setSelection(mDobEditText.text!!.length)
                    }
                    // Typing "12" is longer than the previous "1", so it becomes "12/", and
                    // "12/05" becomes "12/05/". Deleting back to "12" adds no slash because the
                    // text got shorter.
                    if (mPreviousDobText.length < s.toString().length){
                        val previousText = mDobEditText.text.toString()
                        // auto-entry of slashes while typing, skipped while the user is deleting
                        when(mDobEditText.text!!.length){
                            2 -> {
                                mDobEditText.setText("$previousText/")
                                mDobEditText.setSelection(mDobEditText.text!!.length)
                            }
                            5 -> {
                                mDobEditText.setText("$previousText/")
                                mDobEditText.setSelection(mDobEditText.text!!.length)
                            }
                        }
                    }
                }
                mPreviousDobText = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        toggleErrorDob(false)

        // When focus leaves the date field, the keyboard is hidden and a date in the right format
        // is parsed. Passing false means no error is shown here.
        mDobEditText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val activity = activity as Activity?
                InputUtils.dismissSoftKeyboard(activity, binding.root)
                if (validateDateString(false)) {
                    translateDateInfo()
                }
            }
        }

        mDobCalendarIcon = binding.patientDobCalendarImageview
        mDobCalendarIcon.setOnClickListener {
            // prime the calendar with what ever is typed if valid...
            if (validateDateString(false)) {
                translateDateInfo()
            }
            // The picker opens even when the typed text is invalid; it then preselects whatever
            // mLastSelectedDate already holds.
            showDatePicker()
        }
        mInsuranceBenefitLookupButton = binding.insuranceBenefitLookupButton
        mInsuranceBenefitLookupButton.setOnClickListener {
            InputUtils.dismissSoftKeyboard(requireActivity(), mInsuranceBenefitLookupButton)
            // Validation stops at the first failing field, so only one error is shown per tap.
            if (areAllQuestionsAnswered()) {
                TealiumHelper.trackEvent("Active Insurance Lookup Searching", mPageName, null)
                // Hides the content while the request is in flight; the bus subscribers below show
                // it again or navigate away.
                setContentShown(false)

                val zipCode = mZipCodeEditText.text.toString()

                // add up-to-date user input to persist our local storage of patient info
                App.activeInsuranceInfo.firstName = mPatientFirstNameEditText.text.toString()
                App.activeInsuranceInfo.lastName = mPatientLastNameEditText.text.toString()

                // actually call the endpoint
                // dobEpoch would have been set during the question check phase
                val searchRequest = InsuranceSearchRequest(
                    App.activeInsuranceInfo.firstName,
                    App.activeInsuranceInfo.lastName,
                    zipCode,
                    mDobEpoch,
                    App.activeInsuranceInfo.patientId
                )
                // Nothing is returned here; the outcome reaches this fragment only through its
                // @Subscribe methods while it is resumed.
                RestSingleton.getInstance().searchInsuranceBenefitsWithPatientId(searchRequest)
            }

        }
        val termsAndConditionsTextView = binding.legalTermsLayout.termsAndConditionsTextView
        termsAndConditionsTextView.setOnClickListener {
            val termsAndConditionsLink = "https://www.lensstore.example/terms/terms-and-conditions"
            // Both legal links require the fragment to be attached to a MyActivity when tapped,
            // because of the non-null cast on the next line.
            val activity = getActivity() as MyActivity?
            ActionQueuetils.mockInternalBrowserLink(activity as MyActivity, termsAndConditionsLink, false, true, JSONObject())
        }

        val privacyPracticesTextView = binding.legalTermsLayout.privacyPracticesTextView
        privacyPracticesTextView.setOnClickListener {
            val privacyPracticesLink = "https://www.lensstore.example/privacy/privacy-policy"
            val activity = getActivity() as MyActivity?
            ActionQueuetils.mockInternalBrowserLink(activity as MyActivity, privacyPracticesLink, false, true, JSONObject())
        }

        // Applies the medium font to the lookup button through TextHelper.
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mInsuranceBenefitLookupButton, R.font.gt_walsheim_medium))

        mToolbar = binding.insuranceLookupToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener {
            // The toolbar back arrow goes through the activity's normal back handling.
            requireActivity().onBackPressed()
        }
        return binding.root
    }

    /**
     * A new picker is built on each call. DateValidatorPointBackward.now() allows only today or
     * earlier, so future birth dates cannot be picked.
     */
    private fun showDatePicker() {
        val constraintsBuilder =
            CalendarConstraints.Builder().setValidator(DateValidatorPointBackward.now())

        // Parsed dates from before 1970 give negative millis. For example, a typed year of 1960
        // makes this false, and the picker then opens with no preselected day.
        mDatePicker = when (mLastSelectedDate>0L) {
            true -> MaterialDatePicker.Builder.datePicker().setTitleText("Date of birth").setSelection(mLastSelectedDate).setCalendarConstraints(constraintsBuilder.build()).build()
            else -> MaterialDatePicker.Builder.datePicker().setTitleText("Date of birth").setCalendarConstraints(constraintsBuilder.build()).build()
        }

        mDatePicker.addOnPositiveButtonClickListener { _dateMillis ->
            val selectedDate = _dateMillis
            // The picker reports UTC midnight of the chosen day, so a UTC calendar reads back that
            // same day, month and year in any local time zone.
            val selectedDateInstance = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            selectedDateInstance.timeInMillis = selectedDate!!
            mLastSelectedDate = selectedDate
            val currentTimeInMills = Calendar.getInstance().timeInMillis
            val dateDiff = Math.abs(currentTimeInMills - selectedDateInstance.timeInMillis)
            // For example, a difference of 864,000,000 ms is 10 days; the absolute value keeps the
            // result positive.
            val dateDiffInDays = (dateDiff / (1000 * 60 * 60 * 24)).toInt()
            mAgeInYears = dateDiffInDays/365

            // Set Text as in supplied format
            val dateString = DateFormatHelper.getFormattedDateFromDayMonthYear(DayMonthYear(selectedDateInstance), DateFormatHelper.DateFormatString.DAY_MONTH_YEAR_WITH_SLASHES)
            mDobEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.indigo))
            mDobEditText.setText(dateString)
        }
        mDatePicker.show(requireActivity().supportFragmentManager, "datePicker")
    }

    /**
     * Checks first name, last name, zip code and date in that order. It clears the error on each
     * field that passes and returns false at the first one that fails.
     */
    private fun areAllQuestionsAnswered(): Boolean {
        // First name
        if (mPatientFirstNameEditText.text.isNullOrBlank()) {
            toggleErrorFirstName(true)
            return false
        } else {
            toggleErrorFirstName(false)
        }

        // Last name
        if (mPatientLastNameEditText.text.isNullOrBlank()) {
            toggleErrorLastName(true)
            return false
        } else {
            toggleErrorLastName(false)
        }

        // zip code
        val zipCode = mZipCodeEditText.text
        // Only the length is checked here, so any five characters pass.
        if (zipCode.isNullOrBlank() || zipCode.length != 5) {
            toggleErrorZipcode(true)
            return false
        } else {
            toggleErrorZipcode(false)
        }

        // dob
        if (validateDateString(true)){
            translateDateInfo()
            // state is already toggled after validation...
            if (!invalidDateParamsEntered() && !mDobEpoch.isNullOrBlank()){
                return true
            }
            toggleErrorDob(true)
            return false
        }
        // Reached when the format does not match; the error was already shown by
        // validateDateString.
        return false

    }

    /**
     * All four toggle methods set their flag first. To show an error they enable the error and
     * then set the message; to hide it they clear the message and then disable the error.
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

    private fun toggleErrorZipcode(showError: Boolean){
        mZipcodeHasError = showError
        if (showError) {
            mZipCodeInputLabel.isErrorEnabled = showError
            mZipCodeInputLabel.error = getString(R.string.enter_zip_code)
        } else {
            mZipCodeInputLabel.error = null
            mZipCodeInputLabel.isErrorEnabled = showError
        }
    }

    private fun toggleErrorDob(showError: Boolean){
        mDobHasError = showError
        if (showError) {
            mDobInputLabel.isErrorEnabled = showError
            mDobInputLabel.error = getString(R.string.enter_valid_dob)
        } else {
            mDobInputLabel.error = null
            mDobInputLabel.isErrorEnabled = showError
        }
    }

    private fun invalidDateParamsEntered(): Boolean {
        // Only upper bounds are checked: a day above 31, a month above 12, or a year after the
        // current calendar year. For example, "05/12/2999" is rejected by the year.
        return mLastSelectedDay.toInt() > 31 || mLastSelectedMonth.toInt() > 12 || mLastSelectedYear.toInt() > Calendar.getInstance().get(Calendar.YEAR)
    }

    /**
     * Splits the date field into month, day and year and updates mDobEpoch and mLastSelectedDate.
     * Text that does not split into exactly three parts leaves all of that state unchanged.
     */
    private fun translateDateInfo(){
        val dateOfBirth = mDobEditText.text
        // Parts are split on slashes in MM/dd/yyyy order. For example, "03/07/1990" gives month
        // "03", day "07" and year "1990", and "3/7/1990" gives "3", "7" and "1990".
        val dateParts = dateOfBirth.toString().split("/")
        if (!dateOfBirth.isNullOrBlank() && (dateParts.size == 3)) {
            // extract from "MM/dd/yyyy"
            mLastSelectedMonth = dateParts[0]
            mLastSelectedDay = dateParts[1]
            mLastSelectedYear = dateParts[2]

            // create an epoch string for the InsuranceSearchRequest delivered to backend
            val monthNumber = mLastSelectedMonth.toInt()
            val dayNumber = mLastSelectedDay.toInt()
            val yearNumber = mLastSelectedYear.toInt()
            // DateFormatHelper turns the month, day and year numbers into the epoch string the
            // search request carries.
            mDobEpoch = DateFormatHelper.buildEpochDateString(monthNumber, dayNumber, yearNumber)

            // prime the calendar if opened with correct date-of-birth:
            val dobDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                // Calendar.Month has indices from 0-11, not 1-12
                this.set(Calendar.MONTH,(monthNumber-1))
                this.set(Calendar.DATE,dayNumber)
                this.set(Calendar.YEAR,yearNumber)
            }
            // Feeds the preselection in showDatePicker, so opening the calendar after typing a
            // date shows that date.
            mLastSelectedDate = dobDate.timeInMillis
        }
    }

    private fun validateDateString(shouldToggleState: Boolean): Boolean {
        val dateOfBirth = mDobEditText.text.toString()
        // Regex.matches must match the whole text. For example, "3/7/1990" and "03/07/1990" match,
        // but "03-07-1990" and "03/07/90" do not.
        val datePattern = "[0-9]{1,2}/[0-9]{1,2}/[0-9]{4}"
        val regex = Regex(datePattern)
        val stringValid = regex.matches(dateOfBirth)
        if (shouldToggleState){
            toggleErrorDob(!stringValid)
        }
        return stringValid
    }

    @Subscribe
    fun handleMemberSearchLookup(event: InsuranceSearchWithDOBResponse){
        val result: InsuranceSearchResponse? = event.result
        // A null result shows the content again without a dialog.
        if (result != null) {
            if (!result.memberSearchToken.isNullOrBlank()){
                // These patient details are successful with insurance company
                RestSingleton.getInstance().getActiveInsuranceBenefits(event.result.memberSearchToken)
            } else {
                setContentShown(true)
                // A result without a token means the details did not match, so the content comes
                // back with the failure dialog.
                showLookupFailedState()
            }
        } else {
            setContentShown(true)
        }
    }

    @Subscribe
    fun handleActiveInsuranceBenefits(event: ActiveInsuranceBenefitsAvailable) {

        if (validBenefitsFound(event.benefits)) {
            App.activeInsuranceInfo.benefits = event.benefits
            // Navigate to screen of eligibility!
            FragmentNavigationManager.navigateToFragment(requireActivity(), NewActiveInsuranceBenefitsDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            setContentShown(true)
            // A flagged complicated result gets the contact dialog. Null benefits or a missing
            // field get the generic failure dialog, and both cases are tracked as a failed lookup.
            if(event.benefits != null && event.benefits.isComplicated){
                showIsComplicatedFailedState()
            }else{
                showLookupFailedState()
            }
            TealiumHelper.trackEvent("Active Insurance Lookup Failed", mPageName, null)
        }
    }

    private fun validBenefitsFound(benefits: InsuranceBenefitsResponse?): Boolean{
        // All four of first name, last name, coverage token and plan id must be non-blank, and
        // isComplicated must be false.
        return if (benefits!=null && !benefits.firstName.isNullOrBlank() && !benefits.lastName.isNullOrBlank() && !benefits.coverageToken.isNullOrBlank() && !benefits.planId.isNullOrBlank() && !benefits.isComplicated){
            true
        } else false
    }

    private fun showIsComplicatedFailedState(){
        // The dialog can be cancelled. The positive button dismisses it and opens
        // ContactUsFragment, and the negative button only dismisses it.
        val builder = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
        builder.setTitle(getString(R.string.multipleBenefitsFoundTitle))
        builder.setMessage(getString(R.string.isComplicatedMessageBody))
        builder.setCancelable(true)

        builder.setPositiveButton("CONTACT US") { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            FragmentNavigationManager.navigateToFragment(activity, ContactUsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        builder.setNegativeButton("DISMISS"){
                dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }

    private fun showLookupFailedState() {
        // The OK button only dismisses the dialog. The out-of-network button tracks the view,
        // starts the PDF download from App.OON_PDF_DOWNLOAD_URL, and then dismisses the dialog.
        val builder = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
        builder.setTitle(getString(R.string.noBenefitsFoundTitle))
        builder.setMessage("We could not find any policies with the information provided, please try again or contact us for assistance.\n\nIf you have coverage and your provider is not in our network, you can use our out-of-network form.")
        builder.setCancelable(true)
        builder.setPositiveButton("OK"){dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }
        builder.setNegativeButton("Out-of-network form"){
                dialog: DialogInterface, which: Int ->
            TealiumHelper.trackEvent("Active Insurance OON Form Viewed", mPageName, null)
            PDFHelper.downloadPDFFromUrl(requireActivity(), App.OON_PDF_DOWNLOAD_URL)
            dialog.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }
}
