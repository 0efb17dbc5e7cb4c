/*
 * Builds an exam landing screen whose body is assembled at runtime from remote content, and
 * decides before revealing it whether to offer a prompt to resume an earlier exam or order.
 * Creation either uses cached eligibility rules or requests them; setupPageContent then settles
 * the exam cost, optionally asks for current exams, and picks a content key from the URL override,
 * a coupon check, the campaign test group or bundled fallback content. Results arrive as Otto bus
 * events while the fragment is resumed: landing content yields rows of labels, personal content
 * for those labels becomes banner views, and current-exam results may open the rescue modal. The
 * page is revealed only when personal content is retrieved, current exams are checked and no
 * rescue prompt is pending, and much of the flow state lives in the shared
 * App.expressExamEligibilityInfo object.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams
import com.welmedex.ecomapp.adapter.PromoBannerHorizontalAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ExamDynamicLandingPageBinding
import com.welmedex.ecomapp.events.CurrentExamsProcessedEvent
import com.welmedex.ecomapp.events.GetAppPersonalContentEvent
import com.welmedex.ecomapp.events.GetDynamicLandingPageContentEvent
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.AppPersonalContentItem
import com.welmedex.ecomapp.model.AppPersonalContentResponse
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.ExpressExamEligibilityRules
import com.welmedex.ecomapp.model.GetCouponsResponse
import com.welmedex.ecomapp.model.OrderHistoryItem
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.CurrentExamsResponse
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CustomerUtils
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMPrefs
import com.welmedex.ecomapp.utils.MMType
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.BrandQuantityImageView
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Hashtable

/**
 * Implements AnimateBack so that leaving this screen can clear the shared exam flow state held on
 * App.
 */
class ExamDynamicLandingPageFragment : ProgressFragment(), AnimateBack {

    /**
     * Outer frame; a pinned bottom banner is inserted directly into it rather than into the
     * scrolling banner column.
     */
    private lateinit var mContentContainer: FrameLayout
    private lateinit var mExamDlpLinearLayout: LinearLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var mShimmerLayout: ShimmerFrameLayout

    /**
     * Internal rather than private, so code outside this class in the same module can toggle these
     * two containers.
     */
    internal lateinit var mExamRescueModalLoadingContainer: LinearLayout
    internal lateinit var mExamRescueContainer: LinearLayout
    /**
     * Used as the tracking page name and handed to every banner view and adapter built here.
     */
    private var mPageName: String = "Exam Landing"

    /**
     * Together with mDoneCheckingCurrentExams and waitForRescuePrompt, this forms the three-way
     * gate in showContentIfReady.
     */
    private var mAppPersonalContentRetrieved = false
    private var mDoneCheckingCurrentExams = false
    /**
     * Replaced in setupPageContent before any content is requested; a value of 0 marks the exam as
     * free and stops the coupon from being checked.
     */
    private var mExamCost: Float = 20f

    /**
     * Read from the fragment arguments on every onCreateView; a non-blank value switches
     * handleCouponsAndDLPContent into its coupon-checking branches.
     */
    private var mExamLandingPageOverride: String? = null
    /**
     * Limits handleGetDynamicLandingPageContent to one retry with the campaign landing page before
     * the bundled content is used.
     */
    private var mAttemptedFallbackTestLandingPage = false
    /**
     * Content key actually requested when no override applies; it is also reported as page_version
     * by handleMainPageHitTracking, and is set to "Fallback content" for bundled content.
     */
    private var mExamLandingTestGroup: String? = null
    /**
     * Filled from the landing content; onCreateView reapplies it when the view is recreated after
     * content was already fetched.
     */
    private var mBackgroundColor: String? = null
    /**
     * Ensures setupPageContent runs once per fragment instance, even if a rules event arrives
     * after the rules were already found cached.
     */
    private var mHasFetchedEligibilityRules = false
    private var hasTrackedMainPageHit = false

    /**
     * Set true just before the rescue modal is filled and reset at the end of
     * showExamRescuePrompt; while true, showContentIfReady keeps the page hidden.
     */
    private var waitForRescuePrompt = false
    /**
     * Label of a banner that sits pinned over the bottom of the screen instead of scrolling with
     * the other rows.
     */
    private var mPinnedBottomTemplate: String? = null
    /**
     * Each inner list is one row of content labels: a row with one usable item becomes a single
     * banner, a longer row becomes a horizontal carousel.
     */
    private var mDlpContentList: ArrayList<ArrayList<String>>? = null

    private lateinit var mExamRescueAcceptButton: MaterialButton
    private lateinit var mExamRescueDeclineButton: TextView
    private lateinit var mExamRescueRxImageView: ImageView
    private lateinit var mExamRescueHeaderTextView: TextView
    private lateinit var mExamRescueBodyTextView: TextView
    private lateinit var mExamRescueOrderRxContainer: LinearLayout
    private lateinit var mExamRescueRetakeRxContainer: LinearLayout
    private lateinit var mExamRescueRxBrandNameTextView: TextView
    private lateinit var mExamRescuePatientNameTextView: TextView
    private lateinit var mExamRescueRxCardLeftSubTextView: TextView
    private lateinit var mExamRescueRxCardRightSubTextView: TextView
    private lateinit var mExamRescueRxBrandPackSizeTextView: TextView
    private lateinit var mExamRescueResumeOrderLeftBrandView: BrandQuantityImageView
    private lateinit var mExamRescueResumeOrderRightBrandView: BrandQuantityImageView

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the delayed reveal
     * checks it for null before touching views.
     */
    private var _binding: ExamDynamicLandingPageBinding? = null

