/*
 * Builds the account settings screen: it inflates a view binding, wires each card either to
 * navigate forward to another fragment or to open a dialog, and sets the password card and
 * LensGauge section from the current customer and account state. Password reset is a two-step
 * flow: sendResetPasswordRequest switches the screen to a progress state and starts a REST call,
 * and the outcome comes back later as a PasswordResetRequestResult event on the App bus. That
 * event is handled only while the fragment is resumed, because bus registration is tied to
 * onResume and onPause. LensGauge settings, which are the primary user and the daily reminder
 * time, are read from and written to one private SharedPreferences file obtained through
 * getLensGaugePrefs. Changing the reminder time also moves any stored lens start and end
 * timestamps to the new hour and minute.
 */
package com.welmedex.ecomapp.fragment

import android.app.TimePickerDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.SettingsBinding
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.model.PasswordResetRequest
import com.welmedex.ecomapp.model.PasswordResetRequestResult
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.FingerprintHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.LensPieChartHelper
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.SharedPrefsHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date

/**
 * The fragment is its own OnTimeSetListener: the reminder card passes `this` to TimePickerDialog,
 * so the chosen time arrives in onTimeSet.
 */
class SettingsFragment : ProgressFragment(), TimePickerDialog.OnTimeSetListener, AnimateBack {
    private var _binding: SettingsBinding? = null
    /**
     * Non-null view of _binding, which is only assigned in onCreateView; reading it before
     * inflation throws.
     */
    private val binding get() = _binding!!

