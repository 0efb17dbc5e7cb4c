/*
 * Shows the screen a user sees after failing an ExpressExam step and hands out any consolation
 * reward tied to the failure. onCreateView reads the error details from the arguments and picks a
 * reward from the app-wide App.expressExamFailureRewardsV3 map by error type, building one if none
 * matches. It also reports an admin error. onViewCreated tracks the page view, fills in the text
 * and wires the buttons. Accepting the reward through a button, or leaving through onPause while
 * no back-navigation flag is set, runs processFailureReward: it stores the promo, tracks the
 * failure once, clears exam state and the cart, and goes home. The back paths set
 * mIsNavigatingBack first, so onPause skips that processing.
 */
package com.welmedex.ecomapp.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ExpressExamFailureReward
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import java.util.Calendar

/**
 * onBackPressed returns true when the previous screen is one of four known exam screens and it has
 * navigated itself; otherwise it returns false.
 */
class ExamDisqualifiedFragment : Fragment(), BackButtonListener, AnimateBack {
    private lateinit var mContentView: View

    private lateinit var mDisqualifiedMessageTextView: TextView

    private lateinit var mDisqualifiedCouponTextView: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var mApplyToCartButton: Button
    private lateinit var mDryRunExitExamButton: MaterialButton
    private lateinit var mDryRunGoBackButton: MaterialButton
    /**
     * Set in onCreateView and non-null afterwards, because the fallback path always builds an
     * object; later code relies on this with !!.
     */
    private var mFailureReward: ExpressExamFailureReward? = null
    /**
     * Used when the chosen reward has null or empty failure text.
     */
    private var DEFAULT_FAILURE_TEXT =
        "We are not able to offer ExpressExam at this time. You can still order contacts as usual through our app."
    private var DEFAULT_PREVIOUS_PAGE_NAME = "PrevPage Not Passed"
    private var mRewardText: String? = null
    private var mFailureText: String? = null
    private val mPageName = "Not Qualified"
    /**
     * Set before any back navigation so onPause does not treat leaving as accepting the reward.
     */
    private var mIsNavigatingBack: Boolean = false
    private var isNavigatingToStateList = false

    /**
     * processFailureReward can run more than once, for example from a button and then from
     * onPause; this flag keeps tracking and the state reset to a single run.
     */
    private var mCalledUpdateExam = false


    /**
     * mErrorType and mErrorDescription are reported as an admin error to identify the error source.
     */
    private var mErrorType = "Default"
    private var mPreviousPage: String = DEFAULT_PREVIOUS_PAGE_NAME
    private var mErrorDescription = ""
    private var mShouldBlockAdminErrorTracking = false
    /**
     * Only the map lookup path overwrites this; with a built fallback reward the field stays at
     * 30.
     */
    private var mRewardLifespanInDays: Int = 30


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to a parent; the fragment manager attaches the returned view.
        mContentView = inflater.inflate(R.layout.exam_disqualified, null, false)
        val bundle = arguments
        if (bundle != null) {
            // Missing keys fall back to "Default" and "No Description Provided", so lookups below
            // always get a non-null key.
            mErrorType = bundle.getString("ErrorType", "Default")
            mPreviousPage =BundleUtils.getStringFromBundle(bundle,"PreviousPage",DEFAULT_PREVIOUS_PAGE_NAME) ?: DEFAULT_PREVIOUS_PAGE_NAME
            mErrorDescription = bundle.getString("ErrorDescription", "No Description Provided")
            mShouldBlockAdminErrorTracking =
                BundleUtils.getBooleanFromBundle(bundle,"shouldBlockAdminErrorTracking", false)
        }


