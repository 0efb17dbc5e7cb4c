/*
 * Runs the exam checkout screen, where the user either pays for an exam by credit card or submits
 * it with insurance covering the cost. Each resume registers the fragment on the app bus and fires
 * one REST request: it applies insurance once if the eligibility info holds the needed tokens, and
 * otherwise it fetches payments. The answers come back through the @Subscribe handlers. The
 * continue button checks the payment, optionally uploads an image and then places the order. A
 * successful order updates the voucher token, may create a coupon, rebuilds the back stack on
 * HomeTabsFragment and routes to a brand-choice or exam-complete screen. State is shared through
 * App.cartManager.selectedPayment, App.expressExamEligibilityInfo and the two insurance flags, and
 * handlers only run between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment

import android.os.AsyncTask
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
import com.welmedex.ecomapp.databinding.ExamCheckoutBinding
import com.welmedex.ecomapp.events.AlternateProductResultEvent
import com.welmedex.ecomapp.events.CouponCodeCreatedEvent
import com.welmedex.ecomapp.events.PaymentsAvailableEvent
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.AdminWarn
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.CreateCouponCodeRequest
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.ImageUploadResponse
import com.welmedex.ecomapp.model.NewOrderRequest
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.PaymentRequest
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.AlternateProductResponse
import com.welmedex.ecomapp.model.rest.ExamInsuranceResponseEvent
import com.welmedex.ecomapp.model.rest.ExpressExamSubmissionResult
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.tasks.UploadImageTask
import com.welmedex.ecomapp.utils.BrandChoiceHelper
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe

import java.text.NumberFormat
import java.util.Locale

/**
 * Implements AnimateBack and relies on ProgressFragment's setContentShown to switch between the
 * progress view and the checkout content.
 */
class ExamCheckoutFragment : ProgressFragment(), AnimateBack {

    /**
     * The same page name is used in tracking calls, passed to placeExamCheckoutOrder and forwarded
     * as "PreviousPage" to ExamDisqualifiedFragment on failure.
     */
    var mPageName = "Exam Payment"
    var mFailedVoucherUpdate = false

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws a NullPointerException.
     */
    private var _binding: ExamCheckoutBinding? = null
    private val binding get() = _binding!!

    private lateinit var mToolbar: Toolbar
    private lateinit var mPaymentTypeTextView: TextView
    private lateinit var mPaymentCardNumberTextView: TextView
    private lateinit var mPaymentExpirationTextView: TextView
    private lateinit var mExamChargeTextView: TextView
    private lateinit var mExamTwentyCreditTextView: TextView
    private lateinit var mExamCoveredByInsuranceTextView: TextView
    private lateinit var mEditButton: TextView
    private lateinit var mPaymentContainer: LinearLayout
    private lateinit var mAddPaymentContainer: LinearLayout
    private lateinit var mPaymentNeededInfoContainer: LinearLayout
    private lateinit var mContinueButton: MaterialButton
    private lateinit var mAddPaymentButton: MaterialButton
    private lateinit var mInsuranceLineItemLabel: TextView
    private lateinit var mInsuranceLineItemCost: TextView
    private lateinit var mDueTodayLineItemLabel: TextView
    private lateinit var mDueTodayLineItemCost: TextView
    private lateinit var mProgressTextView: TextView

    /**
     * Makes sure insurance is applied at most once per fragment instance; every later resume
     * fetches payments instead.
     */
    private var mHasAppliedInsurance = false
    /**
     * Set only by a successful ExamInsuranceResponseEvent. When true, payment validation is
     * skipped, the insurance line items are shown and finalizeExamOrder records an insurance
     * payment.
     */
    private var mInsuranceApplySucceeded = false

