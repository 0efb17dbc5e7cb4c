/*
 * Lets the user enter a date of birth as MM/dd/yyyy, either by typing or through a date picker,
 * then checks it and starts a passive insurance benefits lookup. Typed edits go through a text
 * watcher that inserts slashes and caps the length. The date picker writes its choice back into
 * the same field. The verify button runs checkValidDateThenRunCode, which stores the date parts
 * and then posts a start event and a REST request for the first patient. An Otto subscriber ends
 * the loading state when benefits arrive.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.BeganFetchingPassiveInsuranceBenefitsEvent
import com.welmedex.ecomapp.events.PassiveInsuranceBenefitsAvailable
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.DayMonthYear
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TextHelper
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.squareup.otto.Subscribe

import java.util.Calendar
import java.util.TimeZone

/**
 * Inflates pb_insurance_dob_entry into itself in init and binds the views there, so the lateinit
 * fields are set before any listener or public method can use them.
 */
class PB_InsuranceDobEntry(
    val mActivity: Activity,
    var viewConfig: ViewConfiguration?,
    val mPageName: String?,
    val isLateInitConfig: Boolean
): PB_Template(mActivity, viewConfig, true) {
    /**
     * Milliseconds set by translateDateInfo for the last verified date; stays 0 until a date
     * passes validation.
     */
    private var mLastSelectedDate = 0L
    private lateinit var mContentView: View

    private lateinit var mInsuranceDobEntryContainer: LinearLayout
    private lateinit var mDobEditText: EditText
    private lateinit var mDateEntryErrorMessage: View
    private lateinit var mDatePickerImageView: ImageView
    private lateinit var mMainTitleText: TextView
    private lateinit var mVerifyInsuranceButton: Button
    private lateinit var mConfirmInsuranceLoadingIndicator: ProgressBar
    /**
     * True only while checkValidDateThenRunCode runs its validation and code block, so a
     * re-entrant call in that span does nothing. It is cleared again before any REST response
     * arrives.
     */
    private var mIsRunningInsuranceBlock = false
    /**
     * Last text given to updateMainText, which benefitRemoved puts back.
     */
    private var previousInsuranceText: String? = null

    /**
     * Set by translateDateInfo; the three mLastSelected strings hold the date parts as typed, with
     * no padding added.
     */
    private var mDobEpoch = ""
    private var mLastSelectedDay = ""
    /**
     * Text seen on the previous watcher call; a longer new text means typing and a shorter one
     * means deleting.
     */
    private var mPreviousDobText = ""
    private var mLastSelectedYear = ""
    private var mLastSelectedMonth = ""

    init {
        mContentView = View.inflate(mActivity, R.layout.pb_insurance_dob_entry, this)
        mInsuranceDobEntryContainer = mContentView.findViewById(R.id.pb_insurance_dob_entry_container)
        mDobEditText = mContentView.findViewById(R.id.pb_insruance_dob_entry_insurance_dob_edit_text)

        mDateEntryErrorMessage = mContentView.findViewById(R.id.pb_insruance_dob_entry_date_entry_error_message)
        // Every change, including setText calls made by this class, reaches handleDobTextChanged,
        // so those calls re-enter it.
        mDobEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                handleDobTextChanged(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // listen to the enter button to dismiss the keyboard
        mDobEditText.setOnEditorActionListener { v, actionId, event ->
            InputUtils.dismissSoftKeyboard(mActivity, this)
            // Returning true marks the editor action as handled, so no default action runs for it.
            true
        }

        // launch the date picker dialog when pressing the calendar icon
        mDatePickerImageView = mContentView.findViewById(R.id.pb_insruance_dob_entry_date_picker_image_view)
        mDatePickerImageView.setOnClickListener {
            showDatePickerDialog()
        }

        mMainTitleText = mContentView.findViewById(R.id.pb_insurance_dob_main_text)

        mVerifyInsuranceButton = mContentView.findViewById(R.id.pb_insruance_dob_entry_verify_insurance_button)

        mVerifyInsuranceButton.setOnClickListener {
            // The block only receives text matching the date pattern, after the parts have been
            // stored.
            checkValidDateThenRunCode(mDobEditText.text.toString()) { _dateOfBirth ->
                // Benefits are always looked up for the first patient; with no patients the
                // loading indicator is hidden and no lookup is made.
                val firstPatient = App.customer.patients.firstOrNull()
                if (firstPatient == null) {
                    toggleInsuranceLookupLoadingState(false)
                    return@checkValidDateThenRunCode
                }
                // The loading indicator turned on during validation stays on until
                // handleGetInsuranceBenefits receives the result.
                App.bus.post(BeganFetchingPassiveInsuranceBenefitsEvent(_dateOfBirth))
                RestSingleton.getInstance().getPassiveInsuranceBenefits(_dateOfBirth, firstPatient.patientId)
            }
        }

        mConfirmInsuranceLoadingIndicator = mContentView.findViewById(R.id.pb_insruance_dob_entry_verify_insurance_loading_indicator)

        QuantumUtil.maskViews(mDobEditText)

        TextHelper.applyTypefaceToView(
            mActivity,
            TypefaceRequest(
                mVerifyInsuranceButton,
                R.font.gt_walsheim_medium
            )
        )
    }

    fun updateMainText(mainText: String) {
        previousInsuranceText = mainText
        mMainTitleText.setText(mainText)
    }

    fun updateDobText(dobText: String) {
        mDobEditText.setText(dobText)
    }

    fun benefitRemoved() {
        // Falls back to the vision_benefit_prompt_no_markup string when updateMainText has never
        // been called.
        mMainTitleText.setText(previousInsuranceText ?: mActivity.getString(R.string.vision_benefit_prompt_no_markup))
    }

    override fun getViewConfiguration() = mViewConfig

    override fun getTemplateName(): String = "InsuranceDobEntry"

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean = true


    /**
     * Splits "MM/dd/yyyy" on slashes. For "07/04/1990" this gives month 7, day 4, year 1990, and
     * "7/4/1990" gives the same.
     */
    private fun translateDateInfo(dateOfBirth: String) {
        val dateParts = dateOfBirth.split("/")
        if (dateOfBirth.isNotBlank() && dateParts.size == 3) {
            mLastSelectedMonth = dateParts[0]
            mLastSelectedDay = dateParts[1]
            mLastSelectedYear = dateParts[2]

            // Only called after the pattern check, so each part is digits and toInt cannot throw
            // here.
            mDobEpoch = DateFormatHelper.buildEpochDateString(
                mLastSelectedMonth.toInt(),
                mLastSelectedDay.toInt(),
                mLastSelectedYear.toInt()
            )

            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // Calendar months are zero based, so "07" becomes 6 (July). Hour, minute and second
            // keep the current UTC time of day, so mLastSelectedDate is not midnight.
            calendar.set(Calendar.MONTH, mLastSelectedMonth.toInt() - 1)
            calendar.set(Calendar.DAY_OF_MONTH, mLastSelectedDay.toInt())
            calendar.set(Calendar.YEAR, mLastSelectedYear.toInt())
            mLastSelectedDate = calendar.timeInMillis
        }
    }
    private fun handleDobTextChanged(s: CharSequence) {
        if (mDateEntryErrorMessage.visibility == VISIBLE) {
            toggleDateOfBirthErrorState(false)
        }

        // prevent overrun length
        if (mDobEditText.text.length == 11) {
            // Typing an eleventh character, e.g. "07/04/19905", trims the text back to
            // "07/04/1990" and moves the cursor to the end.
            mDobEditText.setText(mDobEditText.text.subSequence(0, 10).toString())
            mDobEditText.setSelection(mDobEditText.text.length)
        }
        // handle forward slash auto insertion
        if (mPreviousDobText.length < s.toString().length) {
            val currentText = mDobEditText.text.toString()
            val currentLength = mDobEditText.text.length
            // Lengths 2 and 5 come right after the month and the day, so "07" becomes "07/" and
            // "07/04" becomes "07/04/". On deletion the text is shorter than mPreviousDobText, so
            // no slash is added back and backspace can remove one.
            if (currentLength == 2 || currentLength == 5) {
                mDobEditText.setText(currentText + "/")
                mDobEditText.setSelection(mDobEditText.text.length)
            }
        }
        mPreviousDobText = s.toString()
    }

    /**
     * For text off the pattern it shows the error and the idle button. Otherwise it turns on
     * loading, hides the keyboard, records the date parts, clears the error and passes the text to
     * codeBlock.
     */
    private fun checkValidDateThenRunCode(dateOfBirth: String, codeBlock: (String) -> Unit) {
        if (!mIsRunningInsuranceBlock) {
            Log.d("PBInsuranceDOB", "running validation logic")
            mIsRunningInsuranceBlock = true
            // The pattern accepts one or two digit month and day, as translateDateInfo does.
            if (!dateOfBirth.matches("[0-9]{1,2}/[0-9]{1,2}/[0-9]{4}".toRegex())) {
                toggleInsuranceLookupLoadingState(false)
                toggleDateOfBirthErrorState(true)
            } else {
                toggleInsuranceLookupLoadingState(true)
                InputUtils.dismissSoftKeyboard(mActivity, mContentView)
                translateDateInfo(dateOfBirth)
                toggleDateOfBirthErrorState(false)
                Log.d("PBInsuranceDOB", "valid, running code block")
                codeBlock(dateOfBirth)
            }
            mIsRunningInsuranceBlock = false
        }
    }

    private fun showDatePickerDialog() {
        // DateValidatorPointBackward.now() disables days after today, so no future birth date can
        // be picked; the picker opens on today.
        val constraintsBuilder = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now())

        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText("Select date of birth")
            .setSelection(Calendar.getInstance().timeInMillis)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

        picker.addOnPositiveButtonClickListener { selection ->
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // The selection is in UTC milliseconds, so reading it with a UTC calendar keeps the
            // chosen day whatever the device time zone is.
            calendar.timeInMillis = selection!!
            val rdc = DayMonthYear(calendar)

            // Day and month are zero padded to two digits so the text reads "MM/dd/yyyy".
            val selectedDay = rdc.day.toString().padStart(2, '0')
            val selectedMonth = rdc.month.toString().padStart(2, '0')
            val selectedYear = rdc.year.toString()
            // The ten-character text passes through handleDobTextChanged, which clears any error
            // but adds no slash, since the length is 10.
            mDobEditText.setText("${selectedMonth}/${selectedDay}/${selectedYear}")
        }
        // The host activity must be a MyActivity to reach its support fragment manager; any other
        // Activity makes this cast throw.
        picker.showNow((mActivity as MyActivity).supportFragmentManager, "datePicker")

        // showNow() adds the fragment synchronously, so picker.view is available here for
        // masking.
        picker.view?.let {
            QuantumUtil.maskViews(it)
        }
    }

    fun getString(resourceId: Int): String {
        return mActivity.getString(resourceId)
    }

    /**
     * Called with true only when verify gets a valid date. It is called with false for invalid
     * input, when there is no patient, and when benefits arrive.
     */
    private fun toggleInsuranceLookupLoadingState(shouldShowIndicator: Boolean) {
        mVerifyInsuranceButton.setTextColor(mActivity.getColor(if (shouldShowIndicator)  R.color.white else R.color.indigo))
        mConfirmInsuranceLoadingIndicator.visibility = if (shouldShowIndicator) View.VISIBLE else View.GONE
    }

    /**
     * The error is shown when verify gets an invalid date. It is cleared by the next edit or by a
     * valid verify.
     */
    private fun toggleDateOfBirthErrorState(isError: Boolean) {
        if (isError) {
            mDateEntryErrorMessage.visibility = View.VISIBLE
            mDobEditText.background = this.resources.getDrawable(R.drawable.rounded_red_border_light_red_fill)
            mDobEditText.setTextColor(this.resources.getColor(R.color.edit_text_border_error_red))
        } else {
            mDateEntryErrorMessage.visibility = View.GONE
            mDobEditText.background = this.resources.getDrawable(R.drawable.rounded_gray_border_gray_fill)
            mDobEditText.setTextColor(this.resources.getColor(R.color.indigo))
        }
    }

    /**
     * Otto calls this for each posted PassiveInsuranceBenefitsAvailable while this view is
     * registered on the bus. It ends the loading state that a valid verify started.
     */
    @Subscribe
    fun handleGetInsuranceBenefits(event: PassiveInsuranceBenefitsAvailable) {
        toggleInsuranceLookupLoadingState(false)
    }

}
