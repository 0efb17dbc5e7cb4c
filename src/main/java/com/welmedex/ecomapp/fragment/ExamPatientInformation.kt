/*
 * Collects a patient's date of birth and time since their last eye exam, then asks the server
 * whether they can take an express exam. A birth date is either typed into a text field, which a
 * watcher formats with slashes, or picked from a Material date picker. Both paths fill
 * mAgeInYears, and calculateAgeInYears also sets mDobEpoch and the day, month and year strings
 * that later checks reuse. The continue button validates the answers, writes them into the shared
 * App.expressExamEligibilityInfo request and starts the REST call. The reply arrives as an App.bus
 * event, which this fragment only hears between onResume and onPause, and leads either to the next
 * exam page or to the disqualified page.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.DayMonthYear
import com.welmedex.ecomapp.model.EligibilityCheckResponse
import com.welmedex.ecomapp.model.ExpressExamFailureReward
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe

import java.util.Calendar
import java.util.TimeZone

/**
 * Progress fragment: its content is hidden while the eligibility call is running and shown again
 * in onResume.
 */
class ExamPatientInformation : ProgressFragment(), AnimateBack {
    private lateinit var mContinueButton: Button
    private lateinit var mDobErrorTextView: TextView
    private lateinit var mContentView: View
    private lateinit var mDobEditText: EditText
    private lateinit var mDobInfoContainer: View
    private lateinit var mDobCalendarButton: View
    private lateinit var mPrescriptionExpressExamText: TextView
    private lateinit var mContinueButtonBottomText: TextView
    private lateinit var mLastExamTextInputLayout: TextInputLayout
    private lateinit var mLastExamAutoCompleteTextView: AutoCompleteTextView
    private lateinit var mDobUnderlineView: View
    private lateinit var mToolbar: Toolbar
    private val mPageName: String = "Patient Information"
    /**
     * Birth date string built by DateFormatHelper in calculateAgeInYears; it is null until then,
     * and a blank value blocks the continue step.
     */
    private var mDobEpoch: String? = null
    /**
     * Whole years from either the picker or calculateAgeInYears; a value of zero or less fails
     * areAllQuestionsAnswered.
     */
    private var mAgeInYears: Int = 0
    private lateinit var mDatePicker: MaterialDatePicker<Long>
    /**
     * Text parts of the last parsed field, empty until calculateAgeInYears runs, so
     * invalidDateParamsEntered must only run after that call.
     */
    private var mLastSelectedDay: String = ""
    private var mLastSelectedYear: String = ""
    /**
     * Millis of the last chosen or parsed birth date, used to preselect the picker; it starts at
     * the current time.
     */
    private var mLastSelectedDate: Long = Calendar.getInstance().timeInMillis
    private var mLastSelectedMonth: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContentView = inflater.inflate(R.layout.exam_eligibility, null, false)

