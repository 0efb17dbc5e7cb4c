/*
 * Collects a password for the email address passed in the fragment's arguments, signs in with it,
 * and then routes the app onward using state shared on App. A Continue tap or the Enter key checks
 * isComplete, hides the content, copies App.customer into App.preCreateAccountCustomer and starts
 * the sign-in request. Replies come back as Otto bus events, so the subscriber methods only
 * receive them between onResume and onPause. A sign-in result either saves App.newPrescription,
 * with patientIsSaved swapping temporary ids afterwards, or fetches the customer directly. The
 * customer event clears the back stack and rebuilds it toward the exam flow, the cart or the home
 * tabs.
 */
package com.welmedex.ecomapp.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.EnterPasswordBinding
import com.welmedex.ecomapp.model.Account
import com.welmedex.ecomapp.model.Customer
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.SignInResult
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe

class PasswordChallengeFragment : ProgressFragment(), SavePrescriptionListener, AnimateBack {

    /**
     * Read from the "EmailAddress" argument; the !! in onCreateView throws if that argument is
     * absent.
     */
    private lateinit var mEmailAddress: String
    private lateinit var mPasswordEditText: EditText
    private lateinit var mPasswordFloatLabel: TextInputLayout
    private var mSavedPrescriptionId: String? = null
    private lateinit var mContinueButton: MaterialButton
    private lateinit var mExplanationText: TextView
    private lateinit var mHelpMeSignInLink: TextView
    private lateinit var mToolbar: Toolbar
    /**
     * Only read from the "IsTrample" argument in the exam branch of handleCustomerReceived.
     */
    private var mIsTrample = false
    private var mPageName = "Password Challenge"

    private var _binding: EnterPasswordBinding? = null
    /**
     * Throws if used before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EnterPasswordBinding.inflate(inflater, container, false)

        TrackingHelper.trackPage(mPageName, null, null)

        mEmailAddress = BundleUtils.getStringFromBundle(requireArguments(), "EmailAddress")!!

        mPasswordFloatLabel = binding.enterPasswordPasswordFloatLabel
        mPasswordEditText = binding.enterPasswordPasswordEditText
        // Any edit clears the error that isComplete shows, so the message disappears as soon as
        // the user types.
        mPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mPasswordFloatLabel.error = null
                mPasswordFloatLabel.isErrorEnabled = false
            }
        })
        // Enter on key-down is always consumed, whether or not a password was typed; every other
        // event, including Enter's key-up, returns false and passes on.
        mPasswordEditText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (isComplete) {
                    handleContinueClicked()
                }

                return@setOnKeyListener true
            }

            false
        }

        mContinueButton = binding.continueButton
        mContinueButton.setOnClickListener { handleContinueClicked() }

        mExplanationText = binding.passwordExplanation
        // The disclaimer string is formatted with the email address being challenged.
        mExplanationText.text = getString(R.string.t_password_challenge_disclaimer, mEmailAddress)

        mHelpMeSignInLink = binding.enterPasswordHelpMeSignInLink
        mHelpMeSignInLink.setOnClickListener { handleForgotPassword() }

        val context: Context = requireActivity()
        TextHelper.applyTypefaceToView(context, TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))

        mToolbar = binding.enterPasswordToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // The keyboard is dismissed before going back so it does not stay open over the previous
        // screen.
        mToolbar.setNavigationOnClickListener {
            InputUtils.dismissSoftKeyboard(requireActivity(), binding.root)
            requireActivity().onBackPressed()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setContentShown(true)

        mPasswordEditText.requestFocus()
    }

    private fun handleContinueClicked() {
        if (isComplete) {
            // Hides the content while the sign-in request is pending.
            setContentShown(false)

            InputUtils.dismissSoftKeyboard(activity as Activity?, binding.root)

            // Snapshot of the current customer, used by patientIsSaved to swap prescription ids
            // and set to null in the non-exam path of handleCustomerReceived.
            App.preCreateAccountCustomer = App.customer

            val account = Account()
            account.emailAddress = mEmailAddress
            account.password = mPasswordEditText.text.toString()
            // The outcome arrives on the bus as a SignInResult in handleSignInResult.
            RestSingleton.getInstance().signIn(account, false)
        }
    }

    /**
     * Reading this has side effects: when the text is empty or only whitespace, such as "   ", it
     * shows an error and refocuses the field before returning false.
     */
    val isComplete: Boolean
        get() {
            return if (mPasswordEditText.text.isNullOrBlank()) {
                mPasswordFloatLabel.isErrorEnabled = true
                mPasswordFloatLabel.error = getString(R.string.error_enter_password)
                mPasswordEditText.requestFocus()

                false
            } else {
                true
            }
        }

