/*
 * Shows the outcome of an insurance benefit lookup stored in App.activeInsuranceInfo, picking a
 * covered or not-covered layout from the remaining benefit units, which a debug override can force
 * to not covered. onCreateView works out the exam cost, fills in the price, member and plan text,
 * and then calls handleUHCResponseState to switch containers and the button label to match the
 * outcome. Both tap handlers clear App.activeInsuranceInfo, reset the back stack to
 * HomeTabsFragment and go to the exam landing. Before that, the accept path copies the coverage
 * token and the member search token into App.expressExamEligibilityInfo.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.UhcActiveInsuranceResultsFragmentBinding
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.DebugHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

import java.text.NumberFormat
import java.util.Locale

class UHCActiveInsuranceResultsFragment : ProgressFragment(), AnimateBack {

    private var _binding: UhcActiveInsuranceResultsFragmentBinding? = null
    private val binding: UhcActiveInsuranceResultsFragmentBinding
        get() = _binding!!

    private lateinit var mToolbar: Toolbar
    private lateinit var mTitleTextView: MaterialTextView
    private lateinit var mUHCFailedLookupContainer: LinearLayout
    private lateinit var mUHCExamInsuranceTextView: TextView
    private lateinit var mDueTodayTextView: TextView
    private lateinit var mEyeExamTextView: TextView
    private lateinit var mMemberTextView: TextView
    private lateinit var mInsuranceTextView: TextView
    private lateinit var mPlanTextView: TextView
    private lateinit var mBenefitTextView: TextView
    private lateinit var mSingleUseTextView: TextView
    private lateinit var mExamCoverageContainerView: LinearLayout
    private lateinit var mOnly20DollarsExplainer: TextView
    private lateinit var mSubmitClaimOnYourBehalfTextView: TextView
    private lateinit var mContinueWithInsuranceButton: MaterialButton
    private lateinit var mContinueWithoutInsuranceLink: TextView
    private lateinit var mUHCExamInsuranceLabelTextView: TextView

    /**
     * Fixed once in onCreateView and read by the click listener, handleUHCResponseState and both
     * tap handlers, so every part of the screen follows the same outcome.
     */
    private var mIsCoveredByInsurance = false
    private var mPageName = ""

    //filled from bundle
    private var mMemberSearchToken: String? = null

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so the fragment is on the bus only while it
        // is resumed.
        App.bus.register(this)
        setContentShown(true)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Falls back to App.examCostFallback when there is no eligibility info or no exam cost in
        // it.
        val examCost = App.expressExamEligibilityInfo?.examCost ?: App.examCostFallback
        val examCostDouble = examCost.toDouble()
        // A missing lookup or missing benefits counts as zero units, so the screen shows the
        // not-covered outcome.
        val remainingUnits = App.activeInsuranceInfo?.benefits?.remainingUnits ?: 0
        mIsCoveredByInsurance = remainingUnits > 0
        // The debug override wins over real units, so a member with remaining units still sees the
        // not-covered screen.
        if (DebugHelper.isOverrideEnabled(App.isOverridingUHCInsuranceExamNotEnoughFunds)) {
            mIsCoveredByInsurance = false
        }

        // The same page name is sent with the page view and with the later accept or decline
        // events.
        mPageName =
            if (mIsCoveredByInsurance) {
                "Exam Insurance Found"
            } else {
                "Exam Insurance Not Found"
            }
        TrackingHelper.trackPage(mPageName, "Active Insurance", null)
        _binding = UhcActiveInsuranceResultsFragmentBinding.inflate(layoutInflater, container, false)
        // May be null if the argument is absent; it is only used when applyCoverageToken saves it.
        mMemberSearchToken = BundleUtils.getStringFromBundle(arguments, "MemberSearchToken")

        val currencyCopy = NumberFormat.getCurrencyInstance(Locale.US).format(examCostDouble)
        mExamCoverageContainerView = binding.examCoverageContainerView
        mUHCFailedLookupContainer = binding.uhcFailedLookupContainer
        mEyeExamTextView = binding.eyeExamTextView
        mEyeExamTextView.text = currencyCopy

        mSubmitClaimOnYourBehalfTextView = binding.submitClaimOnYourBehalfLabelTextView
        mSubmitClaimOnYourBehalfTextView.text = "We will communicate directly with UHC regarding your benefit."

        mOnly20DollarsExplainer = binding.only20DollarsExplainer
        mOnly20DollarsExplainer.text = "It takes less than 10 minutes to complete the in-app vision exam for your doctor-issued prescription."

        mUHCExamInsuranceTextView = binding.uhcExamInsuranceTextView
        var examCostStr = NumberFormat.getCurrencyInstance(Locale.US).format(examCostDouble)
        // For a cost of 20 this shows "-$20.00" as the insurance deduction, while a cost of 0
        // stays "$0.00" with no minus sign.
        if (examCostDouble > 0) { examCostStr = "-$examCostStr" }
        mUHCExamInsuranceTextView.text = examCostStr
        mDueTodayTextView = binding.dueTodayTextView

        // nothing is due today when covered by insurance
        val totalCopyDouble: Double = if (mIsCoveredByInsurance) 0.0 else examCostDouble
        val totalCopyStr = NumberFormat.getCurrencyInstance(Locale.US).format(totalCopyDouble)
        mDueTodayTextView.text = totalCopyStr

        mTitleTextView = binding.uhcMainTitleTextView
        val titleCopy = if (mIsCoveredByInsurance) {
            requireActivity().getString(R.string.uhc_insurance_results_available_title)
        } else {
            requireActivity().getString(R.string.uhc_insurance_results_failed_title)
        }
        mTitleTextView.text = titleCopy

        mInsuranceTextView = binding.insuranceTextView
        mInsuranceTextView.text = App.activeInsuranceInfo?.benefits?.provider

        mMemberTextView = binding.memberTextView
        val firstName = App.activeInsuranceInfo?.benefits?.firstName ?: ""
        val lastName = App.activeInsuranceInfo?.benefits?.lastName ?: ""
        // When both names are missing the text is a single space.
        mMemberTextView.text = "$firstName $lastName"

        mBenefitTextView = binding.benefitTextView
        mPlanTextView = binding.planTextView
        mPlanTextView.text = App.activeInsuranceInfo?.benefits?.planId

        mSingleUseTextView = binding.singleUseTextView
        // A null or false singleUse both show "No".
        mSingleUseTextView.text = if (App.activeInsuranceInfo?.benefits?.singleUse == true) "Yes" else "No"

        mUHCExamInsuranceLabelTextView = binding.uhcExamInsuranceLabelTextView
        mContinueWithInsuranceButton = binding.uhcContinueWithInsuranceButton
        // One button serves both outcomes; handleUHCResponseState sets its label to match the
        // branch taken here.
        mContinueWithInsuranceButton.setOnClickListener {
            if (mIsCoveredByInsurance) {
                handleContinueWithInsuranceTapped()
            } else {
                handleContinueWithoutInsuranceTapped()
            }
        }

        mContinueWithoutInsuranceLink = binding.uhcContinueWithoutInsuranceLink
        mContinueWithoutInsuranceLink.setOnClickListener {
            handleContinueWithoutInsuranceTapped()
        }
        // Must run after the button, the link and the claim label are assigned, because it reads
        // those lateinit fields and would throw before they are set.
        handleUHCResponseState()

        TextHelper.applyTypefaceToView(requireContext(),
            TypefaceRequest(mContinueWithInsuranceButton, R.font.gt_walsheim_medium)
        )

        // Gathers the views that hold member-specific details.
        val textViews = arrayOf<View>(mInsuranceTextView, mMemberTextView, mPlanTextView, mBenefitTextView, mSingleUseTextView)
        QuantumUtil.maskViews(textViews)

        mToolbar = binding.uhcInsuranceResultsToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        return binding.root
    }

    /**
     * Only reachable when covered, and covered means benefits had remaining units, so
     * applyCoverageToken finds benefits present.
     */
    private fun handleContinueWithInsuranceTapped() {
        TrackingHelper.trackEvent("Exam Insurance Accepted", mPageName, null)
        // Must come before the next line, because applyCoverageToken reads the coverage token from
        // App.activeInsuranceInfo, which is cleared right after.
        applyCoverageToken()
        App.activeInsuranceInfo = null
        FragmentNavigationManager.clearBackStack("ActiveInsuranceAcceptBenefit")
        FragmentNavigationManager.addFragmentToBackstack(
            requireActivity(), HomeTabsFragment::class.java, null, false
        )

        ExamUtils.handleNavigationToExamLanding(requireActivity(), null, true, null)
    }

    private fun handleContinueWithoutInsuranceTapped() {
        // The decline event is logged only when an offer of coverage was turned down; the
        // not-covered button also lands here but logs nothing.
        if (mIsCoveredByInsurance) {
            TrackingHelper.trackEvent("Exam Insurance Declined", mPageName, null)
        }
        App.activeInsuranceInfo = null
        // Uses a different tag from the accept path; after clearing, HomeTabsFragment is pushed
        // beneath the exam landing, as on the accept path.
        FragmentNavigationManager.clearBackStack("ActiveInsuranceDeclineBenefit")
        FragmentNavigationManager.addFragmentToBackstack(
            requireActivity(), HomeTabsFragment::class.java, null, false
        )
        ExamUtils.handleNavigationToExamLanding(requireActivity(), null, true, null)
    }

    private fun handleUHCResponseState() {
        // The two containers are always set to opposite visibility, so only one outcome panel
        // shows at a time.
        mUHCFailedLookupContainer.visibility = if (!mIsCoveredByInsurance) View.VISIBLE else View.GONE
        mExamCoverageContainerView.visibility = if (!mIsCoveredByInsurance) View.GONE else View.VISIBLE
        if (mIsCoveredByInsurance) {
            mContinueWithInsuranceButton.setText(R.string.continue_with_insurance)
            mContinueWithoutInsuranceLink.visibility = View.VISIBLE
            mSubmitClaimOnYourBehalfTextView.visibility = View.VISIBLE
        } else {
            mContinueWithInsuranceButton.setText(R.string.continue_without_insurance)
            mContinueWithoutInsuranceLink.visibility = View.GONE
            mSubmitClaimOnYourBehalfTextView.visibility = View.GONE
        }
    }

    private fun applyCoverageToken() {
        // Creates the eligibility object when it is missing, so the two token fields below have
        // somewhere to go.
        if (App.expressExamEligibilityInfo == null) {
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        }
        // Benefits must be non-null here, or the !! throws.
        val coverageToken = App.activeInsuranceInfo.benefits!!.coverageToken
        App.expressExamEligibilityInfo.examInsuranceCoverageToken = coverageToken
        App.expressExamEligibilityInfo.examInsuranceMemberSearchToken = mMemberSearchToken
    }
}