    /**
     * Throws if read after onDestroyView, so use it only while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Bus events reach this fragment only between onResume and onPause; Otto does not queue a post
     * for a subscriber that is unregistered at that moment.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    /**
     * Clearing the binding here releases the view hierarchy while the fragment instance itself may
     * survive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Wires the views and starts content loading; the two layout containers are assigned before
     * setupPageContent because the fallback path builds banner views synchronously inside that
     * call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ExamDynamicLandingPageBinding.inflate(layoutInflater, container, false)

        // Later steps call methods on the shared info object without null checks, so it must exist
        // before setupPageContent runs.
        if (App.expressExamEligibilityInfo == null) {
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        }
        hasTrackedMainPageHit = false
        mDoneCheckingCurrentExams = false
        // The override key comes from the arguments, and a null default leaves the campaign or
        // fallback content in charge.
        mExamLandingPageOverride = BundleUtils.getStringFromBundle(arguments, "ExamLandingAppLandingPage", null)

        mContentContainer = binding.contentContainer
        mExamDlpLinearLayout = binding.examDlpLinearLayout
        if (!mBackgroundColor.isNullOrBlank()) {
            setBackgroundColor()
        }
        // With rules cached the page setup runs at once; otherwise the request's answer arrives as
        // an ExpressExamEligibilityRules event and continues in
        // handleExpressExamEligibilityRulesFetched.
        if (App.expressExamEligibilityRules != null) {
            Log.d("ExamLandingDLP", "Rules already fetched")
            setupPageContent()
        } else {
            Log.d("ExamLandingDLP", "Fetching Rules")
            // The answer to this request continues in handleExpressExamEligibilityRulesFetched.
            RestClient.getInstance().getExpressExamEligibilityRules(1)
        }

        mShimmerLayout = binding.shimmerLayout
        // The shimmer placeholder runs while content loads; revealing the page is left to
        // setContentShown.
        mShimmerLayout.startShimmer()

        mExamRescueContainer = binding.examRescueContainer
        // An empty listener still marks the modal clickable, so taps on it do not fall through to
        // the landing content underneath.
        mExamRescueContainer.setOnClickListener { }

        mExamRescueAcceptButton = binding.examRescueAcceptButton
        mExamRescueDeclineButton = binding.examRescueDeclineButton
        // Lets links inside the decline text respond to taps.
        mExamRescueDeclineButton.setMovementMethod(LinkMovementMethod.getInstance());

        mExamRescueModalLoadingContainer = binding.examRescueModalLoadingContainer
        // setOnClickListener marks a view clickable even when the listener is null, so the loading
        // overlay also swallows taps while the order details load.
        mExamRescueModalLoadingContainer.setOnClickListener(null)

        mExamRescueRxImageView = binding.examRescueRxBrandImageView
        mExamRescueBodyTextView = binding.examRescueBodyTextView
        mExamRescueHeaderTextView = binding.examRescueHeaderTextView
        mExamRescueOrderRxContainer = binding.examRescueOrderRxContainer
        mExamRescueRetakeRxContainer = binding.examRescueRetakeRxContainer
        mExamRescueRxBrandNameTextView = binding.examRescueRxBrandNameTextView

        mExamRescuePatientNameTextView = binding.examRescuePatientRxNameTextView
        mExamRescueRxCardLeftSubTextView = binding.examRescueRxCardLeftSubTextView
        mExamRescueRxCardRightSubTextView = binding.examRescueRxCardRightSubTextView
        mExamRescueRxBrandPackSizeTextView = binding.examRescueRxPackSizeTextView
        mExamRescueResumeOrderLeftBrandView = binding.examRescueResumeOrderLeftBrandView
        mExamRescueResumeOrderRightBrandView = binding.examRescueResumeOrderRightBrandView

        mToolbar = binding.examDlpToolbar

        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_close, R.color.indigo)
        // Routes the close icon through the activity's back handling, which in turn reaches
        // onBackPressed below and clears the shared flow state.
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mExamRescueAcceptButton, R.font.gt_walsheim_medium))

        return binding.root
    }

    /**
     * Hides the modal and clears the retake and final flags, so the exam flow that follows starts
     * without the rescued exam's patient and prescription locked in.
     */
    private fun declineExamRescue() {
        mExamRescueContainer.visibility = View.GONE
        if (App.expressExamEligibilityInfo == null) {
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        }
        App.expressExamEligibilityInfo.setRetakeExam(false)
        App.expressExamEligibilityInfo.setPatientFinal(false)
        App.expressExamEligibilityInfo.setPrescriptionFinal(false)
    }

    /**
     * Applies the same parsed color to the toolbar and the banner column so the two look
     * continuous.
     */
    private fun setBackgroundColor() {
        val parsedColor = PromoBannerUtils.parseColor(requireActivity(), mBackgroundColor!!, true)
        mToolbar.setBackgroundColor(parsedColor)
        mExamDlpLinearLayout.setBackgroundColor(parsedColor)
    }

    /**
     * Chooses which landing content to request. Example: override "X", coupon "C" and cost 20
     * while signed in asks the server for coupon "C" and continues in handleGetCoupons; signed
     * out, it loads "X" directly. With an override but no coupon, neither block returns, so the
     * campaign test group (or the fallback) is loaded.
     */
    private fun handleCouponsAndDLPContent() {
        // A coupon cannot apply to a free exam, so with cost 0 the user is told, and the next
        // block is skipped because it needs a cost above zero.
        if (!mExamLandingPageOverride.isNullOrBlank()) {
            val coupon = App.expressExamEligibilityInfo.coupon
            if (!coupon.isNullOrBlank() && mExamCost == 0f) {
                App.bus.post(SnackBarRequest(getString(R.string.error_no_coupons_for_free_exams), 5000, R.color.pb_secondary_yellow, R.color.text_primary))
            }
        }

        // Both branches return early so the campaign selection below does not also fire a content
        // request.
        if (!mExamLandingPageOverride.isNullOrBlank()) {
            val coupon = App.expressExamEligibilityInfo.coupon
            if (!coupon.isNullOrBlank() && mExamCost > 0.00f) {
                if (CustomerUtils.isSignedIn()) {
                    Log.d("ExamLandingDLP", "Checking coupon: ${App.expressExamEligibilityInfo.coupon}")
                    RestClient.getInstance().getCoupons(App.expressExamEligibilityInfo.coupon)
                    return
                } else {
                    Log.d("ExamLandingDLP", "Signed out, cant check coupon, loading override content: $mExamLandingPageOverride")
                    mExamLandingTestGroup = mExamLandingPageOverride
                    RestClient.getInstance().getDynamicLandingPageContent(mExamLandingPageOverride!!)
                    return
                }
            }
        }

        // The campaign page replaces mExamLandingTestGroup only when it is non-blank; otherwise
        // any earlier key is kept.
        val examLandingTestGroup = CampaignHelper.getCurrentExamLandingTestGroup()
        if (!examLandingTestGroup.appLandingPage.isNullOrBlank()) {
            mExamLandingTestGroup = examLandingTestGroup.appLandingPage
        }

        // Resetting the retry flag gives this fresh request its own single retry in
        // handleGetDynamicLandingPageContent.
        if (mExamLandingTestGroup != null) {
            Log.d("ExamLandingDLP", "Loading Butter DLP content: $mExamLandingTestGroup")
            mAttemptedFallbackTestLandingPage = false
            RestClient.getInstance().getDynamicLandingPageContent(mExamLandingTestGroup!!)
        } else {
            loadFallbackLandingPageContent()
        }
    }