    private lateinit var mToolbar: Toolbar
    private lateinit var mAccountSettingsContainer: ConstraintLayout
    private lateinit var mResetPasswordCardView: MaterialCardView
    private lateinit var mResetPasswordTextView: TextView
    private lateinit var mSetUpBiometricCardView: MaterialCardView
    private var mFingerprintHelper: FingerprintHelper? = null
    private lateinit var mLensGaugeSettingsContainer: ConstraintLayout
    private lateinit var mLensGaugePrimaryUserTextView: TextView
    private lateinit var mLensGaugePrimaryUserCardView: MaterialCardView
    private lateinit var mLensGaugeReminderTimeCardView: MaterialCardView
    private lateinit var mLensGaugeReminderTimeTextView: TextView
    /**
     * Cached preferences handle, filled lazily by getLensGaugePrefs on first use.
     */
    private var mLensGaugePrefs: SharedPreferences? = null
    private lateinit var mCredentialSettingsContainer: ConstraintLayout
    private lateinit var mCommunicationSettingsContainer: ConstraintLayout
    private lateinit var mEmailAddressSettingsCardView: MaterialCardView
    private lateinit var mAppNotificationSettingsCardView: MaterialCardView
    private lateinit var mEmailSettingsCardView: MaterialCardView
    private lateinit var mSMSSettingsCardView: MaterialCardView
    private lateinit var mDeleteMyAccountCardView: MaterialCardView
    private lateinit var mSignOutCardView: MaterialCardView

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means handlePasswordResetRequestResult
        // receives results only while this screen is in the foreground.
        App.bus.register(this)
        TrackingHelper.trackPage("Account Settings", "Account Settings", null)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is loaded before display, so content is shown at once; sendResetPasswordRequest
        // later hides it again while a request is pending.
        setContentShown(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must be set before the field assignments below, because each of them reads
        // through the non-null binding getter.
        _binding = SettingsBinding.inflate(layoutInflater, container, false)

        mAccountSettingsContainer = binding.accountSettingsContainer

        mLensGaugeSettingsContainer = binding.lensGaugeSettingsContainer
        mCredentialSettingsContainer = binding.credentialSettingsContainer
        mCommunicationSettingsContainer = binding.communicationSettingsContainer

        mLensGaugePrimaryUserTextView = binding.lensGaugePrimaryUserValueTextView
        mLensGaugePrimaryUserCardView = binding.lensGaugePrimaryUserCardView
        mLensGaugePrimaryUserCardView.setOnClickListener {
            // The picker only opens when the customer has two or more patients; with zero or one
            // patient, tapping the card does nothing.
            if (App.customer != null && App.customer.patients != null && App.customer.patients.size > 1) {
                showSelectPrimaryUserList()
            }
        }

        mLensGaugeReminderTimeTextView = binding.lensGaugeReminderTimeValueTextView
        mLensGaugeReminderTimeCardView = binding.lensGaugeReminderTimeCardView
        mLensGaugeReminderTimeCardView.setOnClickListener {
            // Opens at the saved reminder time, or 21:00 when none is saved; the final false
            // selects a 12-hour picker, matching the AM/PM text from setNotificationTimeText.
            val timePickerDialog = TimePickerDialog(
                activity, this,
                getLensGaugePrefs().getInt("NOTIFICATION_TIME_HOUR_OF_DAY", 21),
                getLensGaugePrefs().getInt("NOTIFICATION_TIME_MINUTE", 0),
                false
            )
            timePickerDialog.show()
        }

        mResetPasswordTextView = binding.passwordSettingsTextView
        mResetPasswordCardView = binding.passwordSettingsCardView

        mSetUpBiometricCardView = binding.biometricSetupCardView
        mSetUpBiometricCardView.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity, BiometricSetupFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mEmailAddressSettingsCardView = binding.emailAddressSettingsCardView
        // Customers flagged as needing a password do not see the email-change card; it stays
        // visible when there is no customer object.
        mEmailAddressSettingsCardView.visibility =
            if (App.customer != null && App.customer.needsPassword) View.GONE else View.VISIBLE
        mEmailAddressSettingsCardView.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity, ChangeEmailAddressFragment::class.java, true, null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mAppNotificationSettingsCardView = binding.pushNotificationSettingsCardView
        mAppNotificationSettingsCardView.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity, PushSettingsFragment::class.java, true, null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mEmailSettingsCardView = binding.emailSettingsCardView
        mEmailSettingsCardView.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity, EmailSettingsFragment::class.java, true, null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mSMSSettingsCardView = binding.smsSettingsCardView
        mSMSSettingsCardView.setOnClickListener {
            // With no text-enabled phone number on record the user is sent to the SMS opt-in flow;
            // otherwise they go to a screen that only toggles opt-in or opt-out.
            if (StringUtils.isBlank(App.textEnabledPhoneNumber)) {
                FragmentNavigationManager.navigateToFragment(
                    activity, SmsOptInFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                FragmentNavigationManager.navigateToFragment(
                    activity, SmsSettingsOptInOutOnlyFragment::class.java, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }
        }

        mDeleteMyAccountCardView = binding.deleteAccountCardView
        mDeleteMyAccountCardView.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity, DeleteAccountFragment::class.java, true,
                null, FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mSignOutCardView = binding.signOutCardView
        mSignOutCardView.setOnClickListener {
            // Sign-out confirmation: the positive button clears the cached express exam
            // eligibility before handing sign-out to the host, which must be a MyActivity for the
            // cast to succeed.
            val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.sign_out_title))
                .setPositiveButton(resources.getString(R.string.sign_out)) { dialog, which ->
                    App.expressExamEligibilityInfo = null
                    (activity as MyActivity).handleSignOut(null, false)
                }
                .setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
                    dialog.cancel()
                }
                .setCancelable(true)
            // A customer without a password gets an extra warning message and a neutral button
            // leading to AddPasswordFragment, so they can set a password instead of signing out.
            if (App.customer.needsPassword) {
                dialogBuilder.setMessage(R.string.sign_out_no_password)
                dialogBuilder.setNeutralButton(R.string.set_password) { dialog, which ->
                    dialog.dismiss()
                    FragmentNavigationManager.navigateToFragment(
                        activity, AddPasswordFragment::class.java, true, null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD
                    )
                }
            }

            val dialog = dialogBuilder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        // These helpers read the card and text fields assigned above, so they must run after those
        // assignments.
        initPasswordViews()
        initBiometricView()
        initLensGaugeViews()

        QuantumUtil.maskViews(mLensGaugePrimaryUserTextView)

        mToolbar = binding.settingsToolbar
        (requireActivity() as MyActivity).apply {
            setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
            mToolbar.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
            val menuViewIds: MutableList<Int> = ArrayList()
            menuViewIds.add(R.id.menu_item_settings)
            alterHamburgerMenu(menuViewIds)
        }

        return binding.root
    }

