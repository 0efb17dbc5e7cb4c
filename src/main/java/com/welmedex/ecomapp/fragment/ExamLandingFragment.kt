/*
 * Shows the exam landing page and keeps it hidden behind a progress state until two gates open:
 * eligibility rules are present in App, and any check for the account's current exams has
 * finished. onViewCreated sets the page up at once when rules are cached; otherwise it requests
 * them and waits for the rules event on the bus. setupPageContent wires the views, resolves the
 * exam price into the shared eligibility info and may request current exams. The response, and the
 * processed rescue result that can follow it, also arrive as bus events. Bus handlers receive
 * events only while the fragment is registered, between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams
import com.welmedex.ecomapp.adapter.ExamDoctorInfoAdapter
import com.welmedex.ecomapp.adapter.ExamReviewsAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.ContentKey
import com.welmedex.ecomapp.events.HandleCurrentExamsProcessedResult
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.CustomerReviewInfo
import com.welmedex.ecomapp.model.ExamDoctorInfo
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.ExpressExamEligibilityRules
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.CurrentExamsResponse
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.FragmentNavigationManager.NavAnimDirection
import com.welmedex.ecomapp.utils.ScreenUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.google.android.material.button.MaterialButton
import com.squareup.otto.Subscribe

class ExamLandingFragment : ProgressFragment(), AnimateBack {

    /**
     * Used as the analytics page name and passed as "PreviousPage" to the tablet error screen.
     */
    private val mPageName: String = "Exam Landing"

    private lateinit var mContentView: View
    private lateinit var mExamReviewsRecyclerView: RecyclerView
    private lateinit var mExamHeroCostText: TextView
    private lateinit var mHeroImage: ImageView
    private lateinit var mExamUpperContinueButton: MaterialButton
    private lateinit var mToolbar: Toolbar

    /**
     * Copied from the latest processed current-exams result and forwarded to the sign-in screen as
     * "DidRescue".
     */
    private var mDidRescue = false

    /**
     * Guards handleMainPageHitTracking so the page view is tracked at most once per created view;
     * onCreateView resets it.
     */
    private var hasTrackedMainPageHit = false

    /**
     * One of the two gates checked by showContent. It is set when no current-exams check is
     * needed, when the response arrives, or when the processed result reports no rescue.
     */
    private var mDoneCheckingCurrentExams = false

    /**
     * Set at the start of setupPageContent so a later rules event does not run the setup a second
     * time.
     */
    private var mHasFetchedEligibilityRules = false

    /**
     * Registration comes before showContent, so callbacks from here on can open the gates. The
     * showContent call reveals the page when both gates were already satisfied before the fragment
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)

        // Set content if we're ready
        showContent()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    /**
     * Creates the shared eligibility info if it is missing, because setupPageContent and the bus
     * handlers dereference it with !!. Both flags are reset because a newly created view must
     * track its page hit and check current exams again. Content starts hidden and is revealed only
     * by showContent.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(App.expressExamEligibilityInfo == null) {
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        }
        hasTrackedMainPageHit = false
        mDoneCheckingCurrentExams = false
        mContentView = inflater.inflate(R.layout.exam_landing, null, false)
        setContentShown(false)

        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fetch Rules from service, or continue if we have
        if(App.expressExamEligibilityRules != null) {
            setupPageContent()
        } else {
            // The result is delivered as an ExpressExamEligibilityRules event to
            // handleExpressExamEligRulesFetched, which runs setupPageContent on success.
            RestClient.instance.getExpressExamEligibilityRules(1)
        }
    }

    /**
     * Builds the page once the rules exist. It sets up the reviews carousel, price text, click
     * targets and toolbar. Its last step either requests current exams or opens the check gate
     * immediately and shows the page.
     */
    private fun setupPageContent() {
        mHasFetchedEligibilityRules = true
        // Setup the exam reviews recyclerview
        val dotRadius = resources.getDimensionPixelSize(R.dimen.pager_dot_radius)
        val dotHeight = resources.getDimensionPixelSize(R.dimen.pager_dot_height)
        val activeDotColor = ContextCompat.getColor(requireContext(), R.color.active_pager_dot)
        val inactiveDotColor = ContextCompat.getColor(requireContext(), R.color.inactive_pager_dot)

        val params =
            DotsIndicatorDecorationParams(dotRadius, dotRadius * 2, dotHeight, activeDotColor, inactiveDotColor)
        val screenWidth = App.getScreenWidth(requireActivity())
        mExamReviewsRecyclerView = mContentView.findViewById(R.id.exam_reviews_recyclerview)
        CenterSnapHorizontalRecyclerViewHelper.build(
            requireContext(),
            mExamReviewsRecyclerView,
            params,
            screenWidth,
            getExamReviewsAdapter()
        )

        // Setup exam cost text
        mExamHeroCostText = mContentView.findViewById(R.id.exam_landing_hero_cost_text)
        // The price is resolved in order: the value already on the shared info, then the rules
        // price, then App.examCostFallback. Only the last two are copied into the info, together
        // with isPaymentNeeded. Example: info cost null and rules cost 49f gives examCost 49 and
        // isPaymentNeeded true, shown as "just $49". A rules cost of 0f gives isPaymentNeeded
        // false and "FREE".
        val actualExamPrice = App.expressExamEligibilityInfo?.examCost
            ?: App.expressExamEligibilityRules?.examCost?.also {
                App.expressExamEligibilityInfo!!.examCost = it
                App.expressExamEligibilityInfo!!.isPaymentNeeded = it > 0f
            } ?: App.examCostFallback.also {
                App.expressExamEligibilityInfo!!.examCost = it
                App.expressExamEligibilityInfo!!.isPaymentNeeded = it > 0f
            }
        setExamPriceText(examPrice = actualExamPrice)

        // Set onclicks
        mHeroImage = mContentView.findViewById(R.id.exam_landing_hero_image)
        // The hero image and the upper button both lead to the same continue flow.
        mHeroImage.setOnClickListener {
            handleContinueClicked()
        }

        mExamUpperContinueButton = mContentView.findViewById(R.id.exam_upper_continue_button)
        mExamUpperContinueButton.setOnClickListener {
            handleContinueClicked()
        }

        // Set Toolbar
        mToolbar = mContentView.findViewById(R.id.redesign_exam_landing_toolbar)
        val activity = (requireActivity() as MyActivity)
        activity.setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // Back navigation from the toolbar is delegated to the hosting activity.
        mToolbar.setNavigationOnClickListener {
            (this@ExamLandingFragment.activity as MyActivity).onBackPressed()
        }

        TextHelper.applyTypefaceToView(
            requireContext(), TypefaceRequest(
                view = mExamUpperContinueButton, fontRes = R.font.gt_walsheim_medium
            )
        )

        // The variable-pricing test group is cleared unless this is a recapture flow.
        if(!ExpressExamHelper.isRecapture()) {
            CampaignHelper.removeVariableExamPricingActiveTestGroup()
        }

        // Verify active exams if we have account
        val shouldCheckCurrentExams = App.account != null && StringUtils.isNotEmpty(App.account?.sessionToken)
                && (App.expressExamEligibilityInfo == null || App.expressExamEligibilityInfo?.eligibilityCheckRequest?.examVoucherToken.isNullOrEmpty())
                && !ExpressExamHelper.isConvertLensFlow()
                && !App.expressExamEligibilityInfo!!.isSubscriptionRxUpdate
        // A check runs only with a non-empty session token, no voucher token on the eligibility
        // request, outside the convert-lens flow and when the request is not a subscription Rx
        // update. Its result returns as a CurrentExamsResponse event. Otherwise the gate opens
        // here and the page is tracked and shown straight away.
        if(shouldCheckCurrentExams) {
            RestSingleton.getInstance().getCurrentExams()
        } else {
            mDoneCheckingCurrentExams = true
            handleMainPageHitTracking()
            showContent()
        }

    }

    /**
     * In order: posts a user-facing error event on the bus, leaves the screen through the
     * activity's back handling, then reports the missing rules as an admin error.
     */
    private fun handleGetEligRulesFailed() {
        App.bus.post(com.welmedex.ecomapp.model.Error("Sorry! ExpressExam is temporarily unavailable. Please try again later."))
        requireActivity().onBackPressed()
        RestSingleton.getInstance().sendAdminError(AdminError("Exam Unavailable", "EligRules are null"))
    }

    /**
     * A positive price is rounded to whole dollars with "%.0f" in the default locale. For example,
     * 49.6f becomes "just $50". Zero or a negative price becomes "FREE". The result fills the
     * renew-Rx cost string.
     */
    private fun setExamPriceText(examPrice: Float) {
        val costForDisplay = if(examPrice > 0f) {
            "just $${String.format("%.0f", examPrice)}"
        } else {
            "FREE"
        }
        mExamHeroCostText.text = getString(R.string.t_renew_rx_for_cost, costForDisplay)
    }


    private fun setUnderlineSpan(textView: TextView) {
        val spannable = SpannableStringBuilder(textView.text)
        val text = spannable.toString()
        val startIndex = text.indexOf("Terms of Service", 0, ignoreCase = false)
        val endIndex = startIndex + "Terms of Service".length
        spannable.setSpan(UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
    }

    /**
     * The carousel content is a fixed list of three reviews built in code.
     */
    private fun getExamReviewsAdapter(): ExamReviewsAdapter {
        val reviews = ArrayList<CustomerReviewInfo>()

        reviews.add(CustomerReviewInfo("This mobile eye exam is \uD83D\uDD25\uD83D\uDD25\uD83D\uDD25! So easy to use! No need to go to eye doctor.Especially during COVID! This is great and easy to reorder my contacts! Thank you 1800 contacts!", "@SampleReviewerA"))
        reviews.add(CustomerReviewInfo("I wasn’t a believer in how easy this was until I tried it. The online vision test you’ve implemented is a game changer. Thanks.", "@SampleReviewerB"))
        reviews.add(CustomerReviewInfo("When you remember how long you’ve been on your last pair of contacts and can’t go get an exam, but @1800CONTACTS comes in CLUTCH with a vision verification test.", "@SampleReviewerC"))

        return ExamReviewsAdapter(requireActivity(), reviews)
    }

    private fun getDoctorInfoAdapter(): ExamDoctorInfoAdapter {
        val doctors = ArrayList<ExamDoctorInfo>()

        var name = requireActivity().getString(R.string.doctor_chaum_name)
        var creds = requireActivity().getString(R.string.doctor_chaum_creds)
        doctors.add(ExamDoctorInfo(name, creds, R.drawable.ic_profile_32))

        name = requireActivity().getString(R.string.doctor_ta_name)
        creds = requireActivity().getString(R.string.doctor_ta_creds)
        doctors.add(ExamDoctorInfo(name, creds, R.drawable.ic_profile_32))

        name = requireActivity().getString(R.string.doctor_change_name)
        creds = requireActivity().getString(R.string.doctor_change_creds)
        doctors.add(ExamDoctorInfo(name, creds, R.drawable.ic_profile_32))

        name = requireActivity().getString(R.string.doctor_kaufman_name)
        creds = requireActivity().getString(R.string.doctor_kaufman_creds)
        doctors.add(ExamDoctorInfo(name, creds, R.drawable.ic_profile_32))

        return ExamDoctorInfoAdapter(requireActivity(), doctors)
    }



    private fun handleTermsAndConditionsClicked() {
        val bundle = Bundle()
        bundle.putString("CMSContentKey", ContentKey.MOBILEAPP_TERMSOFSERVICE.toString())
        bundle.putString("PageTitle", getString(R.string.terms_of_service))
        FragmentNavigationManager.navigateToFragment(
            activity, WebViewCMSHtmlFragment::class.java, true, bundle, NavAnimDirection.FORWARD
        )
    }

    /**
     * Sends the page view with product and flow data taken from the shared eligibility info, at
     * most once per created view.
     */
    private fun handleMainPageHitTracking() {
        if(!hasTrackedMainPageHit) {
            hasTrackedMainPageHit = true
            TealiumHelper.trackPageWithPageFlowData(
                mPageName,
                "Exam Landing",
                TealiumHelper.getTealiumProductList(App.expressExamEligibilityInfo),
                TealiumHelper.getExamPageFlowType(App.expressExamEligibilityInfo),
                null
            )
        }
    }

    /**
     * Tablets are sent to the disqualified screen. The back stack is cleared first and rebuilt
     * with home tabs for signed-in users or home otherwise, so leaving the error screen lands
     * there. On phones, an exam already in the cart opens a dialog. A "ShouldSignIn" argument with
     * no session goes to sign-in. Every other case starts the exam.
     */
    private fun handleContinueClicked() {
        if (ScreenUtils.isTablet(activity)) {
            // exam is only available in phones, so we redirect tablet users
            val bundle = Bundle()
            bundle.putBoolean("TrackFirstPageView", false)
            bundle.putString("ErrorType", "TabletUnsupported")
            bundle.putString("ErrorDescription", getString(R.string.express_exam_tablet_error))
            bundle.putString("PreviousPage", mPageName)
            FragmentNavigationManager.clearBackStack("ReskinExamLandingFrag.handleContinueClicked()")
            if (App.account != null && StringUtils.isNotEmpty(App.account?.sessionToken)){
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle, false)
            }else{
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeFragment::class.java, bundle, false)
            }
            FragmentNavigationManager.navigateToFragment(
                activity,
                ExamDisqualifiedFragment::class.java,
                true,
                bundle,
                NavAnimDirection.FORWARD
            )
        } else {

            if (CartHelper.hasExpressExamInCart()) {
                // Choosing "view in cart" stacks home tabs under the cart screen. A campaign flag
                // decides between the new and the old cart fragment.
                val alertDialog: AlertDialog = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.exam_in_cart_error_title)
                    .setMessage(R.string.exam_in_cart_error_message)
                    .setPositiveButton(R.string.view_in_cart) { dialog, _ ->
                        // Go to cart tab
                        dialog.dismiss()
                        val bundle = Bundle()
                        bundle.putBoolean("TrackFirstPageView", false)
                        FragmentNavigationManager.addFragmentToBackstack(
                            activity, HomeTabsFragment::class.java, bundle, false
                        )
                        if(CampaignHelper.isCartRefactor()){
                            FragmentNavigationManager.navigateToFragment(
                                activity, NewCartFragment::class.java, true,
                                bundle, NavAnimDirection.FORWARD
                            )
                        } else {
                            FragmentNavigationManager.navigateToFragment(
                                activity, CartFragment::class.java, true,
                                bundle, NavAnimDirection.FORWARD
                            )
                        }
                    }
                    .setNegativeButton(R.string.dismiss) { dialog, _ ->
                        // Dismiss dialog
                        dialog.dismiss()
                    }.setCancelable(true)
                    .create()
                alertDialog.show()
            } else if(shouldSignIn() && (App.account == null || StringUtils.isEmpty(App.account?.sessionToken))){
                val bundle = Bundle()
                bundle.putBoolean("DidRescue", mDidRescue);
                bundle.putBoolean("IsExamSignIn", true)
                // The sign-in screen gets the rescue flag and is marked as an exam sign-in, so it
                // can return to this flow.
                FragmentNavigationManager.navigateToFragment(activity, SignInFragment::class.java, true, bundle, NavAnimDirection.NONE)
            } else {
                FragmentNavigationManager.navigateToFragment(
                    activity, ExamGetStarted::class.java, true, null, NavAnimDirection.FORWARD
                )
            }
        }
    }

    /**
     * Returns false when there are no arguments or when the key is absent.
     */
    private fun shouldSignIn(): Boolean {
        return arguments != null && requireArguments().getBoolean("ShouldSignIn", false)
    }

    /**
     * Clears the selected prescription and the shared eligibility info, so the next visit to the
     * landing page gets a fresh info object from onCreateView.
     */
    override fun onBackPressed(): Boolean {
        App.selectedPrescriptionId = null
        App.expressExamEligibilityInfo = null
        return false
    }

    /**
     * Opens the check gate in both branches. When exams exist, handling passes to
     * ExpressExamHelper.handleCurrentExams. Tracking and showing the page then wait for the
     * HandleCurrentExamsProcessedResult event. A null or empty list tracks and shows the page at
     * once.
     */
    @Subscribe
    @Suppress("unused")
    fun handleCurrentExamsResponse(response: CurrentExamsResponse) {
        mDoneCheckingCurrentExams = true
        if(response.currentExams?.any() == true){
            ExpressExamHelper.handleCurrentExams(activity, response.currentExams)
        } else {
            handleMainPageHitTracking()
            showContent()
        }
    }

    /**
     * A rescue with neither a patient name nor order details is applied silently: the price is
     * updated, a recapture sets the pricing group, and a retake marks the exam as a final retake.
     * A rescue with a name or order details asks the user instead, and tracking waits for their
     * answer. With no rescue the gate opens and the page is tracked. The page is shown at the end
     * in every case.
     */
    @Subscribe
    @Suppress("unused")
    fun handleCurrentExamsProcessedResult(result: HandleCurrentExamsProcessedResult) {
        mDidRescue = result.didRescue
        if(result.didRescue) {
            if(result.patientNameToDisplay.isNullOrBlank() && result.orderDetails == null) {
                setExamPriceText(result.examCost)
                App.expressExamEligibilityInfo!!.examCost = result.examCost
                if(result.isRecapture) {
                    CampaignHelper.setVariableExamPricingGroup(App.expressExamEligibilityInfo!!.examCost!!)
                }
                if(result.isRetake) {
                    App.expressExamEligibilityInfo!!.isRetakeExam = true
                    App.expressExamEligibilityInfo!!.isRecapture = false
                    App.expressExamEligibilityInfo!!.isPatientFinal = true
                    App.expressExamEligibilityInfo!!.isPrescriptionFinal = true
                }
                handleMainPageHitTracking()
            } else {
                showExamRescueAlert(result.patientNameToDisplay, result.orderDetails, result.isRetake, result.examCost)
            }
        } else {
            mDoneCheckingCurrentExams = true
            handleMainPageHitTracking()
        }

        showContent()
    }

    /**
     * Names the patient when a name is given. Resuming applies the result's price and marks
     * patient and prescription as final. It then rebuilds the info from the order details if
     * present, or else sets the retake flags for a retake. Declining clears the pricing group
     * outside recapture and hands off to handleRescueFailure. Both buttons track the page hit and
     * a rescue event. The dialog cannot be dismissed without choosing.
     */
    private fun showExamRescueAlert(patientName: String?, orderDetails: OrderDetails?, isRetakeExam: Boolean, examCost: Float) {
        val message = if(patientName.isNullOrBlank()) {
            "You have an exam already in progress.\n\nWould you like to resume the existing exam, or start a new one?"
        } else {
            "You have an exam already in progress for $patientName.\n\nWould you like to resume the existing exam, or start a new one?"
        }


        val alertDialog: AlertDialog = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
            .setTitle("Active Exam Found")
            .setMessage(message)
            .setPositiveButton(getString(R.string.resume_exam_positive_button)) { dialog, _ ->
                setExamPriceText(examCost)
                App.expressExamEligibilityInfo!!.isPatientFinal = true
                App.expressExamEligibilityInfo!!.isPrescriptionFinal = true
                if(orderDetails != null) {
                    ExpressExamHelper.buildEEEIFromOrderDetails(orderDetails, false)
                } else if(isRetakeExam) {
                    App.expressExamEligibilityInfo!!.isRetakeExam = true
                    App.expressExamEligibilityInfo!!.isRecapture = false
                }
                handleMainPageHitTracking()
                TealiumHelper.trackEvent("Exam Rescue Approved", mPageName, null)
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.resume_exam_negative_button)) { dialog, _ ->
                if(!ExpressExamHelper.isRecapture()) {
                    CampaignHelper.removeVariableExamPricingActiveTestGroup()
                }
                TealiumHelper.trackEvent("Exam Rescue Declined", mPageName, null)
                ExpressExamHelper.handleRescueFailure()
                handleMainPageHitTracking()
                dialog.dismiss()
            }
            .setCancelable(false)
            .setOnCancelListener {
                ExpressExamHelper.handleRescueFailure()
                it.dismiss()
            }
            .create()
        alertDialog.show()
    }

    /**
     * Both gates must hold. For example, with rules cached but the current-exams request still
     * pending, the progress state stays until the response arrives.
     */
    private fun showContent() {
        if (mDoneCheckingCurrentExams && App.expressExamEligibilityRules != null) {
            setContentShown(true)
        }
    }

    /**
     * Treats the fetch as failed when the event reports no success or when App still has no rules.
     * On success it sets up the page only if that has not happened yet.
     */
    @Subscribe
    fun handleExpressExamEligRulesFetched(event: ExpressExamEligibilityRules) {

        // Both conditions are checked because success alone does not guarantee the rules were
        // stored in App, which showContent requires.
        if(!event.success || App.expressExamEligibilityRules == null) {
            handleGetEligRulesFailed()
        } else {
            if(!mHasFetchedEligibilityRules) {
                setupPageContent()
            }
        }
    }


}