    /**
     * Content stays hidden until a payments response arrives. The insurance branch also ends in
     * getPayments through handleExamInsuranceResponse, so both paths end in
     * handlePaymentsAvailableEvent showing the content.
     */
    override fun onResume() {
        super.onResume()
        // Registering before the request is sent lets the response event reach this fragment's
        // handlers.
        App.bus.register(this)
        setContentShown(false)
        if (App.expressExamEligibilityInfo.hasRequiredInsuranceTokens() && !mHasAppliedInsurance) {
            // The three tokens are force-unwrapped, so a null token throws here instead of sending
            // the request.
            RestClient.getInstance().applyInsuranceToExam(
                App.expressExamEligibilityInfo.eligibilityCheckRequest.getExamVoucherToken()!!,
                App.expressExamEligibilityInfo.examInsuranceCoverageToken!!,
                App.expressExamEligibilityInfo.examInsuranceMemberSearchToken!!
            )
            mHasAppliedInsurance = true
        } else {
            RestClient.getInstance().getPayments()
        }
    }

    override fun onPause() {
        super.onPause()
        // Events posted while the fragment is paused are not delivered to it.
        App.bus.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ExamCheckoutBinding.inflate(layoutInflater, container, false)

        // Must run after _binding is set, because every lateinit view field is read from the
        // binding.
        bindViews()
        TrackingHelper.trackPageWithPageFlowData(
            mPageName, "Exam Payment",
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo), null
        )