    /**
     * Settles the exam cost, starts the current exams check when it applies, then starts content
     * loading; both requests run in parallel and meet again in showContentIfReady.
     */
    private fun setupPageContent() {
        mHasFetchedEligibilityRules = true

        // Precedence: a cost already on the info object, then the rules' cost, then
        // App.examCostFallback. Example: no cost on the info object and a rules cost of 25 gives
        // mExamCost 25, stores 25 on the info object and sets payment needed; a rules cost of 0
        // sets payment not needed.
        mExamCost = if (App.expressExamEligibilityInfo?.examCost != null) {
            App.expressExamEligibilityInfo.examCost!!
        } else if (App.expressExamEligibilityRules != null) {
            App.expressExamEligibilityRules.examCost
                    .also { App.expressExamEligibilityInfo.setExamCost(it) }
                    .also { cost -> App.expressExamEligibilityInfo.setPaymentNeeded(cost > 0f) }
        } else {
            App.examCostFallback
                    .also { App.expressExamEligibilityInfo.setExamCost(it) }
                    .also { cost -> App.expressExamEligibilityInfo.setPaymentNeeded(cost > 0f) }
        }

        Log.d("ExamProgressLog", "ExamCost: $mExamCost")

        // Signed out, or the flow already carries a voucher, recapture, lens conversion or subscription update: skip the current exams check
        if (App.account == null || !StringUtils.isNotEmpty(App.account.sessionToken)
                || App.expressExamEligibilityInfo?.eligibilityCheckRequest?.examVoucherToken?.isNotBlank() == true
                || App.expressExamEligibilityInfo.isRecaptureExam
                || ExpressExamHelper.isConvertLensFlow()
                || App.expressExamEligibilityInfo.isSubscriptionRxUpdate)
        {
            // No current exams response will arrive on this path, so the flag is set here or the
            // page would never be revealed.
            mDoneCheckingCurrentExams = true

            Log.d("ExamProgressLog",
                    """Not checking current exams -> 
                |evt: ${App.expressExamEligibilityInfo?.eligibilityCheckRequest?.examVoucherToken ?: "N/A "}
                |skipPassiveVerification: ${App.expressExamEligibilityInfo.isSkipPassiveVerification}
                |orderNumber: ${App.expressExamEligibilityInfo?.eligibilityCheckRequest?.orderNumber ?: "N/A"}
                |
                |IsRetakeFlow: ${App.expressExamEligibilityInfo?.isRetakeExam}
                |IsRecaptureFlow: ${App.expressExamEligibilityInfo?.isRecaptureExam}
                |
                |IsConvertLensFlow: ${App.expressExamEligibilityInfo?.isConvertLensFlow}
                |TargetBrandIds: left:${App.expressExamEligibilityInfo.eligibilityCheckRequest.targetLeftBrandId ?: "N/A"} right: ${App.expressExamEligibilityInfo.eligibilityCheckRequest.targetRightBrandId ?: "N/A"}
                |
                |IsSubscriptionUpdateFlow: ${App.expressExamEligibilityInfo?.isSubscriptionRxUpdate}
                |
                |isPatientFinal: ${App.expressExamEligibilityInfo?.isPatientFinal}
                |isPrescriptionFinal: ${App.expressExamEligibilityInfo?.isPrescriptionFinal}
            """.trimMargin())
        } else {
            Log.d("ExamProgressLog", "Checking Current Exams")
            // The response arrives as a CurrentExamsResponse event in handleCurrentExamsResponse.
            RestSingleton.getInstance().getCurrentExams()
        }

        if (MMPrefs.BUILD_STATE == MMType.PRODUCTION) {
        }

        // Content loading starts whether or not the current exams check is still running.
        handleCouponsAndDLPContent()
    }

    private fun QA_TESTING_FORCE_FREE_EXAM() {
        mExamCost = 0.0f
        App.expressExamEligibilityInfo.setExamCost(0.0f)
        App.expressExamEligibilityInfo.setPaymentNeeded(false)
        App.expressExamEligibilityRules.examCost = 0.0f
    }

    /**
     * Example: [[a, b], [c]] becomes [a, b, c]; null or empty input gives an empty list, which
     * callers treat as failure and answer with the bundled content.
     */
    private fun getFlattenedMamlLabels(content: ArrayList<ArrayList<String>>?): ArrayList<String> {
        val flattenedLabels = ArrayList<String>()
        if (content == null || content.isEmpty()) {
            return flattenedLabels
        }
        for (outerList in content) {
            for (maml in outerList) {
                flattenedLabels.add(maml)
            }
        }
        return flattenedLabels
    }

