/*
 * Shows the exam intro screen, enables its continue button only when the required checkboxes are
 * ticked, and sends the user to one of three next screens. When CampaignHelper allows it,
 * continuing starts an IP location lookup through RestSingleton. The reply arrives later as an
 * IPAddressLookupEvent on App.bus, and this fragment receives it only while it is registered,
 * between onResume and onPause. The handler goes to state selection for several states, to
 * confirmation for one valid state, and to the location-check screen in every other case. Outside
 * production builds, QA toggles registered when the view is created can replace the returned state
 * list before routing.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.IPAddressLookupEvent
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.DebugHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMPrefs
import com.welmedex.ecomapp.utils.MMType
import com.welmedex.ecomapp.utils.PDFHelper
import com.welmedex.ecomapp.utils.QATesterFeatureDetails
import com.welmedex.ecomapp.utils.QATestingHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

/**
 * Intro screen of the Express Exam flow, which gives the user exam details
 * and opt in checkboxes to kick off the process.
 */
class ExamGetStarted : Fragment(), AnimateBack, QATesterClass {
    private lateinit var mContentView: View
    /**
     * Page label used for the page-view tracking in onCreateView and as the page argument of every
     * legal-document tap event.
     */
    private var mPageName = "Begin Exam"
    private lateinit var mContinueButton: Button
    private lateinit var mDisclaimerCheckbox: CheckBox
    private lateinit var mLoadingIndicator: ProgressBar
    private lateinit var mToolbar: Toolbar
    private lateinit var mTermsAndConsentCheckbox: CheckBox
    private lateinit var mDigitalPrescriptionCheckBox: CheckBox
    private lateinit var mLegalDocConsentText: TextView
    /**
     * These keys both register the QA toggles in handleQATesterWindow and look them up in
     * App.qaTesterMethodConfiguration, so one string serves both places.
     */
    val QA_TEST_SINGLE_INVALID_STATE = "SINGLE_INVALID_STATE"
    val QA_TEST_SINGLE_VALID_STATE = "SINGLE_VALID_STATE"
    val QA_TEST_MULTI_VALID_STATES = "MULTIPLE_VALID_STATES"

    override fun onResume() {
        super.onResume()
        // Registering on resume means handleIPLookupResponse can only be delivered to this
        // fragment while it is resumed.
        App.bus.register(this)
        // Runs on every resume, including a return to this screen, so eligibility data from an
        // earlier pass is cleared before a new attempt.
        App.expressExamEligibilityInfo.clearEligibilityData()
    }


    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so a paused fragment stops receiving bus
        // events.
        App.bus.unregister(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tracking is placed here, so it fires each time the view is created rather than once per
        // fragment instance.
        TrackingHelper.trackPageWithPageFlowData(
            mPageName,
            "Eligibility",
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo),
            null
        )
        // The inflated root is kept in mContentView, and onViewCreated looks up every child view
        // through it.
        mContentView = inflater.inflate(R.layout.exam_get_started, null, false)
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // QA toggles are registered before any view lookup, so the tester panel is filled even if
        // later setup fails.
        handleQATesterWindow()
        mToolbar = mContentView.findViewById(R.id.reskin_exam_getting_started_toolbar)
        mContinueButton = mContentView.findViewById(R.id.qualify_check_continue_button)
        mLoadingIndicator = mContentView.findViewById(R.id.ip_location_loading_indicator)
        mDisclaimerCheckbox = mContentView.findViewById(R.id.disclaimer_checkbox)
        mTermsAndConsentCheckbox = mContentView.findViewById(R.id.terms_and_consent_checkbox)
        mDigitalPrescriptionCheckBox = mContentView.findViewById(R.id.digitalPrescriptionCheckbox)
        mLegalDocConsentText = mContentView.findViewById(R.id.legal_doc_consent_text)

        wireUpTermsAndConsent()
        // Forcing this checkbox visible means the three-checkbox branches in the listeners below
        // are the ones taken.
        mDigitalPrescriptionCheckBox.visibility = View.VISIBLE

        // All three boxes must be checked to enable continue; for example, with terms and
        // disclaimer checked, unchecking this box disables the button.
        mDigitalPrescriptionCheckBox.setOnCheckedChangeListener { _, isChecked ->
            mContinueButton.isEnabled =
                isChecked and mTermsAndConsentCheckbox.isChecked and mDisclaimerCheckbox.isChecked
        }