    private fun initPasswordViews() {
        // If the in-memory secure token is empty, it is restored from the secure preferences; it
        // stays null when nothing was saved there.
        if (StringUtils.isEmpty(App.account.secureAccessToken)) {
            val prefs = SharedPrefsHelper.getSecureSharedPrefs()
            App.account.secureAccessToken = prefs.getString("secureAccessToken", null)
        }

        // "Add password" is offered only when the customer needs a password and a secure access
        // token is present; every other combination, including needsPassword with no token, shows
        // the reset option.
        if (App.customer.needsPassword) {
            if (StringUtils.isNotEmpty(App.account.secureAccessToken)) {
                setAddPasswordResetState()
            } else {
                setPasswordResetState()
            }
        } else {
            setPasswordResetState()
        }
    }

    private fun initBiometricView() {
    }

    private fun setAddPasswordResetState() {
        mResetPasswordTextView.text = getString(R.string.add_password)
        mResetPasswordCardView.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity, AddPasswordFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
    }

    /**
     * Both password states reuse the same card and text view; each call replaces the click
     * listener set by the other state.
     */
    private fun setPasswordResetState() {
        mResetPasswordTextView.text = getString(R.string.signin_reset_password)
        mResetPasswordCardView.setOnClickListener {
            resetPasswordClicked()
        }
    }

    private fun resetPasswordClicked() {
        val prefs = SharedPrefsHelper.getSecureSharedPrefs()
        val prefsEditor = SharedPrefsHelper.getSecureSharedPrefsEditor()

        // The fingerprint dialog appears only when both stored keys exist; if just one is present,
        // the reset is sent directly and that key is left in place.
        if (prefs.contains("thumbPrintUsername") && prefs.contains("thumbPrintPassword")) {
            // Thumb print credentials are stored; they are removed before the reset is requested
            val alertDialog = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.signin_reset_password))
                .setMessage(R.string.reset_password_fingerprint)
                .setPositiveButton(resources.getString(R.string.signin_reset_password)) { dialog, which ->
                    // Remove the thumb print credentials...
                    prefsEditor.remove("thumbPrintUsername")
                    prefsEditor.remove("thumbPrintPassword")
                    // Stored thumbprint credentials are cleared before the reset is sent. Choosing
                    // cancel keeps the credentials and sends no request.
                    prefsEditor.apply()
                    // And fire off the password request
                    sendResetPasswordRequest()
                }
                .setNegativeButton(resources.getString(R.string.cancel)) { dialog, which -> dialog.cancel() }
                .setCancelable(true)
                .create()