    /**
     * The flag makes this fire once per view even though content may be delivered more than once,
     * for example after a retry.
     */
    private fun handleMainPageHitTracking() {
        Log.d("ExamLandingDLP", "Page Tracked")
        if (!hasTrackedMainPageHit) {
            hasTrackedMainPageHit = true
            val pageTrackingData = Hashtable<String, Any>()
            // Without an override, mExamLandingTestGroup must already be set, or the non-null
            // assertion throws.
            pageTrackingData["page_version"] = if (!mExamLandingPageOverride.isNullOrBlank()) {
                "Url landing override:$mExamLandingPageOverride"
            } else {
                mExamLandingTestGroup!!
            }
            TrackingHelper.trackPageWithPageFlowData(
                    mPageName, "Exam Landing",
                    TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
                    TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo),
                    pageTrackingData)
        }
    }

    /**
     * Rebuilds the label rows with the fetched items in landing-content order; labels with no
     * match are dropped. Example: rows [[hero], [a, b]] with items for "HERO" and "a" give [[HERO
     * item], [a item]], so the second row becomes a single banner instead of a carousel. Needs
     * mDlpContentList to be set.
     */
    private fun sortPersonalContentData(collectionItems: ArrayList<AppPersonalContentItem>?): ArrayList<ArrayList<AppPersonalContentItem>> {
        val rearrangedContentList = ArrayList<ArrayList<AppPersonalContentItem>>()
        for (mamlList in mDlpContentList!!) {
            val childList = ArrayList<AppPersonalContentItem>()
            for (maml in mamlList) {
                val personalContentItem = getPersonalContentItemFromCollection(maml, collectionItems)
                if (personalContentItem != null) {
                    childList.add(personalContentItem)
                }
            }
            rearrangedContentList.add(childList)
        }
        return rearrangedContentList
    }

    /**
     * Labels match case-insensitively and the first match wins when several items share a label; a
     * null collection yields null.
     */
    private fun getPersonalContentItemFromCollection(contentLabel: String, collectionItems: ArrayList<AppPersonalContentItem>?): AppPersonalContentItem? {
        if (collectionItems != null) {
            for (item in collectionItems) {
                if (item.label.equals(contentLabel, true)) {
                    return item
                }
            }
        }
        return null
    }

    private fun shouldSignIn(): Boolean {
        return arguments != null && requireArguments().getBoolean("ShouldSignIn", false)
    }

    /**
     * Clears the selected prescription and the shared eligibility info, so the next visit starts
     * with a fresh info object created in onCreateView.
     */
    override fun onBackPressed(): Boolean {
        App.selectedPrescriptionId = null
        App.expressExamEligibilityInfo = null
        return false
    }

    /**
     * Shows the error, leaves this screen, then reports the missing rules through the admin error
     * channel.
     */
    private fun handleGetEligRulesFailed() {
        App.bus.post(com.welmedex.ecomapp.model.Error("Sorry! ExpressExam is temporarily unavailable. Please try again later."))
        requireActivity().onBackPressed()
        RestSingleton.getInstance().sendAdminError(AdminError("Exam Unavailable", "EligRules are null"))
    }

    /**
     * Each call appends a new horizontal RecyclerView with pager dots, centre snapping and items
     * sized to the full screen width.
     */
    private fun buildHorizontalTemplateViews(contentCollection: ArrayList<AppPersonalContentItem>, containerView: LinearLayout) {
        val r = resources.getDimensionPixelSize(R.dimen.pager_dot_radius)
        val pagerDotDecorationParams = DotsIndicatorDecorationParams(r, r * 2, resources.getDimensionPixelSize(R.dimen.pager_dot_height),
                ContextCompat.getColor(requireContext(), R.color.active_pager_dot),
                ContextCompat.getColor(requireContext(), R.color.inactive_pager_dot))

        val bannerWidth = App.getScreenWidth()

        val recyclerView = RecyclerView(requireActivity())
        CenterSnapHorizontalRecyclerViewHelper.build(requireContext(), recyclerView, pagerDotDecorationParams, bannerWidth, getTemplateAdapter(contentCollection))
        containerView.addView(recyclerView)
    }

    private fun getTemplateAdapter(contentCollection: ArrayList<AppPersonalContentItem>): PromoBannerHorizontalAdapter {
        val viewConfigList = PromoBannerUtils.convertPersonalContentListToViewConfigList(contentCollection)
        return PromoBannerHorizontalAdapter(requireActivity(), viewConfigList, mPageName)
    }

    /**
     * Example: personal content arrives first and sets its flag, but the page stays hidden until
     * the current exams handler marks the check done.
     */
    private fun showContentIfReady() {
        if (mAppPersonalContentRetrieved && mDoneCheckingCurrentExams && !waitForRescuePrompt) {
            setContentShown(true)
        }
    }

    /**
     * Fills the one modal layout in one of three modes, chosen in priority order: exam retake,
     * order rescue from the event's order details, or linking to an active order from history.
     * Callers only invoke it when one of the three applies.
     */
    private fun showExamRescuePrompt(event: CurrentExamsProcessedEvent?, retakeQualified: Boolean, rescueOrderQualified: Boolean, activeOrderHistoryItem: OrderHistoryItem?) {
        TrackingHelper.trackEvent("Exam rescue modal shown", mPageName, null)
        // Brand images are requested at a quarter of the screen width, e.g. 270 px on a 1080 px
        // screen.
        val itemImageSize = App.getScreenWidth() / 4

        // A retake shows the prescription's brand, taking the left lens brand and falling back to
        // the right lens brand.
        if (retakeQualified) {
            var brandId: String? = null
            val customer = App.customer
            // Both the event and its current exam must be non-null on this path, which
            // shouldShowExamRetakeState guarantees.
            val prescription = customer.getPrescriptionForId(event?.currentExam!!.prescriptionId)
            if (prescription?.leftLens != null) {
                brandId = prescription.leftLens.brandId
            } else {
                brandId = prescription?.rightLens?.brandId
            }

            // Unknown brand ids still produce a usable card with placeholder text, and are
            // reported so the brand list can be checked.
            var brand = BrandHelper.getBrandById(brandId)
            if (brand != null) {
                Picasso.with(context)
                        .load(brand.getImageUrl(itemImageSize))
                        .error(R.drawable.brand_placeholder)
                        .into(mExamRescueRxImageView)

                // Display name falls back to the brand name, and the subtitle to the size
                // descriptor, only when the fallback value is non-blank.
                var brandName = brand.productNames.displayName
                if (brandName.isNullOrBlank() && !brand.brandName.isNullOrBlank()) {
                    brandName = brand.brandName
                }

                var packSize = brand.productNames.subName
                if (packSize.isNullOrBlank() && !brand.productNames.sizeDescriptor.isNullOrBlank()) {
                    packSize = brand.productNames.sizeDescriptor
                }

                mExamRescueRxBrandNameTextView.text = brandName
                mExamRescueRxBrandPackSizeTextView.text = packSize
            } else {
                mExamRescueRxImageView.setImageResource(R.drawable.brand_placeholder)
                mExamRescueRxBrandNameTextView.text = "Previous Rx selected"
                mExamRescueRxBrandPackSizeTextView.text = "READY FOR RETAKE"
                App.bus.post(AdminError("Exam Retake cant find brand", "Brand not found in brandsList id:${brandId}"))
            }

            mExamRescueBodyTextView.text = getString(R.string.exam_rescue_retake_body_text)
            mExamRescueAcceptButton.text = getString(R.string.exam_rescue_retake_accept_button)
            mExamRescueHeaderTextView.text = getString(R.string.exam_rescue_retake_title_text)
            mExamRescuePatientNameTextView.text = event?.patientName
            mExamRescueOrderRxContainer.visibility = View.GONE
            mExamRescueRetakeRxContainer.visibility = View.VISIBLE
            mExamRescueRxCardLeftSubTextView.text = getString(R.string.exam_rescue_retake_rx_card_subtitle_text)
            mExamRescueRxCardRightSubTextView.visibility = View.INVISIBLE

            // Listeners are reassigned on every call, so only the current mode's handlers respond.
            mExamRescueDeclineButton.setOnClickListener {
                Log.d("ExamProgressLog", "Exam rescue: declined")
                TrackingHelper.trackEvent("Exam rescue modal - retake declined", mPageName, null)
                declineExamRescue()
            }

            // Accepting a retake copies cost, payment state and voucher token from the current
            // exam into the shared info object, attaches the patient and prescription when found,
            // then moves on to ExamGetStarted.
            mExamRescueAcceptButton.setOnClickListener {
                Log.d("ExamProgressLog",
                        """Exam retake accepted -> 
                    |evt:${event?.currentExam!!.examVoucherToken}
                    |voucherStatus:${event?.currentExam!!.examVoucherStatus}
                """.trimMargin())

                TrackingHelper.trackEvent("Exam rescue modal - retake accepted", mPageName, null)
                TrackingHelper.trackEvent("Rescued exam status: ${event?.currentExam!!.examVoucherStatus}", mPageName, null)
                if (App.expressExamEligibilityInfo == null) {
                    App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
                }

                // These fields carry the retake into the steps after this screen; the voucher
                // token is what later steps use to identify the retaken exam.
                App.expressExamEligibilityInfo.setExamCost(event.currentExam!!.examCost)
                App.expressExamEligibilityInfo.setRetakeExam(true)
                App.expressExamEligibilityInfo.setPaymentNeeded(event.currentExam!!.isPaymentNeeded)
                App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken = event.currentExam!!.examVoucherToken

                val patientId = event.currentExam!!.patientId
                val rxId = event.currentExam!!.prescriptionId
                if (!patientId.isNullOrBlank()) {
                    // A new Patient is built from the customer's record and its prescription lists
                    // are cleared, so the request carries only the retake prescription added
                    // below.
                    val retakePatient = App.customer.getPatientWithId(patientId)?.let { Patient(it) }
                    var hasSetPatient = false
                    if (retakePatient != null) {
                        hasSetPatient = true

                        retakePatient.prescriptions.clear()
                        retakePatient.listedPrescriptions.clear()

                        App.expressExamEligibilityInfo.eligibilityCheckRequest.patient = retakePatient
                        App.expressExamEligibilityInfo.setPatientFinal(true)

                        if (!rxId.isNullOrBlank()) {
                            val retakeRx = App.customer.getPrescriptionForId(rxId)
                            var hasSetRx = false

                            if (retakeRx != null) {
                                hasSetRx = true
                                App.expressExamEligibilityInfo.eligibilityCheckRequest.patient!!.prescriptions.add(retakeRx)
                                App.expressExamEligibilityInfo.setPrescriptionFinal(true)
                            }

                            // A missing prescription or patient is reported but does not stop the
                            // navigation, so the flow continues with whatever was set.
                            if (!hasSetRx) {
                                App.bus.post(AdminError("Exam Retake Malformed", "Cant find rx id:$rxId for retake"))
                            }
                        }
                    }

                    if (!hasSetPatient) {
                        App.bus.post(AdminError("Exam Retake Malformed", "Cant find patient id:$patientId for retake"))
                    }
                }

                mExamRescueContainer.visibility = View.GONE
                // Navigation happens on every accept, whether or not the patient and prescription
                // were found.
                FragmentNavigationManager.navigateToFragment(requireActivity(), ExamGetStarted::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }

        } else if (rescueOrderQualified) {
            // shouldShowOrderRescueState guarantees a first patient with at least one
            // prescription, so these first() calls cannot fail on empty lists.
            val activeOrderPrescription = event?.orderDetails!!.patients.first().prescriptions.first()

            // Each side shows only when its brand is found; an eye without an item or with an
            // unknown brand hides its view.
            val leftBrand = BrandHelper.getBrandById(activeOrderPrescription.leftItem?.brandId)
            if (leftBrand != null) {
                mExamRescueResumeOrderLeftBrandView.setBrandImage(leftBrand.getImageUrl(itemImageSize))
                mExamRescueResumeOrderLeftBrandView.setQuantityText(activeOrderPrescription.leftItem.quantity.toString())
                mExamRescueResumeOrderLeftBrandView.visibility = View.VISIBLE
            } else {
                mExamRescueResumeOrderLeftBrandView.visibility = View.GONE
            }

            val rightBrand = BrandHelper.getBrandById(activeOrderPrescription.rightItem?.brandId)
            if (rightBrand != null) {
                mExamRescueResumeOrderRightBrandView.setBrandImage(rightBrand.getImageUrl(itemImageSize))
                mExamRescueResumeOrderRightBrandView.setQuantityText(activeOrderPrescription.rightItem.quantity.toString())
                mExamRescueResumeOrderRightBrandView.visibility = View.VISIBLE
            } else {
                mExamRescueResumeOrderRightBrandView.visibility = View.GONE
            }

            mExamRescueBodyTextView.text = getString(R.string.exam_rescue_resume_order_body_text)
            mExamRescueAcceptButton.text = getString(R.string.exam_rescue_resume_order_accept_button)
            mExamRescueHeaderTextView.text = getString(R.string.exam_rescue_resume_order_title_text)
            mExamRescuePatientNameTextView.text = event.patientName
            mExamRescueOrderRxContainer.visibility = View.VISIBLE
            mExamRescueRetakeRxContainer.visibility = View.GONE
            mExamRescueRxCardLeftSubTextView.text = "ORDER# ${event.orderDetails!!.orderNumber}"
            mExamRescueRxCardRightSubTextView.visibility = View.VISIBLE
            // Order date is an epoch value rendered as MM/dd/yy for the card subtitle.
            val orderDate = DateFormatHelper.parseDateFromEpoch(event.orderDetails!!.orderDate, "MM/dd/yy")
            mExamRescueRxCardRightSubTextView.text = "DATE: $orderDate"

            mExamRescueDeclineButton.setOnClickListener {
                Log.d("ExamProgressLog", "Exam rescue: declined")
                TrackingHelper.trackEvent("Exam rescue modal - order rescue declined", mPageName, null)
                declineExamRescue()
            }

            mExamRescueAcceptButton.setOnClickListener {
                Log.d("ExamProgressLog",
                        """Exam order rescue accepted -> 
                    |evt:${event.currentExam!!.examVoucherToken}
                    |voucherStatus:${event.currentExam!!.examVoucherStatus}
                """.trimMargin())

                TrackingHelper.trackEvent("Exam rescue modal - order rescue accepted", mPageName, null)
                TrackingHelper.trackEvent("Rescued exam status: ${event.currentExam!!.examVoucherStatus}", mPageName, null)

                // Accepting rebuilds the shared eligibility info from the order details and closes
                // the modal; unlike a retake, this path does not navigate.
                ExamUtils.buildEEEIFromOrderDetails(event.orderDetails!!, false)
                mExamRescueContainer.visibility = View.GONE
            }

        } else if (activeOrderHistoryItem != null && !activeOrderHistoryItem.prescriptions.isNullOrEmpty()) {
            // The history item's prescriptions were checked non-empty in the branch condition, so
            // first() is safe here.
            val activeOrderPrescription = activeOrderHistoryItem.prescriptions!!.first()

            val leftBrand = BrandHelper.getBrandById(activeOrderPrescription.leftItem?.brandId)
            if (leftBrand != null) {
                mExamRescueResumeOrderLeftBrandView.setBrandImage(leftBrand.getImageUrl(itemImageSize))
                mExamRescueResumeOrderLeftBrandView.setQuantityText(activeOrderPrescription.leftItem.quantity.toString())
                mExamRescueResumeOrderLeftBrandView.visibility = View.VISIBLE
            } else {
                mExamRescueResumeOrderLeftBrandView.visibility = View.GONE
            }

            val rightBrand = BrandHelper.getBrandById(activeOrderPrescription.rightItem?.brandId)
            if (rightBrand != null) {
                mExamRescueResumeOrderRightBrandView.setBrandImage(rightBrand.getImageUrl(itemImageSize))
                mExamRescueResumeOrderRightBrandView.setQuantityText(activeOrderPrescription.rightItem.quantity.toString())
                mExamRescueResumeOrderRightBrandView.visibility = View.VISIBLE
            } else {
                mExamRescueResumeOrderRightBrandView.visibility = View.GONE
            }

            mExamRescueBodyTextView.text = getString(R.string.active_order_association_body_text)
            mExamRescueAcceptButton.text = getString(R.string.active_order_association_accept_button)
            mExamRescueHeaderTextView.text = getString(R.string.active_order_association_title_text)

            // The patient is found through the first prescription's id; if none matches, the name
            // line is left blank.
            val patient = App.customer.getPatientForPrescriptionId(activeOrderHistoryItem.prescriptions!!.first().prescriptionId)
            mExamRescuePatientNameTextView.text = patient?.fullName() ?: ""

            mExamRescueOrderRxContainer.visibility = View.VISIBLE
            mExamRescueRetakeRxContainer.visibility = View.GONE
            mExamRescueRxCardLeftSubTextView.text = "ORDER# ${activeOrderHistoryItem.orderNumber}"
            mExamRescueRxCardRightSubTextView.visibility = View.VISIBLE
            val orderDate = DateFormatHelper.parseDateFromEpoch(activeOrderHistoryItem.orderDate, "MM/dd/yy")
            mExamRescueRxCardRightSubTextView.text = "DATE: $orderDate"

            mExamRescueDeclineButton.setOnClickListener {
                Log.d("ExamProgressLog", "Exam rescue: declined")
                TrackingHelper.trackEvent("Exam rescue modal - order rescue declined", mPageName, null)
                declineExamRescue()
            }

            mExamRescueAcceptButton.setOnClickListener {
                // The loading overlay covers the modal while the order details are fetched.
                mExamRescueModalLoadingContainer.visibility = View.VISIBLE
                // The order details response is handled by ExamRescueCallback, which is given this
                // fragment and the chosen history item.
                RestSingleton.getInstance().getOrderDetails(activeOrderHistoryItem.orderNumber, ExamRescueCallback(this, activeOrderHistoryItem))
                TrackingHelper.trackEvent("Exam rescue modal - order rescue accepted", mPageName, null)
                TrackingHelper.trackEvent("Rescued exam status: No exam previously attached, just active order", mPageName, null)
            }
        }

        // Clearing the wait flag before showContentIfReady lets the landing page appear under the
        // modal if the other two conditions are already met.
        waitForRescuePrompt = false
        mExamRescueContainer.visibility = View.VISIBLE
        showContentIfReady()
    }

    //region Bus Events

    private fun shouldShowExamRetakeState(event: CurrentExamsProcessedEvent): Boolean {
        // Requires the current exam because the retake branch reads its prescription, patient and
        // voucher fields.
        return event.isRetake && event.currentExam != null
    }

    /**
     * Checks every level that showExamRescuePrompt dereferences, so the order rescue branch can
     * call first() twice without empty-list errors.
     */
    private fun shouldShowOrderRescueState(event: CurrentExamsProcessedEvent): Boolean {
        return (event.isRecaptureFlow
                && event.orderDetails != null
                && !event.orderDetails!!.patients.isNullOrEmpty()
                && !event.orderDetails!!.patients.first().prescriptions.isNullOrEmpty())
    }

    /**
     * Builds the page from bundled content and feeds it straight into handleGetAppPersonalContent
     * with success true, bypassing the network and the bus.
     */
    private fun loadFallbackLandingPageContent() {
        Log.d("ExamLandingDLP", "Loading fallback DLP content")
        // This label is what handleMainPageHitTracking reports as page_version for bundled
        // content.
        mExamLandingTestGroup = "Fallback content"
        mDlpContentList = PromoBannerUtils.getFallbackExamDLPContent()
        val collectionItems = PromoBannerUtils.getPersonalContentList()
        val personalContentResponse = AppPersonalContentResponse()
        personalContentResponse.setCollectionItems(collectionItems)
        // The bundled content list must be assigned first, because sortPersonalContentData reads
        // mDlpContentList.
        handleGetAppPersonalContent(GetAppPersonalContentEvent(personalContentResponse, true))
    }

    /**
     * True when the status code equals "S" or a single space, or the status text contains
     * "Verifying" or "Checking stock". The text check is case-sensitive; for example, a null code
     * with status "Checking stock levels" still qualifies.
     */
    private fun orderStatusAllowsExpressExam(orderStatusCode: String?, orderStatus: String): Boolean {
        return (orderStatusCode?.equals("S") == true || orderStatusCode?.equals(" ") == true) ||
                (orderStatus.contains("Verifying") || orderStatus.contains("Checking stock"))
    }

    @Subscribe
    fun handleCurrentExamsResponse(response: CurrentExamsResponse) {
        Log.d("ExamProgressLog", "Current Exams: ${response.currentExams?.size ?: 0}")

        // With exams present, the done flag stays false here and is set by
        // handleCurrentExamsProcessedEvent.
        if (response.currentExams != null && response.currentExams.any()) {
            ExamUtils.handleCurrentExams(requireActivity(), response.currentExams)
        } else {
            mDoneCheckingCurrentExams = true

            // Without current exams, the first order in history that still allows an exam and has
            // prescriptions is offered in the rescue modal, unless the flow started from an order.
            if (App.expressExamEligibilityInfo?.eligibilityCheckRequest?.orderNumber.isNullOrBlank() // do not show exam rescue if this flow was initiated from an order
                    && !App.orderHistoryItems.isNullOrEmpty()) { //Find any currently processing order
                for (item in App.orderHistoryItems) {
                    val statusCode = item.orderStatusCode
                    val orderStatus = item.orderStatus

                    if (orderStatusAllowsExpressExam(statusCode, orderStatus) //rx is still in processing state
                            && !item.prescriptions.isNullOrEmpty()) { //has rxs
                        showExamRescuePrompt(null, false, false, item)
                        // Only the first qualifying order is offered.
                        break
                    }
                }
            }
            showContentIfReady()
        }
    }

    @Subscribe
    fun handleCurrentExamsProcessedEvent(event: CurrentExamsProcessedEvent) {
        val currentExam = event.currentExam
        if (currentExam != null) {
            val shouldShowRetake = shouldShowExamRetakeState(event)
            val shouldShowOrderRescue = shouldShowOrderRescueState(event)

            Log.d("ExamProgressLog",
                    """CurrentExamsProcessed details -> 
                |status: "${event.currentExam!!.examVoucherStatus}"
                |isRetake: ${event.isRetake}
                |examCost: ${event.currentExam!!.examCost} 
                |isPaymentNeeded: ${event.currentExam!!.isPaymentNeeded}
                |orderNumber:${event.orderDetails?.orderNumber ?: "N/A"}
                |evt:${event.currentExam!!.examVoucherToken}
            """.trimMargin())
            // Retake takes priority over order rescue inside showExamRescuePrompt when both
            // predicates hold.
            if (shouldShowRetake || shouldShowOrderRescue) //retake or recapture
            {
                // Blocks the page reveal until the modal is filled; showExamRescuePrompt clears it
                // again at its end.
                waitForRescuePrompt = true
                Log.d("ExamProgressLog", "Exam rescue prompt shown")
                TrackingHelper.trackEvent("Exam Rescued Prompt Shown", mPageName, null)
                showExamRescuePrompt(event, shouldShowRetake, shouldShowOrderRescue, null)
            } else {
                Log.d("ExamProgressLog", "Exam rescued implicitly")
                TrackingHelper.trackEvent("Exam Rescued Implicitly: ${event.currentExam!!.examVoucherToken}", mPageName, null)

                // An implicit rescue keeps only the cost and the voucher token from the current
                // exam and clears the retake and final flags, so the user goes through the normal
                // flow carrying the existing voucher.
                if (App.expressExamEligibilityInfo == null) {
                    App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()

                }
                App.expressExamEligibilityInfo.setExamCost(event.examCost)
                App.expressExamEligibilityInfo.setRetakeExam(false)
                App.expressExamEligibilityInfo.setPatientFinal(false)
                App.expressExamEligibilityInfo.setPrescriptionFinal(false)
                App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken = currentExam.examVoucherToken
            }
        }

        // Set even when the event has no current exam, so the page cannot stay hidden waiting on
        // this check.
        mDoneCheckingCurrentExams = true

        showContentIfReady()
    }

    @Subscribe
    fun handleGetCoupons(event: GetCouponsResponse) {
        // A coupon counts as valid when its description matches the entered coupon
        // case-insensitively and it is redeemable; the first such coupon is taken.
        val validCoupon = if (!event.coupons.isNullOrEmpty()) {
            event.coupons!!.firstOrNull { coupon ->
                coupon.description.equals(App.expressExamEligibilityInfo.coupon, true)
                        && coupon.isRedeemable
            }
        } else {
            null
        }

        // An empty or null coupon list also keeps the override. Example: coupons [] keeps the
        // override with no warning; a single matching but non-redeemable coupon drops to the
        // campaign content and shows the not-redeemable message below.
        val contentKey = if (!mExamLandingPageOverride.isNullOrBlank() && (validCoupon != null || event.coupons.isNullOrEmpty())) {
            Log.d("ExamLandingDLP", "Coupon Valid: ${App.expressExamEligibilityInfo.coupon}")
            mExamLandingPageOverride
        } else {
            Log.d("ExamLandingDLP", "Coupon Invalid: ${App.expressExamEligibilityInfo.coupon}")
            val examLandingTestGroup = CampaignHelper.getCurrentExamLandingTestGroup()
            // The rejected coupon is removed from the shared info so it is not applied later in
            // the flow.
            App.expressExamEligibilityInfo.setCoupon(null)
            if (!examLandingTestGroup.appLandingPage.isNullOrBlank()) {
                mExamLandingTestGroup = examLandingTestGroup.appLandingPage
            }
            mExamLandingTestGroup
        }

        if (!contentKey.isNullOrBlank()) {
            // When falling back to campaign content, the override is cleared so tracking and error
            // reports stop naming it.
            if (contentKey == mExamLandingPageOverride) {
                Log.d("ExamLandingDLP", "Loading override DLP content: $mExamLandingPageOverride")
            } else {
                Log.d("ExamLandingDLP", "Loading Butter DLP content: $contentKey")
                mExamLandingTestGroup = contentKey
                mExamLandingPageOverride = null
            }
            // Each newly chosen key gets its own single retry in
            // handleGetDynamicLandingPageContent.
            mAttemptedFallbackTestLandingPage = false
            RestClient.getInstance().getDynamicLandingPageContent(contentKey)
        } else {
            loadFallbackLandingPageContent()
        }

        // The warning appears only when the server returned coupons and none matched; an empty
        // list is silent.
        if (validCoupon == null && !event.coupons.isNullOrEmpty()) {
            App.bus.post(SnackBarRequest(getString(R.string.error_coupon_not_redeemable), 5000, R.color.pb_secondary_yellow, R.color.text_primary))
        }
    }

    @Subscribe
    fun handleExpressExamEligibilityRulesFetched(event: ExpressExamEligibilityRules) {
        if (event.success && App.expressExamEligibilityRules != null) {
            if (!mHasFetchedEligibilityRules) {
                setupPageContent()
            }
        } else {
            handleGetEligRulesFailed()
        }
    }

    @Subscribe
    fun handleGetDynamicLandingPageContent(event: GetDynamicLandingPageContentEvent) {
        Log.d("ExamLandingDLP", "DLP content retrieved")
        // Content counts as bad when the response failed, the collection item is missing, or the
        // item is not valid.
        if (event.data?.collectionItem == null || !event.data!!.collectionItem!!.isValid || !event.success) {
            Log.d("ExamLandingDLP", "Exam Landing Content Error")
            App.bus.post(AdminError("Exam Landing Content Error", "Unable to fetch content for key:$mExamLandingPageOverride"))
            val examLandingTestGroup = CampaignHelper.getCurrentExamLandingTestGroup()
            // Example: override "spring" failing with campaign page "base" requests "base" once
            // and sets the flag; a second failure goes to the bundled content. With no override
            // the comparison is against null, so a failed campaign key is requested once more.
            if (!examLandingTestGroup.appLandingPage.isNullOrBlank() && !mExamLandingPageOverride.equals(examLandingTestGroup.appLandingPage) && !mAttemptedFallbackTestLandingPage) {
                RestClient.getInstance().getDynamicLandingPageContent(examLandingTestGroup.appLandingPage)
                mAttemptedFallbackTestLandingPage = true
                Log.d("ExamLandingOrchestrator", "no content for \"$mExamLandingPageOverride\", calling fallback content: ${examLandingTestGroup.appLandingPage}")
            } else {
                Log.d("ExamLandingOrchestrator", "no content, no fallback content: load fallback landing page")
                App.bus.post(AdminError("Exam Landing Content Error", "Current exam landing group has no appLandingPage"))
                loadFallbackLandingPageContent()
            }
        } else {
            // The pinned bottom label is appended as its own one-item row, so it is fetched with
            // the other labels and built by the single-banner path.
            mDlpContentList = event.data!!.collectionItem!!.content
            mPinnedBottomTemplate = event.data!!.collectionItem!!.pinnedBottomTemplate
            if (!mPinnedBottomTemplate.isNullOrBlank()) {
                val list = ArrayList<String>()
                list.add(mPinnedBottomTemplate!!)
                mDlpContentList!!.add(list)
            }
            // Kept so the delayed reveal and a later onCreateView can apply it.
            mBackgroundColor = event.data!!.collectionItem!!.backgroundColor
            // An empty label list means nothing to fetch, so it is reported and the bundled
            // content is used instead.
            val flattenedLabelList = getFlattenedMamlLabels(mDlpContentList)
            if (flattenedLabelList.isNotEmpty()) {
                Log.d("ExamLandingDLP", "Getting PersonalContentItems")
                RestClient.getInstance().getAppPersonalContent(flattenedLabelList.toTypedArray())
            } else {
                App.bus.post(AdminError("Exam Landing Content Error", "flattenedLabelList is empty"))
                loadFallbackLandingPageContent()
            }
        }
    }

    @Subscribe
    fun handleGetAppPersonalContent(event: GetAppPersonalContentEvent) {
        Log.d("ExamLandingDLP", "PersonalContentRetrieved")
        // A failure or empty result reports the labels that were requested and falls back to
        // bundled content.
        if (event.data?.collectionItems.isNullOrEmpty() || !event.success) {
            App.bus.post(AdminError("Exam Landing Content Error", "Unable to get AppPersonalContent: ${getFlattenedMamlLabels(mDlpContentList)}"))
            loadFallbackLandingPageContent()
        } else {
            val rearrangedPersonalContentList = sortPersonalContentData(event.data!!.collectionItems!!)

            // The exam counts as free when the cost is zero or the shared info says no payment is
            // needed.
            val isFree = mExamCost == 0f || App.expressExamEligibilityInfo?.isPaymentNeeded == false

            val componentIdentifiers = ArrayList<ComponentIdentifier?>()
            val examCostProp = ComponentIdentifier()
            examCostProp.setKey("ExamCost")
            // This key-value pair is passed to every single banner built below. %.0f rounds to
            // whole units, so a cost of 19.99 shows as "just $20.".
            examCostProp.setValue(if (isFree) "FREE!" else "just $" + String.format("%.0f", mExamCost) + ".")
            componentIdentifiers.add(examCostProp)

            for (itemList in rearrangedPersonalContentList) {
                // Rows with several items go to a carousel; a single item needs both maml and
                // label to be non-blank.
                if (itemList.size > 1) {
                    buildHorizontalTemplateViews(itemList, mExamDlpLinearLayout)
                } else if (itemList.isNotEmpty() && !itemList.first().maml.isNullOrBlank() && !itemList.first().label.isNullOrBlank()) {
                    val maml = itemList[0].maml!!
                    val label = itemList[0].label!!
                    if (!maml.isBlank() && !label.isBlank()) {
                        val bannerViewConfig = PromoBannerUtils.buildBannerViewConfig(label, maml, componentIdentifiers)
                        val bannerView = PromoBannerUtils.getPromoBannerView(requireActivity(), bannerViewConfig, mPageName)
                        if (bannerView != null) {
                            // A banner whose view template is "pinnedbottombutton", compared
                            // case-insensitively, goes into the outer frame instead of the
                            // scrolling column.
                            if (bannerView.mViewMaml!!.viewTemplate.equals("pinnedbottombutton", ignoreCase = true)) {
                                // With more than one child the banner goes just before the last
                                // child, e.g. 3 children gives index 2; with one child the index
                                // becomes -1, which addView treats as append.
                                var pinnedBottomIndex = mContentContainer.childCount
                                if (pinnedBottomIndex > 1) {
                                    pinnedBottomIndex -= 1
                                } else {
                                    pinnedBottomIndex -= 2
                                }
                                mContentContainer.addView(bannerView, pinnedBottomIndex)

                                // Keeps the container's horizontal padding and sets 16dp top and
                                // 172dp bottom padding on the banner column once a pinned banner
                                // is present.
                                mExamDlpLinearLayout.setPadding(mContentContainer.paddingLeft, AndroidUtils.convertDpToPixel(16f, requireContext()),
                                        mContentContainer.paddingRight, AndroidUtils.convertDpToPixel(172f, requireContext()))
                            } else {
                                mExamDlpLinearLayout.addView(bannerView)
                            }
                        }
                    }
                } else {
                    // Rows left empty because no item matched their labels end up here.
                    App.bus.post(AdminError("Malformed Exam DLP Content", "Empty collection item, fix in butter asap"))
                }
            }

            // The reveal runs one second later on the main thread, after the banner views have
            // been added.
            Handler(Looper.getMainLooper()).postDelayed({
                // The fragment may have been detached or its view destroyed during the delay, so
                // nothing is touched in that case.
                if (!isAdded || _binding == null) return@postDelayed
                Log.d("ExamLandingDLP", "Content Shown")
                if (!mBackgroundColor.isNullOrBlank()) {
                    setBackgroundColor()
                } else {
                    mToolbar.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.light_blue))
                    mExamDlpLinearLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.light_blue))
                }
                // Only now does the content flag become true, so the page cannot be revealed
                // before this delayed block runs.
                mAppPersonalContentRetrieved = true
                showContentIfReady()
                handleMainPageHitTracking()
            }, 1000)
        }
    }

    //endregion
}