        mEditButton.setOnClickListener { v: View? -> handleChangePayment() }
        // The button is disabled first so a second tap cannot submit twice. It is re-enabled only
        // after an image upload fails or the order response reports failure.
        mContinueButton.setOnClickListener { v: View? ->
            mContinueButton.isEnabled = false
            //If no payment is selected and eye exam is self pay, go to change payments
            if (App.cartManager.selectedPayment == null && !mInsuranceApplySucceeded) {
                handleChangePayment()
            } else {
                handlePlaceExamCheckoutOrder()
            }
        }
        mExamChargeTextView.text = NumberFormat.getCurrencyInstance(Locale.US)
            .format(App.expressExamEligibilityInfo.examCost)
        mAddPaymentButton.setOnClickListener { v: View? -> handleChangePayment() }
        val coupon = App.expressExamEligibilityInfo.coupon
        // The credit text shows only for a non-blank coupon; addInsuranceLineItems hides it again
        // when insurance applies.
        mExamTwentyCreditTextView.visibility =
            if (coupon.isNullOrBlank()) View.GONE else View.VISIBLE
        // A view recreated after insurance already succeeded (for example when returning from the
        // payment screens) would otherwise lose the insurance line items, so they are added again
        // here.
        if (mInsuranceApplySucceeded) {
            addInsuranceLineItems()
        }
        TextHelper.applyTypefaceToView(
            requireContext(),
            TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium)
        )
        (activity as MyActivity).setNavigationAsset(
            mToolbar,
            R.drawable.ic_back,
            R.color.white
        )
        // The toolbar's back arrow goes through the activity's normal back handling.
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        return binding.root
    }

    private fun bindViews() {
        mToolbar = binding.reskinExamCheckoutToolbar
        mProgressTextView = binding.progressText
        mEditButton = binding.editPaymentLink
        mContinueButton = binding.submitPaymentButton
        mPaymentContainer = binding.paymentInfoContainer
        mAddPaymentButton = binding.examOrderAddPaymentButton
        mExamChargeTextView = binding.examCheckoutExamVoucherCostTextview
        mPaymentTypeTextView = binding.examCheckoutCardTypeTextview
        mAddPaymentContainer = binding.examOrderAddPaymentContainer
        mExamTwentyCreditTextView = binding.examTwentyCreditTextView
        mPaymentCardNumberTextView = binding.examCheckoutCardNumberTextview
        mPaymentExpirationTextView = binding.examCheckoutExpirationDateTextview
        mAddPaymentContainer = binding.examOrderAddPaymentContainer
        mAddPaymentButton = binding.examOrderAddPaymentButton
        mInsuranceLineItemCost = binding.examCheckoutInsuranceCostTextview
        mInsuranceLineItemLabel = binding.examCheckoutInsuranceLabelTextview
        mDueTodayLineItemCost = binding.examCheckoutDueTodayCostTextview
        mDueTodayLineItemLabel = binding.examCheckoutDueTodayLabelTextview
        mExamTwentyCreditTextView = binding.examTwentyCreditTextView
        mExamCoveredByInsuranceTextView = binding.examCoveredByInsuranceTextView
        mPaymentNeededInfoContainer = binding.paymentNeededInfoContainer
    }

    /**
     * Shows the exam cost as fully covered. For example, an examCost of 45.0 formats as "$45.00",
     * so the insurance line reads "-$45.00" and the due-today line reads "$0.00". A null cost
     * shows "-$0.00".
     */
    private fun addInsuranceLineItems() {
        mExamTwentyCreditTextView.visibility = View.GONE
        mPaymentNeededInfoContainer.visibility = View.GONE
        mExamCoveredByInsuranceTextView.visibility = View.VISIBLE
        mInsuranceLineItemCost.visibility = View.VISIBLE
        mInsuranceLineItemLabel.visibility = View.VISIBLE
        val examCostDouble: String = NumberFormat.getCurrencyInstance(Locale.US).format(
            App.expressExamEligibilityInfo.examCost ?: 0.0
        )
        mInsuranceLineItemCost.text = "-$examCostDouble"
        mDueTodayLineItemCost.visibility = View.VISIBLE
        mDueTodayLineItemLabel.visibility = View.VISIBLE
        mDueTodayLineItemCost.text = "$0.00"
        mContinueButton.text = "Submit exam"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * true shows the edit link and the card details and hides the add-payment container; false
     * does the opposite.
     */
    private fun togglePaymentFoundState(showPaymentFoundState: Boolean) {
        mEditButton.visibility = if (showPaymentFoundState) View.VISIBLE else View.GONE
        mPaymentContainer.visibility = if (showPaymentFoundState) View.VISIBLE else View.GONE
        mAddPaymentContainer.visibility = if (showPaymentFoundState) View.GONE else View.VISIBLE
    }

    /**
     * The back stack is cleared and HomeTabsFragment placed as its base, so backing out of the
     * completion screens never returns to checkout.
     */
    private fun wipeAndNavigateToExamComplete() {
        FragmentNavigationManager.clearBackStack("ReskinExpressExamCheckout.WipeAndNavToExamComplete()")
        FragmentNavigationManager.addFragmentToBackstack(
            activity,
            HomeTabsFragment::class.java,
            null,
            false
        )
        // For brand-choice candidates, the lens UPCs are looked up and navigation waits for
        // handleAlternateProductLookup. The prescription must not be null here, or the !! throws.
        if (BrandChoiceHelper.qualifiesForBrandChoiceCheck()) {
            val prescription = App.expressExamEligibilityInfo.prescription
            RestSingleton.getInstance().getAlternateProducts(
                prescription!!.leftLens.upc,
                prescription.rightLens.upc
            )
        } else {
            goToExamComplete()
        }
    }

    /**
     * Payment rules apply only when insurance did not succeed. A missing payment, or one
     * PaymentHelper does not count as a normal credit card, posts a user Error and stops before
     * any network call.
     */
    private fun handlePlaceExamCheckoutOrder() {
        //Eye exam is OON, make sure we have a valid payments
        if (!mInsuranceApplySucceeded) {
            if (App.cartManager.selectedPayment == null) {
                App.bus.post(Error("Please select a valid payment method"))
                return
            } else if (App.cartManager.selectedPayment != null && !PaymentHelper.isPaymentNormalCreditCard(
                    App.cartManager.selectedPayment
                )
            ) {
                App.bus.post(Error("ExpressExam only accepts normal credit cards for payment"))
                // A non-card payment also posts an AdminError that includes the numeric
                // paymentType.
                App.bus.post(AdminError("Invalid payment type on examCheckout",
                    "Attempting to pay with paymentType: " + App.cartManager.selectedPayment!!.paymentType
                    ))
                return
            }
        }
        // The spinner is shown before either async path, and content stays hidden until a response
        // handler shows it again.
        showUploadingSpinner()
        // The upload needs a non-null patient with at least one prescription, since index 0 is
        // read. Its result arrives as an ImageUploadResponse, and on success finalizeExamOrder
        // runs.
        if (ExpressExamHelper.needsImageUpload()) {
            UploadImageTask(
                true,
                App.expressExamEligibilityInfo.eligibilityCheckRequest.getExamVoucherToken()
            ).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                App.expressExamEligibilityInfo.patient!!.prescriptions[0].prescriptionId,
                null
            )
        } else {
            finalizeExamOrder()
        }
    }

    private fun showUploadingSpinner() {
        mProgressTextView.text = getString(R.string.submitting_exam_data)
        setContentShown(false)
    }

    /**
     * With saved payments the user picks from the list; with none, or when App.payments is null,
     * they go straight to card entry.
     */
    private fun handleChangePayment() {
        if (App.payments != null && App.payments!!.isNotEmpty()) {
            FragmentNavigationManager.navigateToFragment(
                activity,
                ExamSelectPaymentMethodFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else {
            FragmentNavigationManager.navigateToFragment(
                activity,
                ExamCreditCardDetailsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
    }

    /**
     * Precedence: an already selected normal credit card is kept without scanning the list.
     * Otherwise the first normal credit card in the event is chosen. For example, payments
     * [non-card, card A, card B] select card A.
     */
    @Subscribe
    fun handlePaymentsAvailableEvent(paymentEvent: PaymentsAvailableEvent) {
        // Favor default selected payment
        if (null != App.cartManager.selectedPayment && PaymentHelper.isPaymentNormalCreditCard(
                App.cartManager.selectedPayment
            )
        ) {
            togglePaymentFoundState(true)
            wireUpPaymentInfo(App.cartManager.selectedPayment!!)
            setContentShown(true)
            return
        }
        if (null != paymentEvent.payments && paymentEvent.payments!!.isNotEmpty()) {
            // The selection is cleared first, so a list with no normal credit card leaves it null
            // and shows the add-payment state.
            App.cartManager.selectedPayment = null
            // find first credit card
            for (oPayment in paymentEvent.payments!!) {
                if (PaymentHelper.isPaymentNormalCreditCard(oPayment)) {
                    App.cartManager.selectedPayment = oPayment
                    break
                }
            }
            // if not credit card, show Add Payment btn
            if (null == App.cartManager.selectedPayment) {
                togglePaymentFoundState(false)
            } else {
                togglePaymentFoundState(true)
                wireUpPaymentInfo(App.cartManager.selectedPayment!!)
            }
        } else {
            // if no Payments found, show Add Payment btn
            App.cartManager.selectedPayment = null
            togglePaymentFoundState(false)
        }
        setContentShown(true)
    }

    private fun wireUpPaymentInfo(payment: Payment) {
        mPaymentTypeTextView.text = ChargeType.getFromInt(payment.paymentType).toString()
        // Only the last four digits are shown, behind a fixed mask.
        mPaymentCardNumberTextView.text = "**** **** **** " + payment.lastFour
        // The expiration epoch is shown as month/year, e.g. "07/2027".
        mPaymentExpirationTextView.text = DateFormatHelper.parseDateFromEpoch(payment.expirationDate, "MM/yyyy")
    }

    private fun goToExamComplete() {
        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamCompleteFragment::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    /**
     * examCost must be non-null, or the !! throws before the request is sent. The order result
     * comes back as an ExpressExamSubmissionResult.
     */
    private fun finalizeExamOrder() {
        val voucherToken = App.expressExamEligibilityInfo.eligibilityCheckRequest.getExamVoucherToken()
        val request = NewOrderRequest()
        request.examCost = App.expressExamEligibilityInfo.examCost!!
        // The payment is left out of the request when none is selected, which is the
        // insurance-covered case.
        if (null != App.cartManager.selectedPayment) {
            request.payment = PaymentRequest(App.cartManager.selectedPayment!!)
        }
        // The selected payment, which may be null, is recorded first. It is then replaced with an
        // insurance charge type when insurance was applied, so the insurance payment always wins.
        App.expressExamEligibilityInfo.setExamPayment(App.cartManager.selectedPayment)

        // If insurance was applied to the exam this overrides any active selected payment
        if (mInsuranceApplySucceeded) {
            val examInsurancePayment = Payment()
            examInsurancePayment.paymentType = ChargeType.Insurance.getAsInt()
            App.expressExamEligibilityInfo.setExamPayment(examInsurancePayment)
        }
        // The eligibility order number is sent only when passive verification is skipped;
        // otherwise null is passed.
        RestSingleton.getInstance().placeExamCheckoutOrder(
            mPageName,
            "Exam Payment",
            if (App.expressExamEligibilityInfo.isSkipPassiveVerification) App.expressExamEligibilityInfo.eligibilityCheckRequest.orderNumber else null,
            request,
            voucherToken
        )
    }

    /**
     * On failure the flag stays false and checkout continues as self-pay. In both cases payments
     * are fetched, which is what reveals the content.
     */
    @Subscribe
    fun handleExamInsuranceResponse(event: ExamInsuranceResponseEvent) {
        if (event.success) {
            mInsuranceApplySucceeded = true
            addInsuranceLineItems()
        }
        RestClient.getInstance().getPayments()
    }

    @Subscribe
    fun handleExamCheckoutOrderResponse(response: ExpressExamSubmissionResult) {
        // A successful response leads to exactly one navigation path: directly through
        // wipeAndNavigateToExamComplete, or deferred through handleCouponCodeCreatedEvent.
        if (response.success) {
            // WARNING: voucher token changed between init and place order
            if (!App.expressExamEligibilityInfo.eligibilityCheckRequest.getExamVoucherToken()
                    .equals(response.getExamVoucherToken(), false)
            ) {
                RestSingleton.getInstance().sendAdminError(
                    AdminError(
                        "Exam Checkout",
                        "Voucher Token Changed on checkout response"
                    )
                )
            }

            //update cart if necessary
            if (StringUtils.isNotBlank(response.getExamVoucherToken())) {
                App.expressExamEligibilityInfo.eligibilityCheckRequest.setExamVoucherToken(
                    response.getExamVoucherToken()
                )
            }

            //Push exam voucher to cart
            ExamUtils.ensureRxInCartHasExamVoucherAttached()

            // Create coupon code if needed
            if (!App.expressExamEligibilityInfo.coupon.isNullOrBlank()) {
                RestClient.getInstance().createCouponCode(CreateCouponCodeRequest().also {
                    it.coupon = App.expressExamEligibilityInfo.coupon
                    it.couponCode = null
                })
            } else {
                wipeAndNavigateToExamComplete()
            }
        } else {
            // The fallback text is used only for tracking. The AdminWarn and the bundle
            // concatenate errorMessage directly, so a null message shows as "null" there.
            var description: String = if (response.errorMessage.isNullOrEmpty()) {
                "Checkout - Exam complete submission failed: unknown"
            } else {
                "Checkout - Exam complete submission failed: " + response.errorMessage
            }
            App.bus.post(AdminWarn("Checkout - CompleteSubmissionFailed",
                "Exam CompleteSubmissionFailed reasons: " + response.errorMessage
            ))
            TrackingHelper.trackEvent(description, mPageName, null)
            setContentShown(true)
            // The button is re-enabled so the user can retry after coming back from the
            // disqualified screen.
            mContinueButton.isEnabled = true
            val bundle = Bundle()
            // ExamDisqualifiedFragment receives the error type, a description, the previous page
            // name and a flag that blocks admin error tracking.
            bundle.putString("ErrorType", ExamDisqualifiedFragment.ERROR_TYPE_EXAM_COMPLETE_SUBMISSION_FAILED)
            bundle.putString("ErrorDescription", "Checkout - CompleteSubmissionFailed: " + response.errorMessage)
            bundle.putBoolean("shouldBlockAdminErrorTracking", true)
            bundle.putString("PreviousPage", mPageName)
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                ExamDisqualifiedFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
            setContentShown(true)
        }
    }

    @Subscribe
    fun handleCouponCodeCreatedEvent(event: CouponCodeCreatedEvent) {
        // Both outcomes continue to completion, so a coupon failure never blocks a finished exam
        // order; on failure the user only gets a dialog first.
        if (event.success) {
            wipeAndNavigateToExamComplete()
        } else {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("We were unable to apply the coupon to your cart, please check your email for a coupon code you can enter manually.")
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()

            wipeAndNavigateToExamComplete()
        }
    }

    @Subscribe
    fun handleUploadSSImageResponse(event: ImageUploadResponse) {
        // On upload failure an admin error is posted, the content is shown again and the continue
        // button is re-enabled.
        if (event.success) {
            // A successful upload continues straight into placing the order, keeping the spinner
            // visible.
            finalizeExamOrder()
        } else {
            App.bus.post(AdminError("Image Upload Failed", "Upload Exam S&S image failed"))
            setContentShown(true)
            mContinueButton.isEnabled = true
        }
    }

    /**
     * Reached only from wipeAndNavigateToExamComplete. A failed lookup, a null response or an
     * empty list falls back to the plain exam-complete screen.
     */
    @Subscribe
    fun handleAlternateProductLookup(event: AlternateProductResultEvent) {
        val fragmentBundle = Bundle()
        val response: AlternateProductResponse? =
            event.alternateProductResponse
        if (event.success && null != response?.alternateProducts && !response.alternateProducts.isNullOrEmpty()) {
            // An Aquasoft recommendation wins over the any-brand campaign. Both branches rebuild
            // the back stack on HomeTabsFragment and pass the whole response to
            // ExamCompleteBrandChoiceFragment, differing only in IsAquasoftBrandChoice.
            if (BrandChoiceHelper.isAquasoftARecommendedProduct(response.alternateProducts)) {
                FragmentNavigationManager.clearBackStack("EEAcuityCompleteFrag.handleAlternateProductLookup()")
                FragmentNavigationManager.addFragmentToBackstack(
                    activity,
                    HomeTabsFragment::class.java,
                    null,
                    false
                )
                fragmentBundle.putParcelable("AlternateProductsList", response)
                fragmentBundle.putBoolean("IsAquasoftBrandChoice", true)
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    ExamCompleteBrandChoiceFragment::class.java,
                    true,
                    fragmentBundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else if (CampaignHelper.isBrandChoiceAnyBrand()) {
                FragmentNavigationManager.clearBackStack("EEAcuityCompleteFrag.handleAlternateProductLookup()")
                FragmentNavigationManager.addFragmentToBackstack(
                    activity,
                    HomeTabsFragment::class.java,
                    null,
                    false
                )
                fragmentBundle.putParcelable("AlternateProductsList", response)
                fragmentBundle.putBoolean("IsAquasoftBrandChoice", false)
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    ExamCompleteBrandChoiceFragment::class.java,
                    true,
                    fragmentBundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                // When neither brand-choice case applies, this outcome is tracked and the user
                // goes to the standard completion screen.
                TrackingHelper.trackEvent(
                    "Aquasoft not in alternate products list",
                    mPageName,
                    null
                )
                goToExamComplete()
            }
        } else {
            goToExamComplete()
        }
    }
}
