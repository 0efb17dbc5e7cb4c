/*
 * Screen shown after the acuity step of an express exam: Continue routes the exam using the shared
 * App.expressExamEligibilityInfo, and Try again goes back to the acuity landing screen. Most
 * routes start a request and return. The work then resumes in an Otto @Subscribe handler when the
 * matching event (alternate products, saved temp Rx, customer, dry run, image upload or submission
 * result) reaches the bus. Those handlers pass state through the fields: alternate-product results
 * go into mNavigationBundle and mHasAlternateProducts, the conversion reply into
 * mTempRxSavedResponse, and the order number into mOrderNumber. The chains meet in
 * handlePostBrandChoiceNavigation, which picks the dry run, checkout or direct completion, and
 * they end on a completion, almost-done, checkout or disqualified screen.
 */
package com.welmedex.ecomapp.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.AlternateProductResultEvent
import com.welmedex.ecomapp.events.ConversionTempRxSavedEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.AdminWarn
import com.welmedex.ecomapp.model.Customer
import com.welmedex.ecomapp.model.ImageUploadResponse
import com.welmedex.ecomapp.model.NewOrderRequest
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.ExamCompleteDryRunResult
import com.welmedex.ecomapp.model.rest.ExpressExamSubmissionResult
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.tasks.UploadImageTask
import com.welmedex.ecomapp.utils.BrandChoiceHelper
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CampaignUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe

/**
 * Consumes hardware back through onBackPressed and uses the progress/content toggle from
 * ProgressFragment to hide the screen while requests run.
 */
class ExamAcuityCompleteFragment : ProgressFragment(), AnimateBack, BackButtonListener {
    /**
     * Used as the tracking page name and as the PreviousPage value in every error bundle sent to
     * ExamDisqualifiedFragment.
     */
    private var mPageName = "Acuity Complete"
    /**
     * Set only by handleAlternateProductLookup; handlePostExamCompleteNavigation reads it to
     * choose the brand-choice completion screen over the plain one.
     */
    private var mHasAlternateProducts = false
    /**
     * Starts as the fragment arguments, or an empty Bundle when there are none. It is forwarded to
     * the almost-done and completion screens, carrying any alternate-product or conversion keys
     * added later.
     */
    private lateinit var mNavigationBundle: Bundle
    private lateinit var mToolbar: Toolbar
    private lateinit var mContentView: View
    private lateinit var mProgressContainer: LinearLayout
    private lateinit var mContinueButton: Button
    private lateinit var mTryAgainTextView: TextView
    private var mExamCompleted = false
    /**
     * Captured in sendExamCompleteIfReady so the image upload and completeFreeExam use the same
     * order number, even when completion waits for the upload event.
     */
    private var mOrderNumber: String? = null

    // used if conversion lens FLOW
    private var mTempRxSavedResponse: SavePrescriptionReply? = null

    /**
     * Subscribers receive events only while registered, so any result posted while the fragment is
     * paused never reaches the handlers below.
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
     * Returning true marks the back press as handled, so the landing screen is the only back
     * target from here.
     */
    override fun onBackPressed(): Boolean {
        FragmentNavigationManager.navigateBackToFragment(
                activity as MyActivity,
                ExamAcuityLandingFragment::class.java
        )
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the view is only attached when returned from onCreateView.
        mContentView = inflater.inflate(R.layout.exam_acuity_complete, null, false)

        mNavigationBundle = arguments ?: Bundle()

        // Records the page view with the product list and flow type from the current eligibility
        // info.
        TrackingHelper.trackPageWithPageFlowData(
                mPageName,
                "Acuity",
                TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
                TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo),
                null
        )

        mContinueButton = mContentView.findViewById(R.id.reskin_acuity_success_continue_button)
        mContinueButton.setOnClickListener {
            // The button is disabled and the content hidden before the async chain starts, so a
            // second tap cannot start it twice. Only the dry-run, submission and image upload
            // failure handlers re-enable it.
            mContinueButton.isEnabled = false
            setContentShown(false)
            continueButtonClicked()
        }

