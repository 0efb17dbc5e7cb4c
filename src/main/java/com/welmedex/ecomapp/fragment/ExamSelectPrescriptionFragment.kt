/*
 * Lets the user pick one of the exam patient's approved prescriptions from a horizontally snapping
 * card list, then checks eligibility for it. A tap copies the choice onto the eligibility patient,
 * hides the content and sends the REST eligibility check. The answer arrives over the App bus at
 * handleEligibilityCheckResponse, which either adds the prescription to the cart and moves on to
 * patient information, or records any failure reward and opens the disqualified screen. The
 * add-new link instead clears prescription state and opens the find-lens screen. All shared state
 * lives in App globals.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.SelectPrescriptionCardAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.EligibilityCheckResponse
import com.welmedex.ecomapp.model.ExpressExamFailureReward
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.welmedex.ecomapp.view.SelectPrescriptionClickListener
import com.squareup.otto.Subscribe

class ExamSelectPrescriptionFragment : ProgressFragment(), AnimateBack {
    /**
     * Filled by getSelectPrescriptionAdapter and read for the header text. It is null until the
     * adapter is built, and onViewCreated builds the adapter before reading it.
     */
    private var mRxListForAdapter: List<Prescription>? = null

    private lateinit var mPageName: String
    private lateinit var mContentView: View
    private lateinit var mToolbar: Toolbar
    private lateinit var mHeaderText: TextView
    private lateinit var mAddNewRxButton: TextView
    private lateinit var mPrescriptionRecyclerView: RecyclerView

    /**
     * Reported to tracking and passed to the disqualified screen as PreviousPage.
     */
    init {
        mPageName = "Select Prescription"
    }

    /**
     * The eligibility response reaches this fragment over the bus only while it is registered,
     * between onResume and onPause.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater.inflate(R.layout.exam_select_prescription, null, false)
        mToolbar = mContentView.findViewById(R.id.reskin_select_prescription_toolbar)
        mHeaderText = mContentView.findViewById(R.id.location_success_header_textview)
        mAddNewRxButton = mContentView.findViewById(R.id.exam_prescription_list_add_text_view)
        mPrescriptionRecyclerView = mContentView.findViewById(R.id.prescription_select_recycler_view)
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPageWithPageFlowData(
                pageName = mPageName,
                pageSection = "Eligibility",
                productList = TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
                pageFlowType = TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo),
                contextData = null
        )
        mAddNewRxButton.setOnClickListener { navigateToFindLens() }
        // The snapping list is sized from the screen width and gets dot indicators in the
        // active-dot and white colours.
        val screenWidth: Int = App.getScreenWidth()
        val activity: FragmentActivity = requireActivity()
        val dotDecorationParams = CenterSnapHorizontalRecyclerViewHelper.getDefaultDotParams(activity, R.color.active_pager_dot, R.color.white)
        CenterSnapHorizontalRecyclerViewHelper.build(requireContext(), mPrescriptionRecyclerView, dotDecorationParams, screenWidth, getSelectPrescriptionAdapter())
        (getActivity() as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { (this.getActivity() as MyActivity).onBackPressed() }
        mRxListForAdapter?.let {
            // Exactly one prescription selects the single-prescription header; zero or several
            // keep the multi-prescription header.
            var headerText: String = getString(R.string.select_multi_rxs)
            if (it.size == 1) {
                headerText = getString(R.string.select_single_rxs)
            }
            mHeaderText.text = headerText
        }
        // Content is hidden again when a card is tapped and stays hidden while the eligibility
        // check runs.
        setContentShown(true)
    }

    /**
     * Starts a fresh prescription. It resets the new-prescription holder and the selected id, and
     * clears any prescriptions on the request patient (skipped if that patient is null). Then it
     * opens the find-lens screen with IsInExamFlow set.
     */
    private fun navigateToFindLens() {
        App.newPrescription = NewPrescription()
        App.selectedPrescriptionId = null
        // Clear any prescriptions already attached to the exam patient
        App.expressExamEligibilityInfo.eligibilityCheckRequest.patient?.let { patient ->
            patient.prescriptions?.clear()
            patient.listedPrescriptions?.clear()
        }
        val bundle = Bundle()
        bundle.putBoolean("IsInExamFlow", true)
        FragmentNavigationManager.navigateToFragment(this.activity, ExamFindLensDecision::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    private fun getSelectPrescriptionAdapter(): SelectPrescriptionCardAdapter {
        val customer = App.customer
        // Throws if the eligibility info has no patient. The approved subset of that patient's
        // prescriptions is both the adapter's data and the source of the header text.
        val currentPatient = customer.getPatientWithId(App.expressExamEligibilityInfo.patient!!.patientId)
        mRxListForAdapter = ExpressExamHelper.getExamApprovedRxList(currentPatient.prescriptions)
        return SelectPrescriptionCardAdapter(requireActivity(), true, currentPatient.fullName(), mRxListForAdapter!!, object : SelectPrescriptionClickListener {
            override fun onPrescriptionClicked(prescription: Prescription) {
                // The eligibility patient's list is emptied first, so it holds only a Prescription
                // built from the tapped card. The check is sent with the "rxselected" tag.
                App.expressExamEligibilityInfo.patient!!.prescriptions.clear()
                App.expressExamEligibilityInfo.patient!!.prescriptions.add(Prescription(prescription))
                setContentShown(false)
                RestSingleton.getInstance().performEligibilityCheck(App.expressExamEligibilityInfo.eligibilityCheckRequest, "rxselected")
            }
        })
    }

    @Subscribe
    fun handleEligibilityCheckResponse(response: EligibilityCheckResponse) {
        // A failed call, or a null or empty result list, goes to the disqualified screen with the
        // Default error type and admin tracking not blocked.
        if (!response.success || response.eligibilityCheckResults.isNullOrEmpty()) {
            takeToBadNewsFragment("Default", "select rx: Failed to check eligibility", false)
            return
        }

        var isEligible = false
        var promoText: String? = "Default"
        var failureReward: ExpressExamFailureReward? = null
        // Only the first non-null result is used. For results [null, R], where R is ineligible
        // with promoId P, this gives isEligible false, promoText P and R's reward. If every entry
        // is null the defaults stay: not eligible, Default, no reward. A missing reward or promoId
        // makes promoText null.
        for (results in response.eligibilityCheckResults!!) {
            if (results != null) {
                isEligible = results.isEligible
                failureReward = results.failureReward
                promoText = failureReward?.promoId
                break
            }
        }

        // On success the prescription is added to the cart, and this fragment's own arguments are
        // forwarded to the patient-information screen.
        if (isEligible) {
            ExamUtils.addExamPrescriptionToCart()
            FragmentNavigationManager.navigateToFragment(getActivity(), ExamPatientInformation::class.java, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            // The reward is stored under its promo id only when both exist. A null or empty
            // promoText falls back to Default as the error type.
            if (failureReward != null && StringUtils.isNotEmpty(promoText)) {
                App.expressExamFailureRewardsV3[promoText] = failureReward
            }
            takeToBadNewsFragment(
                    if (StringUtils.isNotEmpty(promoText)) promoText else "Default",
                    "Eligibility Check Failed: Rx Information",
                    true)
        }
    }

    /**
     * Every failure path clears the selected prescription id and the eligibility patient's
     * prescriptions before opening the disqualified screen, so no prescription stays attached. It
     * throws if that patient is null.
     */
    private fun takeToBadNewsFragment(errorType: String?, description: String, shouldBlockAdminError: Boolean) {
        // If the user fails, make sure we wipe out prescription related data
        App.selectedPrescriptionId = null
        App.expressExamEligibilityInfo.patient!!.prescriptions.clear()

        val args = Bundle().apply {
            putString("ErrorType", errorType)
            putString("ErrorDescription", description)
            putString("PreviousPage", mPageName)
            putBoolean("shouldBlockAdminErrorTracking", shouldBlockAdminError)
        }

        FragmentNavigationManager.navigateToFragment(
                activity,
                ExamDisqualifiedFragment::class.java,
                true, args,
                FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }
}