        // Runs only for a non-empty map that lacks at least one of the two dry-run keys. Both keys
        // then get the same no-reward entry built from a string resource. For example, a map
        // holding only "Default" gains both keys, while an empty map gains neither, so dry-run
        // errors then fall through to buildCustomFailureReward. The change stays in the shared map
        // after this screen.
        if (App.expressExamFailureRewardsV3 != null && !App.expressExamFailureRewardsV3
                .isEmpty()  && (!App.expressExamFailureRewardsV3.containsKey(ERROR_TYPE_DRYRUN_FAILED) || !App.expressExamFailureRewardsV3
                .containsKey(ERROR_TYPE_EXAM_COMPLETE_SUBMISSION_FAILED))
        ) {
            val dryRunFailedReward = ExpressExamFailureReward()
            dryRunFailedReward.setPromoId("ExpressExamFailNoReward")
            dryRunFailedReward.setDeclineReason("Dryrun Failed")
            dryRunFailedReward.setFailureText(getString(R.string.dry_run_failed_exam_disqualification_body_text))
            App.expressExamFailureRewardsV3.put(ERROR_TYPE_DRYRUN_FAILED, dryRunFailedReward)
            App.expressExamFailureRewardsV3.put(ERROR_TYPE_EXAM_COMPLETE_SUBMISSION_FAILED, dryRunFailedReward)
        }

        // An error type with no entry in the map, or a null map, falls to the else branch.
        mFailureReward = App.expressExamFailureRewardsV3?.get(mErrorType)
        if (mFailureReward != null) {
            mRewardText = mFailureReward!!.getRewardText()
            mFailureText = mFailureReward!!.getFailureText()
            mRewardLifespanInDays = mFailureReward!!.getRewardLifespanInDays()
        } else {
            mFailureReward = buildCustomFailureReward()
            mRewardText = mFailureReward?.getRewardText()
            mFailureText = mFailureReward?.getFailureText()
        }

        mDisqualifiedMessageTextView = mContentView.findViewById(R.id.disqualified_message)
        mDisqualifiedCouponTextView = mContentView.findViewById(R.id.disqualified_coupon_text_view)
        mDryRunGoBackButton = mContentView.findViewById(R.id.dry_run_go_back_button)
        mDryRunExitExamButton = mContentView.findViewById(R.id.dry_run_exit_exam_button)
        mApplyToCartButton =
            mContentView.findViewById(R.id.disqualified_apply_to_cart_button)

        // Dry-run and submission failures swap the apply button for a go-back and an exit button.
        if(mErrorType == ERROR_TYPE_DRYRUN_FAILED || mErrorType == ERROR_TYPE_EXAM_COMPLETE_SUBMISSION_FAILED){
            mApplyToCartButton.visibility = View.GONE
            mDryRunGoBackButton.visibility = View.VISIBLE
            mDryRunExitExamButton.visibility = View.VISIBLE
        }