    private fun handleForgotPassword() {
        InputUtils.dismissSoftKeyboard(activity as Activity?, binding.root)

        // Reuses the fragment's own arguments when present, so its other keys travel to the next
        // screen and that same Bundle is changed.
        val bundle = arguments ?: Bundle()
        bundle.putString("EmailAddress", mEmailAddress)

        FragmentNavigationManager.navigateToFragment(activity, SignInCodeLookupFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * The class name, so every instance sends the same request id.
     */
    private val requestId: String
        get() = javaClass.name

    /**
     * True only when a new prescription exists and has at least one lens, left or right.
     */
    private fun hasValidNewPrescription(): Boolean {
        return null != App.newPrescription && (null != App.newPrescription.leftEyeLens || null != App.newPrescription.rightEyeLens)
    }

    /**
     * Called with this fragment as the listener for a save reply; records the saved id, then fixes
     * up both customer copies.
     */
    override fun patientIsSaved(reply: SavePrescriptionReply) {
        mSavedPrescriptionId = reply.prescriptionId
        // Swap the temporary prescription id for the saved one
        for (patient in App.preCreateAccountCustomer.patients) {
            for (prescription in patient.prescriptions) {
                if (prescription.prescriptionId == reply.tempPrescriptionId) {
                    prescription.prescriptionId = reply.prescriptionId
                }
            }
        }

        // Drops the temporary prescription from App.customer; a patient whose list becomes empty,
        // for example one that held only that prescription, is marked for removal.
        var patientToRemove: Patient? = null
        for (patient in App.customer.patients) {
            if (patient.patientId.equals(reply.tempPatientId, ignoreCase = true)) {
                var prescriptionToRemove: Prescription? = null
                for (prescription in patient.prescriptions) {
                    if (prescription.prescriptionId.equals(reply.tempPrescriptionId, ignoreCase = true)) {
                        prescriptionToRemove = prescription
                        break
                    }
                }

                if (null != prescriptionToRemove) {
                    patient.prescriptions.remove(prescriptionToRemove)

                    if (patient.prescriptions.size == 0) {
                        patientToRemove = patient
                    }
                }
            }
        }
        // The removal happens after the loop, because removing from App.customer.patients while
        // iterating it would break the iteration.
        if (null != patientToRemove) {
            App.customer.patients.remove(patientToRemove)
        }

        // In the exam flow, selects the newly saved prescription if its patient is present in
        // App.customer.
        if (App.expressExamEligibilityInfo != null) {
            for (patient in App.customer.patients) {
                if (patient.patientId.equals(reply.patientId, ignoreCase = true)) {
                    App.selectedPrescriptionId = reply.prescriptionId
                    break
                }
            }
        }

        // Remaining unsaved prescriptions are made permanent first; otherwise the customer is
        // fetched, which leads to handleCustomerReceived.
        if (App.unsavedPrescriptionList != null && App.unsavedPrescriptionList.size > 0) {
            RestSingleton.getInstance().makeTempPrescriptionsPermanent(requestId)
        } else {
            RestSingleton.getInstance().getCustomer(false)
        }
    }

    /**
     * Runs when a Customer arrives on the bus; the handling below reads App state and ignores the
     * argument.
     */
    @Subscribe
    fun handleCustomerReceived(customer: Customer?) {
        TrackingHelper.trackEvent("Password Challenge Success", mPageName, null)

        // The stack is emptied first so the screens added below form the complete history.
        FragmentNavigationManager.clearBackStack("PasswordEntryFrag.handleCustomerReceived()")
        val bundle = arguments ?: Bundle()
        // Set to false on the bundle before any branch, so every screen this bundle is passed to
        // receives it.
        bundle.putBoolean("TrackFirstPageView", false)

        if (App.expressExamEligibilityInfo != null) {
            // The exam branch only navigates when arguments exist; AutoSubmitForm then rides in
            // the bundle.
            if (arguments != null) {
                bundle.putBoolean("AutoSubmitForm", true)
                mIsTrample = requireArguments().getBoolean("IsTrample")
                // Trample builds home tabs plus the private-label landing; otherwise four exam
                // screens are stacked, with the landing-page override added when present, and
                // AddNameFragment opens on top in both cases.
                if (mIsTrample) {
                    FragmentNavigationManager.addFragmentsToBackstack(activity, bundle, false, HomeTabsFragment::class.java, PrivateLabelLandingFragment::class.java)
                } else {
                    if (App.expressExamEligibilityInfo != null && StringUtils.isNotBlank(App.expressExamEligibilityInfo.examLandingPageOverride)) {
                        bundle.putString("ExamLandingAppLandingPage", App.expressExamEligibilityInfo.examLandingPageOverride)
                    }
                    FragmentNavigationManager.addFragmentsToBackstack(activity, bundle, true, HomeTabsFragment::class.java, ExamDynamicLandingPageFragment::class.java, ExamGetStarted::class.java, ExamLocationCheckSuccessFragment::class.java)
                }
                FragmentNavigationManager.navigateToFragment(activity, AddNameFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE)
            }
        } else {
            // Outside the exam flow the snapshot is no longer needed.
            App.preCreateAccountCustomer = null
            val cartPatientList = App.cartManager.cartPatientList
            // A non-empty cart opens the cart above the home tabs; otherwise the home tabs open
            // alone.
            if (null != cartPatientList && !cartPatientList.isEmpty()) {
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle, false)
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
            }
        }
    }

    @Subscribe
    fun handleSignInResult(result: SignInResult) {
        // A prescription is saved only outside the exam flow and only when it has a lens;
        // otherwise the customer is fetched right away.
        if (hasValidNewPrescription() && App.expressExamEligibilityInfo == null) {
            RestSingleton.getInstance().savePrescription(App.newPrescription, App.newPrescription.doctor, requestId, false, null)
        } else {
            RestSingleton.getInstance().getCustomer(true)
        }
    }

    @Subscribe
    fun handleSavePrescriptionReply(reply: SavePrescriptionReply) {
        // Passes this fragment as the SavePrescriptionListener, so patientIsSaved is the callback
        // for the save.
        PrescriptionUtils.handleSavePrescriptionReply(reply, this, null, false, false, false)
    }

    /**
     * Deleting patients has no effect on this screen.
     */
    override fun setPatientToDelete(patient: Patient) { /* do nothing */
    }
}