        mTryAgainTextView = mContentView.findViewById(R.id.reskin_acuity_success_try_again_text_view)
        mTryAgainTextView.setOnClickListener {
            // A retake is tracked before leaving, and the user goes back to the acuity landing
            // screen to repeat the test.
            TrackingHelper.trackEvent("Acuity Retake", mPageName, TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo))

            FragmentNavigationManager.navigateBackToFragment(
                activity as MyActivity?,
                ExamAcuityLandingFragment::class.java
            )
        }

        mProgressContainer = mContentView.findViewById(R.id.progress_container)
        // Only the Continue button gets the medium typeface here.
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))

        mToolbar = mContentView.findViewById(R.id.reskin_acuity_success_toolbar)

        val myActivity = activity as MyActivity
        // The cast assumes the host is MyActivity, which supplies the toolbar back icon styling.
        myActivity.setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)

        mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The content starts visible; Continue hides it again while a request is pending.
        setContentShown(true)
    }

    /**
     * For debugging purposes only
     */
    private fun logExamData() {
        val isRetake = App.expressExamEligibilityInfo.isRetakeExam
        val examCost = App.expressExamEligibilityInfo.examCost
        val isPaymentNeeded = App.expressExamEligibilityInfo.isPaymentNeeded
        val orderNumber = App.expressExamEligibilityInfo.eligibilityCheckRequest.orderNumber ?: "N/A"
        val evt = App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken

        Log.d("ExamProgressLog", """continue tapped on AcuityComplete -> 
                |isRetake: $isRetake
                |examCost: $examCost 
                |isPaymentNeeded: $isPaymentNeeded
                |orderNumber:$orderNumber
                |evt:$evt
            """.trimMargin())
    }

    /**
     * Branch order decides the route: retake or recapture wins over conversion and brand choice.
     * For example, a retake with isPaymentNeeded true goes straight to checkout, and the same
     * retake without payment completes directly. Only the last two branches reach
     * handlePostBrandChoiceNavigation, one of them through an event handler.
     */
    private fun continueButtonClicked() {
        logExamData()

        when {
            App.expressExamEligibilityInfo.isRetakeExam ||
            App.expressExamEligibilityInfo.isRecaptureExam -> {
                if (App.expressExamEligibilityInfo.isPaymentNeeded) {
                    navigateToExamCheckout()
                } else {
                    sendExamCompleteIfReady()
                }
            }
            App.expressExamEligibilityInfo.isConvertLensFlow -> {
                // With data present, this branch only starts the temp Rx creation; the flow
                // continues in convertTempRxSaved and handleGetCustomer.
                if (ExpressExamHelper.isConversionRxDataAvailable()) {
                    Log.d("ExamProgressLog", "ConversionExam: creating temp rx")
                    ExamUtils.createTemporaryTargetConversionRx()
                } else {
                    handleConvertExamMissingData()
                }
            }
            BrandChoiceHelper.qualifiesForBrandChoiceCheck() -> {
                // Either UPC may be null when the prescription or a lens is absent; the result is
                // handled in handleAlternateProductLookup.
                RestClient.getInstance().getAlternateProducts(
                        App.expressExamEligibilityInfo.prescription?.leftLens?.upc,
                        App.expressExamEligibilityInfo.prescription?.rightLens?.upc
                )
            }
            else -> {
                handlePostBrandChoiceNavigation()
            }
        }
    }

    /**
     * this situation happens when we reach ExamAcuityCompleteFragment in ConversionExamFlow without required data
     */
    private fun handleConvertExamMissingData() {
        // Ends the exam rather than continuing: an admin error is posted, the shared eligibility
        // info is dropped, the user is sent home and a dialog explains why.
        Log.d("ExamProgressLog", "ConversionExam: missing required data")
        TrackingHelper.trackEvent("convertExamMissingData, customer exiting exam", mPageName, null)

        App.bus.post(AdminError("ConversionExam Fatal Error", "Cannot create tempRx for conversion Exam, missing required data"))

        // clear old data
        App.expressExamEligibilityInfo = null

        // The back stack is cleared before Home is opened, so back cannot return to exam screens
        // whose shared data is now null.
        FragmentNavigationManager.clearBackStack("ExamAcuityCompleteFragment -> ConversionExam missing data")
        FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                HomeTabsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE
        )

        // Built on the activity, so the dialog is not tied to this fragment's view, which is being
        // replaced by the navigation above.
        MaterialAlertDialogBuilder(requireActivity(), R.style.material_alert_dialog_theme)
                .setTitle(requireActivity().getString(R.string.conversion_exam_missing_data_error_title))
                .setMessage(requireActivity().getString(R.string.conversion_exam_missing_data_error_message))
                .setPositiveButton(requireActivity().getString(R.string.dismiss)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Three outcomes. In the ExamCart_0924 campaign with payment needed, a dry run is requested
     * and handled in handleExamCompleteDryRun. With payment needed but outside the campaign, the
     * user goes to checkout. With no payment, the exam completes directly. The voucher token is
     * force-unwrapped, so a null token throws on the dry-run path.
     */
    private fun handlePostBrandChoiceNavigation() {
        if (CampaignUtils.isAlreadyInCampaign("ExamCart_0924", "ExamCart_0924") &&
                App.expressExamEligibilityInfo.isPaymentNeeded) {
            Log.d("ExamProgressLog", "calling dryRun()")
            RestClient.getInstance().completeExamDryRun(App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken!!)
        } else if (App.expressExamEligibilityInfo.isPaymentNeeded) {
            navigateToExamCheckout()
        } else {
            sendExamCompleteIfReady()
        }
    }

    private fun sendExamCompleteIfReady() {
        // Clears any previous irritation-test upload progress before a new completion attempt.
        App.expressExamIrritationTestUploadProgress = null

        setContentShown(false)

        // Read once here and kept in a field, because when images are uploaded completion happens
        // later in handleUploadSSImageResponse.
        mOrderNumber = App.expressExamEligibilityInfo.eligibilityCheckRequest.orderNumber

        // When images are needed, completion waits for the ImageUploadResponse event, which calls
        // completeFreeExam on success. On failure an admin error is posted and the content and
        // Continue are restored.
        if (ExpressExamHelper.needsImageUpload()) {
            Log.d("ExamProgressLog", "uploading exam images")
            // The upload uses the first prescription of the patient; a null patient or an empty
            // prescription list throws here.
            UploadImageTask(true, App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken)
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            App.expressExamEligibilityInfo.patient!!.prescriptions[0].prescriptionId,
                            mOrderNumber
                    )
        } else {
            completeFreeExam()
        }
    }

    /**
     * Cost rule: 0 when no payment is needed, otherwise the exam cost, falling back to
     * App.examCostFallback when that is null. For example, isPaymentNeeded false with examCost 25
     * sends 0f, while payment needed with examCost null sends the fallback. The call returns
     * nothing used here; the fragment reacts only through its bus subscribers, such as
     * handleExpressExamCompleteEvent.
     */
    private fun completeFreeExam() {
        val request = NewOrderRequest()
        request.examCost = if (!App.expressExamEligibilityInfo.isPaymentNeeded) {
            0f
        } else {
            App.expressExamEligibilityInfo.examCost ?: App.examCostFallback
        }

        val examVoucherToken = ExpressExamHelper.getExpressExamVoucherToken()
        RestSingleton.getInstance().placeExamCheckoutOrder(mPageName, "Acuity", mOrderNumber, request, examVoucherToken)
    }

    /**
     * Reached only from a successful dry run. The stack is reset so that Home sits under the next
     * screen.
     */
    private fun navigateToExamAlmostDone() {
        FragmentNavigationManager.clearBackStack("EEAcuityCompleteFrag.navigateToExamAlmostDone()")
        FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)

        if (mTempRxSavedResponse != null) {
            // This key is added only after a conversion temp Rx was saved in this fragment. It is
            // put into the same bundle that is forwarded, so it reaches ExamAlmostDoneFragment.
            mNavigationBundle.putBoolean("IsConvertLensFlow", true)
        }

        FragmentNavigationManager.navigateToFragment(
                activity,
                ExamAlmostDoneFragment::class.java,
                true,
                mNavigationBundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    /**
     * Unlike the completion routes, the back stack is kept and no bundle is passed, so back from
     * checkout can return here.
     */
    private fun navigateToExamCheckout() {
        FragmentNavigationManager.navigateToFragment(
                activity,
                ExamCheckoutFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    /**
     * Both branches reset the stack to Home and forward mNavigationBundle. They differ only in
     * whether alternate products were accepted by handleAlternateProductLookup.
     */
    private fun handlePostExamCompleteNavigation() {
        if (mHasAlternateProducts) {
            FragmentNavigationManager.clearBackStack("EEAcuityCompleteFrag.handleExpressExamCompleteEvent2()")
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
            FragmentNavigationManager.navigateToFragment(
                    activity,
                    ExamCompleteBrandChoiceFragment::class.java,
                    true,
                    mNavigationBundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else {
            FragmentNavigationManager.clearBackStack("EEAcuityCompleteFrag.handleExpressExamCompleteEvent3()")
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
            FragmentNavigationManager.navigateToFragment(
                    activity,
                    ExamCompleteFragment::class.java,
                    true,
                    mNavigationBundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
    }

    @Subscribe
    fun convertTempRxSaved(reply: ConversionTempRxSavedEvent) {
        mTempRxSavedResponse = reply.savePrescriptionReply

        RestSingleton.getInstance().getCustomer(true)
    }

    @Subscribe
    fun handleGetCustomer(customer: Customer) {
        mTempRxSavedResponse?.let {
            // Finds the new prescription in the refreshed customer by the saved prescriptionId and
            // attaches the exam voucher token before it becomes the shared target prescription.
            val targetPrescription = customer.getPrescriptionForId(it.prescriptionId)
            targetPrescription.examVoucherToken = App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken
            App.expressExamEligibilityInfo.targetPrescription = targetPrescription
            ExpressExamHelper.handleConvertLensAddToCart(targetPrescription, App.expressExamEligibilityInfo.eligibilityCheckRequest.patient, true)

            // The conversion flow rejoins the common path here, after the lens is added to the
            // cart.
            handlePostBrandChoiceNavigation()
        }
    }

    @Subscribe
    fun handleExpressExamCompleteEvent(event: ExpressExamSubmissionResult) {
        if (event.success) {
            mExamCompleted = true

            if (App.expressExamEligibilityInfo.isRetakeExam ||
                App.expressExamEligibilityInfo.isRecaptureExam) {
                FragmentNavigationManager.clearBackStack("EEAcuityCompleteFrag.handleExpressExamCompleteEvent1()")
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
                FragmentNavigationManager.navigateToFragment(
                        activity,
                        ExamCompleteFragment::class.java,
                        true,
                        null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                handlePostExamCompleteNavigation()
            }
        } else {
            // For example, errorMessage "timeout" tracks "Acuity - Exam complete submission
            // failed: timeout", while null or empty tracks "... unknown". The AdminWarn below
            // interpolates the raw message, so there it reads null.
            val adminWarnTrackingScName = if (!event.errorMessage.isNullOrEmpty()) {
                "Acuity - Exam complete submission failed: ${event.errorMessage}"
            } else {
                "Acuity - Exam complete submission failed: unknown"
            }

            App.bus.post(AdminWarn("Acuity - CompleteSubmissionFailed", "Exam CompleteSubmissionFailed reasons: ${event.errorMessage}"))
            TrackingHelper.trackEvent(adminWarnTrackingScName, mPageName, null)

            // Content and Continue are restored before navigating away, so the screen is usable if
            // the user comes back to it.
            setContentShown(true)
            mContinueButton.isEnabled = true

            val bundle = Bundle()
            bundle.putString("ErrorType", ExamDisqualifiedFragment.ERROR_TYPE_EXAM_COMPLETE_SUBMISSION_FAILED)
            bundle.putString("ErrorDescription", "Acuity - CompleteSubmissionFailed: ${event.errorMessage}")
            bundle.putBoolean("shouldBlockAdminErrorTracking", true)
            bundle.putString("PreviousPage", mPageName)

            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                ExamDisqualifiedFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
    }

    @Subscribe
    fun handleAlternateProductLookup(event: AlternateProductResultEvent) {
        val response = event.alternateProductResponse

        mHasAlternateProducts = false

        if (event.success) {
            if (!response?.alternateProducts.isNullOrEmpty()) {
                mHasAlternateProducts = true

                if (BrandChoiceHelper.isAquasoftARecommendedProduct(response!!.alternateProducts)) {
                    // isAquasoft flow
                    mNavigationBundle = arguments ?: Bundle()
                    mNavigationBundle.putParcelable("AlternateProductsList", response)
                    mNavigationBundle.putBoolean("IsAquasoftBrandChoice", true)
                } else if (CampaignHelper.isBrandChoiceAnyBrand()) {
                    // isAnyBrand flow
                    mNavigationBundle = arguments ?: Bundle()
                    mNavigationBundle.putParcelable("AlternateProductsList", response)
                    mNavigationBundle.putBoolean("IsAquasoftBrandChoice", false)
                } else {
                    // some other brand flow
                    mHasAlternateProducts = false
                    TrackingHelper.trackEvent("Aquasoft not in alternate products list", mPageName, null)
                }
            }
        }

        handlePostBrandChoiceNavigation()
    }

    @Subscribe
    fun handleExamCompleteDryRun(event: ExamCompleteDryRunResult) {
        Log.d("ExamProgressLog", "Dryrun success: ${event.dryRunSuccess}")
        TrackingHelper.trackEvent("DryRun Success: ${event.dryRunSuccess}", mPageName, null)

        if (event.dryRunSuccess) {
            navigateToExamAlmostDone()
        } else {
            val adminWarnTrackingScName = if (!event.missingInformation.isNullOrEmpty()) {
                "Acuity - Exam dryrun failed: ${event.missingInformation}"
            } else {
                "Acuity - Exam dryrun failed: unknown"
            }

            App.bus.post(AdminWarn("Acuity - DryRun failed", "Exam dryrun failed reasons: ${event.missingInformation}"))
            TrackingHelper.trackEvent(adminWarnTrackingScName, mPageName, null)

            setContentShown(true)
            mContinueButton.isEnabled = true

            val bundle = Bundle()
            bundle.putString("ErrorType", ExamDisqualifiedFragment.ERROR_TYPE_DRYRUN_FAILED)
            bundle.putString("ErrorDescription", "DryrunFailed: ${event.missingInformation}")
            bundle.putBoolean("shouldBlockAdminErrorTracking", true)
            bundle.putString("PreviousPage", mPageName)

            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                ExamDisqualifiedFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
    }

    @Subscribe
    fun handleUploadSSImageResponse(event: ImageUploadResponse) {
        if (event.success) {
            completeFreeExam()
        } else {
            App.bus.post(AdminError("Image Upload Failed", "Upload Exam S&S image failed"))
            setContentShown(true)
            mContinueButton.isEnabled = true
        }
    }

    @Subscribe
    fun handleError(error: com.welmedex.ecomapp.model.Error?) {
        if (error != null && StringUtils.isNotEmpty(error.code) && error.code == "911") {
            val bundle = Bundle()
            bundle.putString("ErrorType", "CompleteSubmissionFailed")
            bundle.putString("ErrorDescription", "CompleteSubmissionFailed")
            bundle.putString("PreviousPage", mPageName)

            FragmentNavigationManager.navigateToFragment(
                activity,
                ExamDisqualifiedFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
        }
    }

}