        // Sent once per view creation unless the caller passed shouldBlockAdminErrorTracking.
        if (!mShouldBlockAdminErrorTracking) {
            RestSingleton.getInstance().sendAdminError(
                AdminError(
                    mErrorType,
                    ", desc: $mErrorDescription"
                )
            )
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mDryRunGoBackButton, R.font.gt_walsheim_medium))
        TextHelper.applyTypefaceToView(requireContext(),TypefaceRequest(mDryRunExitExamButton,R.font.gt_walsheim_medium))
        mToolbar = mContentView.findViewById(R.id.reskin_exam_disqualified_toolbar)
        return mContentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isNavigatingToStateList = false
        val bundle = arguments

        // The decline reason comes from the reward chosen in onCreateView, so tracking reflects
        // the fallback reward when one was built.
        val examFailureTrackingContextData =
            ExpressExamHelper.getExamFailureTrackingContextData(
                bundle,
                mFailureReward!!.getDeclineReason(),
                null
            )

        val trackingProducts = TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo)
        val trackingFlowType = TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo)
        TrackingHelper.trackPageWithPageFlowData(
            mPageName,
            "Eligibility",
            trackingProducts,
            trackingFlowType,
            examFailureTrackingContextData
        )
        mToolbar.navigationIcon = AndroidUtils.getTintedDrawable(R.drawable.ic_back, R.color.white)

        // Routes the toolbar back arrow through the activity's back handling, not directly to
        // onBackPressed here.
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val messageText = if (mFailureText.isNullOrEmpty()) DEFAULT_FAILURE_TEXT else mFailureText
        mDisqualifiedMessageTextView.text = messageText

        mApplyToCartButton.setOnClickListener { processFailureReward() }

        // Sets the flag before navigating so the resulting onPause does not apply the reward or
        // send the user home.
        mDryRunGoBackButton.setOnClickListener {
            mIsNavigatingBack = true
            val activity = activity as MyActivity
            FragmentNavigationManager.navigateBackToFragment(activity,ExamIrritationLandingFragment::class.java)
        }

        // Exiting the exam counts as accepting the consolation, the same as the apply button.
        mDryRunExitExamButton.setOnClickListener { processFailureReward() }

        // With no reward text the coupon line is hidden and the apply button just reads
        // "Continue".
        if (mRewardText.isNullOrEmpty()) {
            mDisqualifiedCouponTextView.visibility = View.GONE
            mApplyToCartButton.text = "Continue"
        } else {
            mDisqualifiedCouponTextView.text = mRewardText
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mApplyToCartButton,R.font.gt_walsheim_medium))
    }



    /**
     * Leaving by any route other than the flagged back paths applies the reward and resets the
     * exam flow.
     */
    override fun onPause() {
        super.onPause()
        if (!mIsNavigatingBack && !isNavigatingToStateList) {
            processFailureReward()
        }
    }


    override fun onBackPressed(): Boolean {
        mIsNavigatingBack = true

        // The previous-screen checks run in order, and the first match decides where back goes.
        if(App.getPreviousFragment() is ExamEyeHealthHistory) {
            // Drops the two most recent back stack entries, then opens ExamEyeHealthHistory again
            // with this fragment's arguments and a back animation. lastKey throws on an empty map,
            // so this path needs at least two entries.
            App.backStack.remove(App.backStack.lastKey())
            App.backStack.remove(App.backStack.lastKey())
            FragmentNavigationManager.navigateToFragment(
                activity,
                ExamEyeHealthHistory::class.java,
                true,
                arguments,
                FragmentNavigationManager.NavAnimDirection.BACK
            )
            return true
        }

        if (App.getPreviousFragment() is ExpressExamAcuityTestFragment ||
            App.getPreviousFragment() is ExpressExamAcuityTestDistanceFragment
        ) {
            val activity = activity as MyActivity
            FragmentNavigationManager.navigateBackToFragment(activity,ExamAcuityLandingFragment::class.java)
            return true
        }

        if (App.getPreviousFragment() is ExpressExamIrritationTestFragment) {
            val activity = activity as MyActivity
            FragmentNavigationManager.navigateBackToFragment(activity,ExamIrritationLandingFragment::class.java)
            return true
        }

        if (App.getPreviousFragment() is ExamGetStarted) {
            val activity = activity as MyActivity
            FragmentNavigationManager.navigateBackToFragment(activity,ExamGetStarted::class.java)
            return true
        }
        return false
    }

    /**
     * Falls back to the "Default" failure reward and fills it in from the error type.
     */
    private fun buildCustomFailureReward(): ExpressExamFailureReward? {
        // Prefers the map's "Default" entry, then a new empty reward; the helper then fills it in
        // using the error type and app resources.
        mFailureReward = if (App.expressExamFailureRewardsV3 != null)
            App.expressExamFailureRewardsV3["Default"] ?: ExpressExamFailureReward() else ExpressExamFailureReward()
        ExpressExamHelper.applyBundleDataToFailureReward(
            mErrorType,
            requireActivity().resources,
            mFailureReward!!
        )
        return mFailureReward
    }

    /**
     * The reward is saved before updateExamStatus, and the back stack is cleared before home is
     * opened as the new root.
     */
    private fun processFailureReward() {
        applyExpressExamFailedReward()
        updateExamStatus()

        //clean up cart
        App.cartManager.cartPatientList.clear()
        FragmentNavigationManager.clearBackStack("ReskinEEDisqualFrag.processFailureReward()")
        val homeBundle = Bundle()
        homeBundle.putBoolean("TrackFirstPageView", false)
        // A signed-in account with a session token goes to HomeTabsFragment; anyone else goes to
        // HomeFragment.
        if(App.account != null && StringUtils.isNotEmpty(App.account.sessionToken)) {
            FragmentNavigationManager.navigateToFragment(
                activity,
                HomeTabsFragment::class.java,
                true,
                homeBundle,FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
        else{
            FragmentNavigationManager.navigateToFragment(
                activity,
                HomeFragment::class.java,
                true,
                homeBundle,FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
        // The discount snackbar appears only for a real promo id, not for the no-reward
        // placeholder.
        val rewardPromoId: String? = mFailureReward?.getPromoId()
        if (!rewardPromoId.isNullOrEmpty()) {
            if(!rewardPromoId.equals("ExpressExamFailNoReward")) {
                App.bus.post(
                    SnackBarRequest(
                        getString(R.string.discount_applied_in_cart),
                        5000,
                        R.color.success_green,
                        R.color.white
                    )
                )
            }

        }
    }

    private fun updateExamStatus() {
        if (!mCalledUpdateExam) {
            mCalledUpdateExam = true
            trackExamFailure()

            // Cleared only after trackExamFailure, which reads App.expressExamEligibilityInfo for
            // the tracked product list; in the reverse order, tracking would see null.
            App.privateLabelBrandId = null
            App.expressExamEligibilityInfo = null
        }
    }

    private fun trackExamFailure() {
        val bundle = arguments
        val examFailureTrackingContextData =
            ExpressExamHelper.getExamFailureTrackingContextData(
                bundle,
                mFailureReward!!.getDeclineReason(),
                null
            )
        val trackingProducts = TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo)
        TrackingHelper.trackEvent("ExpressExam Consolation Accepted", mPageName, trackingProducts, examFailureTrackingContextData)
    }


    /**
     * Stores the reward promo id and its expiration date in SharedPreferences.
     */
    private fun applyExpressExamFailedReward() {
        if (mFailureReward != null) {
            val rewardPromoId = mFailureReward!!.getPromoId()

            // Null or placeholder promo ids store nothing, so an earlier stored reward is left as
            // it was.
            if (rewardPromoId != null && !rewardPromoId.equals("ExpressExamFailNoReward")) {
                val preferences = requireActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
                // The stored long is an expiry time: now plus the reward lifespan, for example 30
                // days from the moment of acceptance.
                val failedExamRewardExpirationDate = Calendar.getInstance()
                // Falls back to 30 days when the reward or its lifespan is null.
                failedExamRewardExpirationDate.add(Calendar.DAY_OF_YEAR,mFailureReward?.getRewardLifespanInDays()?:30)

                // The id and the time are written by two separate apply calls, so each key is
                // persisted on its own.
                preferences.edit().putString("ExpressExamFailRewardKey", rewardPromoId).apply()
                preferences.edit().putLong(
                    "ExpressExamFailRewardAddedDate",
                    failedExamRewardExpirationDate.timeInMillis
                ).apply()
            }
        }
    }

    /**
     * Error-type keys compared against the "ErrorType" argument and used as keys in the shared
     * reward map.
     */
    companion object {
        var ERROR_TYPE_DRYRUN_FAILED = "ExamDryrunFailed"
        var ERROR_TYPE_EXAM_COMPLETE_SUBMISSION_FAILED = "ExamCompleteSubmissionFailed"
    }
}