            alertDialog.setCanceledOnTouchOutside(true)
            alertDialog.show()

        } else {
            // Just fire off the request ...
            sendResetPasswordRequest()
        }
    }

    /**
     * Created on first call from the host activity and then reused, so every LensGauge read and
     * write goes to the same file. The first call needs the fragment to be attached, because
     * requireActivity throws otherwise.
     */
    private fun getLensGaugePrefs(): SharedPreferences {
        if (mLensGaugePrefs == null) {
            mLensGaugePrefs =
                requireActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
        }
        return mLensGaugePrefs!!
    }

    private fun initLensGaugeViews() {

        // The whole LensGauge section is hidden unless the enabled flag was saved as true; a
        // missing key counts as disabled.
        val lgKeyEnabled = getLensGaugePrefs().getBoolean("ENABLED_KEY", false)
        if (lgKeyEnabled) {
            // With the flag on but no session token, the container's visibility and the
            // primary-user label are left untouched, though the reminder time text below is still
            // set.
            if (App.account != null && StringUtils.isNotEmpty(App.account.sessionToken)) {
                // User must be logged in
                mLensGaugeSettingsContainer.visibility = View.VISIBLE

                val primaryPatient: Patient?
                if (App.customer != null) {
                    // The id comes from LensPieChartHelper and is matched against the customer's
                    // patients; a missing customer skips the lookup entirely.
                    val primaryPatientId: String? =
                        LensPieChartHelper.getPrimaryUserId(activity)

                    primaryPatient = App.customer.getPatientWithId(primaryPatientId)
                } else {
                    primaryPatient = null
                }

                if (primaryPatient != null) {
                    val firstName = primaryPatient.firstName
                    val lastName = primaryPatient.lastName
                    // The label is the first name plus the last initial, so Jane Doe shows as
                    // "Jane D."; the last name must be non-empty, because first() throws on an
                    // empty string.
                    mLensGaugePrimaryUserTextView.text = "$firstName ${lastName.first()}."

                } else {
                    // "None" covers both a missing customer and an id that matches no patient.
                    mLensGaugePrimaryUserTextView.text = "None"
                }
            }
            setNotificationTimeText(
                getLensGaugePrefs().getInt("NOTIFICATION_TIME_HOUR_OF_DAY", 21),
                getLensGaugePrefs().getInt("NOTIFICATION_TIME_MINUTE", 0)
            )
        } else {
            mLensGaugeSettingsContainer.visibility = View.GONE
        }
    }

    private fun setSelectedPrimaryUser(selectedPatientId: String) {
        val selectedPatient: Patient? =
            App.customer.getPatientWithId(selectedPatientId)
        if (selectedPatient != null) {
            // The id is saved only when it matches a patient; commit writes synchronously before
            // the label is updated.
            getLensGaugePrefs().edit().putString("PRIMARY_USER_ID", selectedPatientId).commit()

            val firstName = selectedPatient.firstName
            val lastName: String = selectedPatient.lastName
            mLensGaugePrimaryUserTextView.text = "$firstName ${lastName.first()}."
        } else {
            // An unknown id changes nothing in storage and instead posts a 3000 ms snackbar on the
            // bus.
            val snackBarRequest = SnackBarRequest(
                "Failed to update primary user", 3000,
                R.color.color_accent, R.color.text_primary
            )
            App.bus.post(snackBarRequest)
        }
    }

    private fun showSelectPrimaryUserList() {
        val patientsArray: MutableList<CharSequence> = ArrayList()
        // Items are built in the same order as App.customer.patients, so the clicked index maps
        // straight back to a patient in the handler below.
        for (currPatient in App.customer.patients) {
            patientsArray.add(currPatient.firstName + " " + currPatient.lastName)
        }
        val types = patientsArray.toTypedArray()

        val builder = MaterialAlertDialogBuilder(this.requireContext(), R.style.material_alert_dialog_theme)
            .setTitle("Select primary LensGauge user")
            .setItems(types) { dialog, which ->
                // Update the primary user
                val selectedPatientId = App.customer.patients[which].patientId
                setSelectedPrimaryUser(selectedPatientId)
            }
        val dialog = builder.create()
        dialog.show()
    }

    private fun sendResetPasswordRequest() {
        // Switches to the progress state with a message; this call returns nothing, and the
        // outcome reaches the fragment only through handlePasswordResetRequestResult.
        setContentShown(false, true, "Sending reset email...")
        val request = PasswordResetRequest()
        // The reset goes to the customer's current email address, the same value later passed to
        // the confirmation screen.
        request.email = App.customer.emailAddress
        MMLogger.leaveBreadcrumb("Account Settings: Password Reset")
        RestSingleton.getInstance().createPasswordResetRequest(request)
    }

    private fun setNotificationTimeText(hourOfDay: Int, minute: Int) {
        // Two integer digits pad single-digit minutes, so 5 formats as "05" and 30 stays "30".
        val nf = NumberFormat.getInstance()
        nf.maximumIntegerDigits = 2
        nf.minimumIntegerDigits = 2
        // 12-hour clock: midnight shows as 12
        val hour = if (hourOfDay > 12) hourOfDay - 12 else if (hourOfDay == 0) 12 else hourOfDay
        val min = nf.format(minute.toLong())
        val amOrPm: String = if (hourOfDay >= 12) "PM" else "AM"
        mLensGaugeReminderTimeTextView.text = "$hour:$min $amOrPm"
    }

    /**
     * Saves the new reminder hour and minute, moves each stored lens timestamp to that time of
     * day, commits everything in one edit, then refreshes the label and restarts the notification
     * checks.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        val lensGaugePrefs = getLensGaugePrefs()
        val editor = lensGaugePrefs.edit()

        // Update the notification time
        editor.putInt("NOTIFICATION_TIME_HOUR_OF_DAY", hourOfDay)
        editor.putInt("NOTIFICATION_TIME_MINUTE", minute)

        // Left day start key
        val leftStartTime = lensGaugePrefs.getLong("LEFT_START_KEY", 0)
        // A stored value of 0 or a missing key means there is no timestamp, so it is skipped.
        // Otherwise only the hour and minute change, and the day, seconds and milliseconds are
        // kept: 08:15:42 becomes 21:00:42 on the same day for a pick of 21:00.
        if (leftStartTime > 0) {
            val leftStartCal = Calendar.getInstance()
            leftStartCal.time = Date(leftStartTime)
            leftStartCal[Calendar.HOUR_OF_DAY] = hourOfDay
            leftStartCal[Calendar.MINUTE] = minute
            editor.putLong("LEFT_START_KEY", leftStartCal.timeInMillis)
        }

        // Right day start key
        val rightStartTime: Long = lensGaugePrefs.getLong("RIGHT_START_KEY", 0)
        if (rightStartTime > 0) {
            val rightStartCal = Calendar.getInstance()
            rightStartCal.time = Date(rightStartTime)
            rightStartCal[Calendar.HOUR_OF_DAY] = hourOfDay
            rightStartCal[Calendar.MINUTE] = minute
            editor.putLong("RIGHT_START_KEY", rightStartCal.timeInMillis)
        }

        // Right day end key
        val rightEndTime: Long = lensGaugePrefs.getLong("RIGHT_END_KEY", 0)
        if (rightEndTime > 0) {
            val rightEndCal = Calendar.getInstance()
            rightEndCal.time = Date(rightEndTime)
            rightEndCal[Calendar.HOUR_OF_DAY] = hourOfDay
            rightEndCal[Calendar.MINUTE] = minute
            editor.putLong("RIGHT_END_KEY", rightEndCal.timeInMillis)
        }

        // Left day end key
        val leftEndTime = lensGaugePrefs.getLong("LEFT_END_KEY", 0)
        if (leftEndTime > 0) {
            val leftEndCal = Calendar.getInstance()
            leftEndCal.time = Date(leftEndTime)
            leftEndCal[Calendar.HOUR_OF_DAY] = hourOfDay
            leftEndCal[Calendar.MINUTE] = minute
            editor.putLong("LEFT_END_KEY", leftEndCal.timeInMillis)
        }

        // A single synchronous commit writes the time and all the adjusted timestamps together,
        // before startNotificationChecks runs below.
        editor.commit()

        //Update Text
        setNotificationTimeText(hourOfDay, minute)

        //Restart the pending notification checks
        LensPieChartHelper.startNotificationChecks(activity)
    }

    /**
     * Otto subscriber for reset results; it is called only between onResume and onPause.
     */
    @Subscribe
    fun handlePasswordResetRequestResult(result: PasswordResetRequestResult) {
        if (result.success) {
            // success! set up to go to the confirmation screen
            val resetPasswordArgs = Bundle()
            // The confirmation screen receives the address under the "Email" key.
            resetPasswordArgs.putString("Email", App.customer.emailAddress)
            FragmentNavigationManager.navigateToFragment(
                activity,
                ResetPasswordConfirmationFragment::class.java, true, resetPasswordArgs,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else {
            // On failure a 3000 ms snackbar asks the user to retry.
            val snackBarRequest =
                SnackBarRequest(
                    "We failed to send the password reset email, please try again.", 3000,
                    R.color.color_accent,
                    R.color.text_primary
                )
            App.bus.post(snackBarRequest)
            // Content is restored only on failure; on success the screen stays in the progress
            // state while navigation moves forward.
            setContentShown(true)
        }
    }
}