        mDisclaimerCheckbox.text = getString(R.string.new_exam_opt_in_disclaimer)
        // Each listener recomputes the enabled state from all boxes instead of toggling it, so the
        // result does not depend on the order the boxes were checked.
        mDisclaimerCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (mDigitalPrescriptionCheckBox.visibility == View.VISIBLE) {
                mContinueButton.isEnabled = (isChecked
                        and mTermsAndConsentCheckbox.isChecked
                        and mDigitalPrescriptionCheckBox.isChecked)
            } else {
                mContinueButton.isEnabled = (isChecked
                        and mTermsAndConsentCheckbox.isChecked)
            }

        }
        mTermsAndConsentCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (mDigitalPrescriptionCheckBox.visibility == View.VISIBLE) {
                mContinueButton.isEnabled =
                    isChecked and mDisclaimerCheckbox.isChecked and mDigitalPrescriptionCheckBox.isChecked
            } else {
                mContinueButton.isEnabled = (isChecked
                        and mDisclaimerCheckbox.isChecked)
            }
        }

        // When IP-based location is off, the click goes straight to the location-check screen
        // without any lookup.
        mContinueButton.setOnClickListener {
            if (CampaignHelper.shouldUseIPForExamLocation()) {
                if (!mDisclaimerCheckbox.isChecked) {
                    // if opt in checkbox not marked, show error dialog
                    ActivityUtils.getErrorDialog(activity, getString(R.string.sorry), getString(
                        R.string.express_exam_landing_checkbox_failure)).show()
                } else {
                    // if opted in, then query RestSingleton for IP-Location information
                    mContinueButton.isEnabled = false
                    // The button is disabled and the disclaimer locked while the lookup runs, so a
                    // second tap cannot start another request.
                    mLoadingIndicator.visibility = View.VISIBLE
                    mDisclaimerCheckbox.isClickable = false

                    // The call returns without a result; routing continues in
                    // handleIPLookupResponse when the response event is posted on the bus.
                    RestSingleton.getInstance().verifyLocationWithIpAddress()
                }
            } else {
                // if campaign not applicable, go do old way
                navigateToLocationCheckAllow()
            }
        }
        // The host must be a MyActivity; any other activity makes this cast throw
        // ClassCastException.
        val myActivity = activity as MyActivity
        myActivity.setNavigationAsset(
            mToolbar,
            R.drawable.ic_back,
            R.color.white
        )
        mToolbar.setNavigationOnClickListener {
            // The toolbar's back icon uses the activity's normal back handling instead of
            // navigating itself.
            requireActivity().onBackPressed()
        }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))
        ExamUtils.logExamRescueData()
    }


    /**
     * Makes each legal-document phrase in the consent text tappable; each tap logs its own event
     * and opens the matching PDF from its URL on App.
     */
    private fun wireUpTermsAndConsent() {
        TextHelper.underlineText(
            "Terms of Service",
            mLegalDocConsentText
        ) {
            TrackingHelper.trackEvent("Exam Terms of Service Tapped", mPageName, null)
            PDFHelper.downloadPDFFromUrl(
                requireActivity(),
                App.examTermsOfServicePDFURL
            )
        }

        TextHelper.underlineText(
            "Telehealth Consent",
            mLegalDocConsentText
        ) {
            TrackingHelper.trackEvent("Telehealth Consent Tapped", mPageName, null)
            PDFHelper.downloadPDFFromUrl(
                requireActivity(),
                App.examTelehealthConsentPDFURL
            )
        }

        TextHelper.underlineText(
            "Privacy Policy",
            mLegalDocConsentText
        ) {
            TrackingHelper.trackEvent("Privacy Policy Tapped", mPageName, null)
            PDFHelper.downloadPDFFromUrl(
                requireActivity(),
                App.examPrivacyPolicyPDFURL
            )
        }

        TextHelper.underlineText(
            "Notice of Privacy Practices",
            mLegalDocConsentText
        ) {
            TrackingHelper.trackEvent("Notice of Privacy Practices Tapped", mPageName, null)
            PDFHelper.downloadPDFFromUrl(
                requireActivity(),
                App.examNoticeOfPrivacyPracticesPDFURL
            )
        }
    }


    /**
     * The caller's bundle carries the IP flags and the chosen state to the confirmation screen.
     */
    private fun takeToLocationConfirmation(bundle: Bundle?) {
        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamLocationCheckSuccessFragment::class.java,
            true,
            bundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }


    private fun takeToStateSelection(stateList: ArrayList<String>) {
        // Reuses this fragment's own arguments when present, so its existing arguments travel on
        // with the state list, and writes into that same bundle.
        val argsToBeSent = if (arguments != null) {
            arguments
        } else {
            Bundle()
        }
        // Neither branch above yields null, so the non-null assertion cannot fail here.
        argsToBeSent!!.putStringArrayList("ExamStatesListFromIp", stateList)
        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamStateSelectionFragment::class.java,
            true,
            argsToBeSent,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    private fun navigateToLocationCheckAllow() {
        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamLocationCheckAllow::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    @Subscribe
    @SuppressWarnings("unused")
    fun handleIPLookupResponse(event: IPAddressLookupEvent?) {
        // stateList ends up null when the event, the response or its states are null, or when
        // success is false; all of these fall through to the location-check screen.
        val stateList = event?.response?.let {
            if (it.success) {
                // copy the list into a new ArrayList that the QA overrides can modify.
                it.states?.let { return@let ArrayList(it as ArrayList<String>) } ?: return@let null
            } else {
                null
            }
        }
        stateList?.let {
            if (it.isNotEmpty()) {
                // run the results through the appropriate tester cases,
                // dependent on which toggle was flipped.
                if (DebugHelper.isOverrideEnabled(App.qaTesterToolEnabled)) {
                    if (App.qaTesterMethodConfiguration[QA_TEST_SINGLE_INVALID_STATE] == true) {
                        QA_TESTING_FORCE_SINGLE_INVALID_STATE_CASE(it)
                    } else if (App.qaTesterMethodConfiguration[QA_TEST_SINGLE_VALID_STATE] == true) {
                        QA_TESTING_FORCE_SINGLE_VALID_STATE_CASE(it)
                    } else if (App.qaTesterMethodConfiguration[QA_TEST_MULTI_VALID_STATES] == true) {
                        QA_TESTING_FORCE_MULTIPLE_STATE_RESULTS(it)
                    }
                }
                // if IP response come up with more than one location,
                // forward to location picker.
                if (it.size > 1) {
                    takeToStateSelection(it)
                    return
                } else {
                    // A single state is used only if isValidExamState accepts it; a rejected state
                    // skips this block and reaches the fallback below.
                    val bundle = BundleUtils.safeGetArguments(arguments)
                    // if only one location, run it through confirmation modal
                    if (ExpressExamHelper.isValidExamState(it[0])) {
                        // These two keys tell the confirmation screen that the state came from the
                        // IP lookup and which state it was.
                        bundle.putBoolean("UseIPResults", true)
                        bundle.putString("SelectedStateFromIPResults", it[0])
                        takeToLocationConfirmation(bundle)
                        return
                    }
                }
            }
        }
        // Fallback for a null, failed or empty result, and for a single state that
        // isValidExamState rejects.
        navigateToLocationCheckAllow()
    }

    /**
     * QA TESTING METHOD LOGIC
     *
     * CASE 1 : Test for "NO AVAILABLE STATES GIVEN IP ADDRESS, I.E. SINGLE STATE RESULT"
     */
    private fun QA_TESTING_FORCE_SINGLE_INVALID_STATE_CASE(stateList: ArrayList<String>) {
        // Each QA case changes the caller's list in place, which is why the handler passes its own
        // copy and not the response's list.
        stateList.clear()
        stateList.add("KS")
    }

    /**
     * CASE 2: Test for "VALID EXAM LOCATION STATE GIVEN TO USE VIA IP ADDRESS, I.E. SINGLE STATE RESULT"
     */
    private fun QA_TESTING_FORCE_SINGLE_VALID_STATE_CASE(stateList: ArrayList<String>) {
        stateList.clear()
        stateList.add("NY")
    }

    /**
     * CASE 3: Test for "MULTIPLE RESULTS FROM IP ADDRESS CHECK, I.E. MORE THAN ONE STATE RESULT"
     * Force this test result to have multiple entries.
     */
    private fun QA_TESTING_FORCE_MULTIPLE_STATE_RESULTS(stateList: ArrayList<String>) {
        // Replaces any result with three entries, so the size check in the handler always takes
        // the state-selection branch.
        stateList.clear()
        stateList.add("KS")
        stateList.add("UT")
        stateList.add("NY")

    }

    override fun handleQATesterWindow() {
        // In production builds nothing is registered, so no QA toggle can change the lookup
        // results.
        if (MMPrefs.BUILD_STATE != MMType.PRODUCTION) {
            val dataPayload = arrayListOf<QATesterFeatureDetails?>()

            // test case 1 : forcibly override the results user receives from our query
            // to see what happens when a invalid state is given.
            val invalidStateOverrideTestCase = QATesterFeatureDetails(
                QA_TEST_SINGLE_INVALID_STATE,
                "Force single INVALID state result"
            )
            // Each toggle is registered with QATestingHelper and also collected into dataPayload,
            // which the tester panel receives afterwards.
            QATestingHelper.registerQATestData(invalidStateOverrideTestCase)
            dataPayload.add(invalidStateOverrideTestCase)

            // test case 2: the inverse to test case #1.
            // rather than a single invalid state result, force a single VALID state result,
            // which should allow the user to continue through the flow.
            val validStateOverrideTestCase = QATesterFeatureDetails(
                QA_TEST_SINGLE_VALID_STATE,
                "Force single VALID state result"
            )
            QATestingHelper.registerQATestData(validStateOverrideTestCase)
            dataPayload.add(validStateOverrideTestCase)

            // test case #3: forcibly override the result to provide more than
            // one state code (this should forward to the state selector, as we have
            // more than one state)
            val multiValidStatesOverrideTestCase = QATesterFeatureDetails(
                QA_TEST_MULTI_VALID_STATES,
                "Force MULTIPLE VALID states result"
            )
            QATestingHelper.registerQATestData(multiValidStatesOverrideTestCase)
            dataPayload.add(multiValidStatesOverrideTestCase)

            (requireActivity() as MyActivity).updateQaTesterPanel(
                dataPayload,
                false
            )
        }
    }
}