        // Records a page view, with the product list and flow type taken from the shared
        // eligibility info, each time the view is created.
        TrackingHelper.trackPageWithPageFlowData(
            mPageName,
            "Eligibility",
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo),
            null)

        mDobEditText = mContentView.findViewById(R.id.patient_info_dob_textView)
        // Inserts slashes while digits are typed: after the second and fifth characters a slash is
        // appended, so typing 1, 2, 3, 0 yields "12/30/". mPreviousDobText lets a slash be added
        // only when the text grew, so backspacing down to "12" does not put the slash back.
        mDobEditText.addTextChangedListener(object : TextWatcher {
            private var mPreviousDobText = ""
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit hides a visible error; validation shows it again when continue is
                // pressed.
                if (mDobErrorTextView.visibility == View.VISIBLE) {
                    toggleDateOfBirthErrorState(false)
                }
                // Caps the field at ten characters, the length of a full NN/NN/NNNN date; an
                // eleventh character is cut off and the cursor moves to the end.
                if (mDobEditText.text.length == 11) {
                    mDobEditText.setText(mDobEditText.text.subSequence(0, 10).toString())
                    mDobEditText.setSelection(mDobEditText.text.length)
                }
                if (mPreviousDobText.length < s.toString().length) {
                    val dateEnteredText = mDobEditText.text.toString()
                    if (mDobEditText.text.length == 2 || mDobEditText.text.length == 5) {
                        mDobEditText.setText("$dateEnteredText/")
                        mDobEditText.setSelection(mDobEditText.text.length)
                    }
                }
                mPreviousDobText = s.toString()
            }
        })

        // Leaving the field parses it without showing an error, so the age is current even before
        // continue is pressed.
        mDobEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                dismissKeyboard()
                if (validateDateString(false)) {
                    calculateAgeInYears()
                }
            }
        }

        mDobErrorTextView = mContentView.findViewById(R.id.dobErrorTextView)
        mDobInfoContainer = mContentView.findViewById(R.id.patient_info_dob_container)
        // Tapping anywhere in the container focuses the date field and opens the keyboard.
        mDobInfoContainer.setOnClickListener {
            mDobEditText.requestFocus()
            InputUtils.showSoftKeyboard(requireActivity(), mDobEditText);
        }

        mDobCalendarButton = mContentView.findViewById(R.id.calendar_button)
        // Parses a valid typed date first, so mLastSelectedDate is updated and the picker opens on
        // that date.
        mDobCalendarButton.setOnClickListener {
            if (validateDateString(false)) {
                calculateAgeInYears()
            }
            showDatePicker()
        }
        mDobUnderlineView = mContentView.findViewById(R.id.dobUnderlineView)
        mLastExamTextInputLayout = mContentView.findViewById(R.id.last_exam_text_input_layout)
        mLastExamAutoCompleteTextView = mContentView.findViewById(R.id.last_exam_auto_complete_text_view)
        // The dropdown offers the last_eye_exam_options strings; the chosen text is later sent as
        // the last eye exam answer.
        mLastExamAutoCompleteTextView.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.material_exposed_dropdown_list_item,
                resources.getStringArray(R.array.last_eye_exam_options)
            )
        )

        mContinueButton = mContentView.findViewById(R.id.patient_info_continue_button)
        // Runs only when both answers pass. The questions request uses the computed age, and the
        // content stays hidden behind the progress view until the reply event arrives. The shared
        // request is then sent with the birth date string while its ageInYears is cleared.
        mContinueButton.setOnClickListener {
            dismissKeyboard()
            if (areAllQuestionsAnswered()) {
                RestSingleton.getInstance().getExpressExamQuestions(mAgeInYears)
                setContentShown(false)
                App.expressExamEligibilityInfo.eligibilityCheckRequest.ageInYears = null
                App.expressExamEligibilityInfo.eligibilityCheckRequest.dateOfBirth = mDobEpoch
                App.expressExamEligibilityInfo.eligibilityCheckRequest.setLastEyeExam(mLastExamAutoCompleteTextView.text.toString())
                RestSingleton.getInstance().performEligibilityCheck(App.expressExamEligibilityInfo.eligibilityCheckRequest, "patientinfo")
            }
        }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))

        mPrescriptionExpressExamText = mContentView.findViewById(R.id.prescriptionExpressExamTextView)
        mContinueButtonBottomText = mContentView.findViewById(R.id.continueButtonBottomTextView)
        QuantumUtil.maskViews(arrayOf(mDobEditText, mLastExamAutoCompleteTextView))

        mToolbar = mContentView.findViewById(R.id.reskin_patient_information_toolbar)
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // When the soft keyboard is up, a press of the back arrow only hides it; a second press
        // goes back.
        mToolbar.setNavigationOnClickListener {
            if (InputUtils.isKeyboardVisible(mContentView)) {
                dismissKeyboard()
            }
            else {
                requireActivity().onBackPressed()
            }
        }

        return mContentView
    }

    /**
     * Checks only the shape of the text, so "99/99/2000" passes here and is rejected later by
     * invalidDateParamsEntered. When shouldToggleState is true, the error label is shown or hidden
     * to match the result; the focus listener and the calendar button use the silent false form.
     */
    private fun validateDateString(shouldToggleState: Boolean): Boolean {
        val enteredDate = mDobEditText.text.toString()
        // One- or two-digit day and month are accepted here, and calculateAgeInYears reads either
        // form.
        val isValidDate = Regex("[0-9]{1,2}/[0-9]{1,2}/[0-9]{4}").matches(enteredDate)
        if (shouldToggleState) {
            toggleDateOfBirthErrorState(!isValidDate)
        }
        return isValidDate
    }

    /**
     * An error makes the label visible and turns the underline red. Hiding uses INVISIBLE, so the
     * label keeps its space and the layout does not shift.
     */
    private fun toggleDateOfBirthErrorState(showError: Boolean) {
        if (showError) {
            mDobErrorTextView.visibility = View.VISIBLE
            mDobUnderlineView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_red))
        } else {
            mDobErrorTextView.visibility = View.INVISIBLE
            mDobUnderlineView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))
        }
    }

    /**
     * Builds a fresh picker on each call; the validator only allows today or earlier dates.
     */
    private fun showDatePicker() {
        val constraintsBelowCurrentDate = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now())
        // mLastSelectedDate starts at the current time, so the else branch runs only if it has
        // been set to zero or less.
        if (mLastSelectedDate > 0L) {
            mDatePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Date of birth")
                .setSelection(mLastSelectedDate)
                .setCalendarConstraints(constraintsBelowCurrentDate.build())
                .build()
        } else {
            mDatePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Date of birth")
                .setCalendarConstraints(constraintsBelowCurrentDate.build())
                .build()
        }

        mDatePicker.addOnPositiveButtonClickListener { selectedDate ->
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = selectedDate
            mLastSelectedDate = selectedDate

            // 86400000 is the number of milliseconds in a day; the day count is divided by 365
            // with integer division, so 7,400 days gives 20.
            mAgeInYears =
                ((Math.abs(Calendar.getInstance().timeInMillis - calendar.timeInMillis) / 86400000).toInt() / 365) // get age in days and convert to years

            // The formatted text is written into the field, where the continue step parses it
            // again through calculateAgeInYears.
            val formattedDate = DateFormatHelper.getFormattedDateFromDayMonthYear(
                DayMonthYear(calendar),
                DateFormatHelper.DateFormatString.DAY_MONTH_YEAR_WITH_SLASHES
            )

            mDobEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.indigo))
            mDobEditText.setText(formattedDate)
        }
        mDatePicker.show(requireActivity().supportFragmentManager, "datePicker")
    }

    /**
     * Registers for bus events while the page is visible. The last-exam field is cleared on every
     * resume, so returning to this page means choosing it again.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        mLastExamAutoCompleteTextView.setText("")

        // With auto-fill enabled, the age, both fields and the picker preselection are preset with
        // fixed values, so the form can be submitted without typing.
        if (App.useAutoFillFields()) {
            mAgeInYears = 21
            mDobEditText.setText("10/30/2000")
            mLastSelectedDate = 972864000000
            mDobEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.indigo))
            mLastExamAutoCompleteTextView.setText("1 to 2 years ago")
        }
        // Shows the form again after the progress view that the continue step switched on.
        setContentShown(true)
    }

    /**
     * Because the fragment unregisters here, it does not handle an eligibility reply that arrives
     * while it is paused.
     */
    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    /**
     * A successful reply uses the first non-null result. Eligible patients move to
     * ExamEyeHealthHistory with this fragment's arguments. Other patients have their answers
     * cleared from the shared request and the failure reward stored, then go to the disqualified
     * page. A failed reply goes straight to the disqualified page with "Default".
     */
    @Subscribe
    fun handleEligibilityCheckResponse(eligibilityCheckResponse: EligibilityCheckResponse) {

        if (eligibilityCheckResponse.success) {
            val eligibilityCheckResult = eligibilityCheckResponse.eligibilityCheckResults?.firstOrNull { it != null }
            val isEligible = eligibilityCheckResult?.isEligible ?: false
            val failureReward: ExpressExamFailureReward? = eligibilityCheckResult?.failureReward
            // Picks the key that files the reward and names the error. It is the reward's promoId
            // if present, or "NoPromoIdFailureKey" if only failureText is set. It is "Default" for
            // a reward with neither, or when there is no result. Otherwise it is null, which the
            // handleError call turns into "Default".
            val failureAnalyticsKey = when {
                failureReward?.promoId != null -> failureReward.promoId
                failureReward != null && StringUtils.isNotEmpty(failureReward.failureText) -> "NoPromoIdFailureKey"
                failureReward != null || eligibilityCheckResult == null -> "Default"
                else -> null
            }

            if (isEligible) {
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    ExamEyeHealthHistory::class.java,
                    true,
                    arguments,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                //reset request object
                App.expressExamEligibilityInfo.eligibilityCheckRequest.gender = null
                App.expressExamEligibilityInfo.eligibilityCheckRequest.ageInYears = null
                App.expressExamEligibilityInfo.eligibilityCheckRequest.setLastEyeExam(null)
                App.expressExamEligibilityInfo.eligibilityCheckRequest.dateOfBirth = null

                // Stores the reward under its key for later pages; a null reward or an empty key
                // stores nothing.
                if (failureReward != null && failureAnalyticsKey?.isNotEmpty() == true) {
                    App.expressExamFailureRewardsV3[failureAnalyticsKey] = failureReward
                }
                //clear out the patient's prescription data and rebuild the back stack
                if (App.expressExamEligibilityInfo?.eligibilityCheckRequest != null
                    && App.expressExamEligibilityInfo?.patient != null
                    && failureAnalyticsKey.equals("QuickRenewFailIneligibleConversion", true)
                ) {
                    // Only for the "QuickRenewFailIneligibleConversion" key, compared ignoring
                    // case: the prescriptions are emptied and the back stack is rebuilt as home
                    // tabs, the landing page and get-started. Going back from the disqualified
                    // page then leads into the start of the exam flow, with first-page tracking
                    // turned off.
                    App.expressExamEligibilityInfo.eligibilityCheckRequest.patient!!.prescriptions.clear()
                    FragmentNavigationManager.clearBackStack("EEPatientInfo.handleEligibilityCheckResponse()")
                    val bundle = Bundle()
                    bundle.putBoolean("TrackFirstPageView", false)
                    // A non-blank landing page override is passed on to the rebuilt landing page.
                    if (!App.expressExamEligibilityInfo.examLandingPageOverride.isNullOrBlank()) {
                        bundle.putString(
                            "ExamLandingAppLandingPage",
                            App.expressExamEligibilityInfo.examLandingPageOverride
                        )
                    }
                    FragmentNavigationManager.addFragmentsToBackstack(
                        activity,
                        bundle,
                        false,
                        HomeTabsFragment::class.java,
                        ExamDynamicLandingPageFragment::class.java,
                        ExamGetStarted::class.java
                    )
                }
                // Not-qualified errors block admin error tracking; the request-failure error in
                // the else branch does not.
                handleError(failureAnalyticsKey?.takeIf { it.isNotEmpty() } ?: "Default", "Not Qualified - $mPageName", true)
            }
        } else {
            "Default".length
            handleError("Default", "Failed to check eligibility - $mPageName", false)
        }
    }

    /**
     * Opens ExamDisqualifiedFragment with the error key, the description and this page's name in
     * its arguments.
     */
    private fun handleError(errorType: String, description: String, shouldBlockAdminError: Boolean) {
        val bundle = Bundle()
        bundle.putString("ErrorType", errorType)
        bundle.putString("ErrorDescription", description)
        bundle.putString("PreviousPage", mPageName)
        bundle.putBoolean("shouldBlockAdminErrorTracking", shouldBlockAdminError)
        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamDisqualifiedFragment::class.java,
            true,
            bundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    /**
     * Runs the checks in order and stops at the first failure. The regex check must come first,
     * because calculateAgeInYears indexes three slash parts and converts each with toInt, which
     * would throw on text that does not match. A bad date shows the birth date error, while an
     * empty last-exam answer focuses that field and opens its dropdown.
     */
    private fun areAllQuestionsAnswered(): Boolean {
        if (validateDateString(true)) {
            calculateAgeInYears()
            // Catches dates with the right shape but bad numbers, for example "13/05/1990" with
            // month 13, today's date giving age 0, or a blank epoch string.
            if (invalidDateParamsEntered() || mAgeInYears <= 0 || mDobEpoch.isNullOrBlank()) {
                toggleDateOfBirthErrorState(true)
                return false
            }
            if (StringUtils.isEmpty(mLastExamAutoCompleteTextView.text.toString())) {
                mLastExamAutoCompleteTextView.requestFocus()
                mLastExamAutoCompleteTextView.showDropDown()
                return false
            }
        } else {
            toggleDateOfBirthErrorState(true)
            return false
        }
        return true
    }

    /**
     * Checks upper bounds only: a day over 31, a month over 12 or a year after the current one, so
     * "02/10/2090" returns true.
     */
    private fun invalidDateParamsEntered(): Boolean {
        return when {
            // The values come from the last calculateAgeInYears call; each is a slash-separated
            // part that the regex has limited to digits.
            mLastSelectedDay.toInt() > 31 -> true
            mLastSelectedMonth.toInt() > 12 -> true
            mLastSelectedYear.toInt() > Calendar.getInstance().get(Calendar.YEAR) -> true
            else -> false
        }
    }
    /**
     * Reads the field by its slash-separated parts, so both the zero-padded MM/DD/YYYY form and
     * the single-digit parts that the regex lets through are handled.
     */
    private fun calculateAgeInYears() {
        // The regex check guarantees three numeric parts here, so "1/5/1990" gives month "1", day
        // "5" and year "1990".
        val dobParts = mDobEditText.text.toString().split("/")
        mLastSelectedMonth = dobParts[0]
        mLastSelectedDay = dobParts[1]
        mLastSelectedYear = dobParts[2]

        mDobEpoch = DateFormatHelper.buildEpochDateString(
            mLastSelectedMonth.toInt(),
            mLastSelectedDay.toInt(),
            mLastSelectedYear.toInt()
        )

        // Starts from now in UTC and replaces the month, day and year, so the time of day stays
        // the current one; Calendar months are zero-based, hence the minus one.
        val ageCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        ageCalendar.set(Calendar.MONTH, mLastSelectedMonth.toInt() - 1)
        ageCalendar.set(Calendar.DAY_OF_MONTH, mLastSelectedDay.toInt())
        ageCalendar.set(Calendar.YEAR, mLastSelectedYear.toInt())
        mLastSelectedDate = ageCalendar.timeInMillis

        // Uses the same day-count age as the picker path, so a birth date 7,400 days ago gives 20.
        mAgeInYears =
            ((Math.abs(Calendar.getInstance().timeInMillis - ageCalendar.timeInMillis) / 86400000).toInt() / 365) // get age in days and convert to years
    }

    private fun dismissKeyboard() {
        InputUtils.dismissSoftKeyboard(activity, mContentView)
    }
}
