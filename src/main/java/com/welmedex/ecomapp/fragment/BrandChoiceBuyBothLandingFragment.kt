/*
 * Shows a landing screen that offers a spotlight alternate lens product next to the customer's
 * current brand, with a swipeable carousel of customer reviews. Accepting the offer builds a
 * temporary conversion prescription from the spotlight product's UPCs and saves it. The save reply
 * (ConversionTempRxSavedEvent) triggers a customer reload, and the Customer reply wires the saved
 * rx into the cart before navigating to it. Declining, through the continue button or the toolbar
 * close icon, sends the current exam prescription straight to the cart. mRxIdToOrder and
 * mCallingGetCustomer carry state from the save reply to the customer reply, so the two handlers
 * must run in that order while the fragment is resumed.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.BrandChoiceReviewsAdapter
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.BrandChoiceBuyBothLandingBinding
import com.welmedex.ecomapp.events.ConversionTempRxSavedEvent
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.AlternateProduct
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.Customer
import com.welmedex.ecomapp.model.CustomerReviewInfo
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.AlternateProductResponse
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BrandChoiceHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.google.android.material.button.MaterialButton
import com.squareup.otto.Subscribe

import java.util.ArrayList
import java.util.Hashtable

/**
 * ProgressFragment supplies contentShown and setContentShown, which this screen uses to hide its
 * content while the temp rx save and the customer reload are in flight.
 */
class BrandChoiceBuyBothLandingFragment : ProgressFragment(), AnimateBack {
    /**
     * Assigned in onCreateView as the entry whose productId equals
     * BrandChoiceHelper.AQUASOFT_30_PACK_BRAND_ID; the tracking getter and the accept handler both
     * read it.
     */
    private lateinit var mSpotlightProduct: AlternateProduct
    private lateinit var mAlternateProductsList: ArrayList<AlternateProduct>
    /**
     * Set in handleTempRxSaved just before getCustomer, and cleared by the first Customer post
     * that follows, so Customer posts this screen did not request are ignored.
     */
    private var mCallingGetCustomer: Boolean = false
    /**
     * Rx id handed to cart navigation: the current exam prescription's id on the decline paths, or
     * the saved temp rx id after an accept.
     */
    private var mRxIdToOrder: String? = null
    private val mPageName: String = "Brand Choice Buy Both Landing"
    private var _binding: BrandChoiceBuyBothLandingBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private lateinit var mCustomerReviewsContainer: LinearLayout
    private lateinit var mCustomerReviewRecyclerView: RecyclerView
    private lateinit var mToolbar: Toolbar
    private lateinit var mContinueToCartButton: TextView
    private lateinit var mIWantToTryTheseButton: MaterialButton

    override fun onResume() {
        super.onResume()

        // Registered only while resumed. ConversionTempRxSavedEvent or Customer posts that arrive
        // while paused are not delivered to this fragment, so content still hidden for the save
        // is shown again and the user can proceed or retry.
        App.bus.register(this)
        if (!contentShown) setContentShown(true)
    }

    override fun onPause() {
        super.onPause()

        App.bus.unregister(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // The arguments must hold an AlternateProductResponse under "AlternateProductsList"; a
        // missing entry or another type throws at the !! or the cast below.
        val alternateProductsParcelable =
                BundleUtils.getParcelableFromBundle(requireArguments(), "AlternateProductsList")
        val alternateProductsList = alternateProductsParcelable!! as AlternateProductResponse

        _binding = BrandChoiceBuyBothLandingBinding.inflate(layoutInflater, container, false)

        mAlternateProductsList = alternateProductsList.alternateProducts!!

        // first throws NoSuchElementException if the list has no product with the spotlight brand
        // id, so the caller must include it.
        mSpotlightProduct = mAlternateProductsList.first { it.productId == BrandChoiceHelper.AQUASOFT_30_PACK_BRAND_ID }

        // offeredBrandsContextData reads mSpotlightProduct and the exam prescription, so this call
        // has to come after the assignment above and needs a non-null prescription.
        TrackingHelper.trackPage(mPageName, "Exam Complete", null, offeredBrandsContextData)

        mIWantToTryTheseButton = binding.iWantToTryTheseButton

        mIWantToTryTheseButton.setOnClickListener {
            val currentRx = App.expressExamEligibilityInfo.prescription

            // The left lens brand wins, then the right lens brand, then a placeholder string, so
            // buyBothBrandIds always receives a non-null value.
            val currentBrandId: String = currentRx?.leftLens?.brandId ?: (currentRx?.rightLens?.brandId
                    ?: "CurrentBrandIdNotFound")

            // The spotlight brand is passed for both eyes, and that list is then given as
            // productList to a second call that adds the current left and right brands for the
            // accepted event.
            val currentAndSpotlightBrandsTrackingProducts =
                    TrackingHelper.getTrackingProductList(
                            productList = null,
                            leftBrandId = mSpotlightProduct.productId,
                            rightBrandId = mSpotlightProduct.productId
                    )

            val allOfferedBrandsTrackingProducts = TrackingHelper.getTrackingProductList(
                    productList = currentAndSpotlightBrandsTrackingProducts,
                    leftBrandId = currentRx?.leftLens?.brandId,
                    rightBrandId = currentRx?.rightLens?.brandId
            )

            TrackingHelper.trackEvent("Buy Both offer accepted",
                    mPageName,
                    productList = allOfferedBrandsTrackingProducts)

            // Both brand ids go into app-wide state before the save starts; nothing on this screen
            // reads them back.
            App.buyBothBrandIds.add(mSpotlightProduct.productId)
            App.buyBothBrandIds.add(currentBrandId)

            // Throws if the spotlight product lacks a left UPC, a right UPC or a productId.
            createTempRxForCart(
                    targetLeftUpc = mSpotlightProduct.leftUpc!!,
                    targetRightUpc = mSpotlightProduct.rightUpc!!,
                    targetBrandId = mSpotlightProduct.productId!!)
        }

        binding.contactsAreInCartText.text = "Your contacts are waiting for you!"

        binding.percentSwitchedTextView.text = "90% of customers\nwho switched recommend"

        binding.aquasoftDailyTextView.text = "AquaSoft® Daily"

        mContinueToCartButton = binding.continueToCartButton
        mContinueToCartButton.text = "Continue to cart"

        mContinueToCartButton.setOnClickListener {

            // The decline path orders the existing exam prescription unchanged; it needs
            // App.expressExamEligibilityInfo.prescription to be non-null.
            val currentRx = App.expressExamEligibilityInfo.prescription!!
            mRxIdToOrder = currentRx.prescriptionId
            clearBackStackAndNavToQtySelect(
                logText = "BrandChoiceBuyBothLanding - mContinueToCartButton.click()",
                rxId = mRxIdToOrder!!)

            val allOfferedBrandsTrackingProducts = TrackingHelper.getTrackingProductList(
                    productList = null,
                    leftBrandId = currentRx.leftLens?.brandId,
                    rightBrandId = currentRx.rightLens?.brandId
            )

            TrackingHelper.trackEvent("Buy Both continue to cart tapped",
                    mPageName,
                    productList = allOfferedBrandsTrackingProducts)
        }

        val dotRadius = resources.getDimensionPixelSize(R.dimen.pager_dot_radius)
        // Spacing between dots equals one dot diameter; for example, a radius of 4 px gives 8 px
        // of spacing.
        val itemSpace = dotRadius * 2
        val dotHeight = resources.getDimensionPixelSize(R.dimen.pager_dot_height)
        val activePagerColor = ContextCompat.getColor(requireContext(), R.color.active_pager_dot)
        val inactivePagerColor = ContextCompat.getColor(requireContext(), R.color.inactive_pager_dot)

        val dotsIndicatorDecorationParams =
                DotsIndicatorDecorationParams(dotRadius, itemSpace, dotHeight,
                        activePagerColor, inactivePagerColor)

        val screenWidth = App.getScreenWidth()

        mCustomerReviewsContainer = binding.customerReviewsContainer
        mCustomerReviewRecyclerView = binding.customerReviewsRecyclerView
        // Made visible without condition, because the reviews are fixed in
        // getCustomerReviewsAdapter and the list is never empty.
        mCustomerReviewsContainer.visibility = View.VISIBLE

        CenterSnapHorizontalRecyclerViewHelper.build(
                requireContext(),
                mCustomerReviewRecyclerView,
                dotsIndicatorDecorationParams,
                screenWidth,
                getCustomerReviewsAdapter())

        TextHelper.applyTypefaceToView(requireContext(),
                TypefaceRequest(mIWantToTryTheseButton, R.font.gt_walsheim_medium))

        mToolbar = binding.brandChoiceBuyBothLandingToolbar

        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_close, R.color.white)

        // Closing works like the continue button; only the log text and the tracking event name
        // differ.
        mToolbar.setNavigationOnClickListener {
            val currentRx = App.expressExamEligibilityInfo.prescription!!
            mRxIdToOrder = currentRx.prescriptionId
            clearBackStackAndNavToQtySelect(
                logText = "BrandChoiceBuyBothLanding - onBackPressed()",
                rxId = mRxIdToOrder!!)


            val allOfferedBrandsTrackingProducts = TrackingHelper.getTrackingProductList(
                    productList = null,
                    leftBrandId = currentRx.leftLens?.brandId,
                    rightBrandId = currentRx.rightLens?.brandId
            )

            TrackingHelper.trackEvent("Boy Both dismissed",
                    mPageName,
                    productList = allOfferedBrandsTrackingProducts)
        }

        return binding.root
    }

    // region - Tracking
    private val offeredBrandsContextData: Hashtable<String, Any>
        get() {
            val currentRx = App.expressExamEligibilityInfo.prescription!!
            // Same left-then-right brand choice as the accept handler, but with no placeholder, so
            // the brand id can be null here.
            val currentBrandId: String? = currentRx.leftLens?.brandId ?: currentRx.rightLens.brandId

            // The list always has two entries, the spotlight product id and then the current brand
            // id, and either may be null.
            val trackingProductIds = arrayListOf<String?>().apply {
                add(mSpotlightProduct.productId)
                add(currentBrandId)
            }

            return Hashtable<String, Any>().apply {
                put("product_id", trackingProductIds)
            }
        }
    // endregion

    private fun wireUpRxForCartAndQty(prescription: Prescription, patient: Patient, examVoucherToken: String?): CartPatient {
        var currentCartPatient: CartPatient? = null

        // The loop does not break, so if several cart patients hold this prescription id, the last
        // one found is used.
        if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.isNotEmpty()) {
            for (cartPatient in App.cartManager.cartPatientList) {
                if (cartPatient.isSelectedPrescriptionInitialized && cartPatient.selectedPrescription.prescriptionId == prescription.prescriptionId) {
                    currentCartPatient = cartPatient
                }
            }
        }

        // When no cart patient holds this rx, a new one is created for the patient and appended to
        // the cart manager's list.
        if (currentCartPatient == null) {
            currentCartPatient = CartPatient()
            currentCartPatient.patientId = patient.patientId
            currentCartPatient.selectedPrescription = prescription
            App.cartManager.cartPatientList.add(currentCartPatient)
        }

        // A non-blank token is always written onto the cart rx; a different existing token is only
        // reported as an AdminError and is then overwritten.
        if (examVoucherToken != null && !examVoucherToken.isBlank()) {
            val cartRx = currentCartPatient.selectedPrescription!!
            if (cartRx.examVoucherToken != examVoucherToken) {
                App.bus.post(AdminError("BrandChoiceBuyBoth - Voucher Mismatch", "ExamVoucher does not match getCust() rx.ExamVoucher"))
            }
            cartRx.examVoucherToken = examVoucherToken
        }

        // Quantity is reset to one box per eye, replacing any earlier selection for this cart
        // patient.
        val selectedQuantity = DefaultQuantity()
        selectedQuantity.leftQuantity = 1
        selectedQuantity.rightQuantity = 1
        currentCartPatient.selectedQuantity = selectedQuantity

        // Convert the prescription to a new prescription and assign it to App.
        App.newPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(prescription, patient.firstName, patient.lastName)

        return currentCartPatient
    }

    private fun createTempRxForCart(targetLeftUpc: String, targetRightUpc: String, targetBrandId: String) {

        // Patient names come from the eligibility info; a null patient throws before anything is
        // saved.
        val newRx: NewPrescription = ExpressExamHelper.createConversionTempRxFromUpcs(
                targetLeftUpc = targetLeftUpc,
                targetRightUpc = targetRightUpc,
                targetBrandId = targetBrandId,
                patientFirstName = App.expressExamEligibilityInfo.patient!!.firstName,
                patientLastName = App.expressExamEligibilityInfo.patient!!.lastName
        )

        // Cleared on each lens that exists; a missing lens is skipped by the safe call.
        newRx.leftEyeLens?.photoOnlyParams = false
        newRx.rightEyeLens?.photoOnlyParams = false

        // The content stays hidden until navigation replaces this screen. A failed save or reload
        // posts an Error, on which the activity shows the message and hides the progress overlay;
        // a reply missed while paused is covered in onResume.
        setContentShown(false)

        // No result is returned here; the screen continues in handleTempRxSaved when the
        // ConversionTempRxSavedEvent arrives on the bus.
        RestSingleton.getInstance().savePrescription(newRx, newRx.doctor, true, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the content as soon as the view exists; onResume shows it again if a later save
        // left it hidden.
        setContentShown(true)
    }

    private fun getCustomerReviewsAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Three fixed reviews, one carousel page each.
        val reviewsList = arrayListOf<CustomerReviewInfo>()

        reviewsList.add(CustomerReviewInfo("Felt more comfortable than the ones recommended by my optometrist that I have been using for years. Wish I had tried them sooner.",
                "Jordan, NY"))
        reviewsList.add(CustomerReviewInfo("I've worn contacts for 30 years, and these are by far the best I've ever had.",
                "Morgan, NC"))
        reviewsList.add(CustomerReviewInfo("A great fit and provided the comfort I've come to expect from more expensive brands.",
                "Casey, CO"))

        // BrandChoiceReviewsAdapter has its own ViewHolder type, so it is cast to the generic
        // adapter type that CenterSnapHorizontalRecyclerViewHelper.build takes.
        @Suppress("UNCHECKED_CAST")
        return BrandChoiceReviewsAdapter(requireActivity(), reviewsList) as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    @Subscribe
    fun handleTempRxSaved(savedEvent: ConversionTempRxSavedEvent) {
        // Replaces any rx id stored by a decline tap, so the cart opens on the newly saved
        // prescription.
        mRxIdToOrder = savedEvent.savePrescriptionReply.prescriptionId

        // Must be set before getCustomer; a Customer reply that arrived while this is still false
        // would be dropped.
        mCallingGetCustomer = true

        // Link the exam voucher in the cart to the newly saved rx
        CartUtils.getExamVoucherFromCart()?.associatedPrescriptionId = mRxIdToOrder
        RestSingleton.getInstance().getCustomer(true)
    }

    @Subscribe
    fun handleCustomerResult(result: Customer) {

        // Only handle the customer reload requested after saving the temp rx
        if (!mCallingGetCustomer) {
            return
        }

        mCallingGetCustomer = false

        val patient = App.expressExamEligibilityInfo.patient!!
        val patientId = patient.patientId

        // Patient ids are compared without regard to case; only the first match is processed
        // because of the break.
        for (nextPatient in result.patients) {
            if (nextPatient.patientId.equals(patientId, ignoreCase = true)) {

                val targetRxId = mRxIdToOrder
                val rx = nextPatient.getPrescriptionForId(targetRxId)
                if (rx != null) {
                    // A missing token is filled from the eligibility request; a differing token is
                    // reported but left as it is.
                    if (rx.examVoucherToken == null) {
                        rx.examVoucherToken = App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken
                    } else {
                        if (rx.examVoucherToken != App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken) {
                            App.bus.post(AdminError("BrandChoiceBuyBoth - Voucher Mismatch", "ExamVoucher does not match getCust() rx.ExamVoucher"))
                        }
                    }
                    // The target prescription is set before handleConvertLensAddToCart, which
                    // receives the same rx.
                    App.expressExamEligibilityInfo.setTargetPrescription(rx)
                    ExpressExamHelper.handleConvertLensAddToCart(rx, App.expressExamEligibilityInfo.eligibilityCheckRequest.patient, false)
                } else {
                    App.bus.post(AdminError("BrandChoiceBuyBoth - Voucher Rx Lookup failed", "new RxId is not in getCust data"))
                }
                // Cart wiring runs only when the lookup found the rx. A failed lookup is reported
                // above and skips it.
                if (rx != null) wireUpRxForCartAndQty(rx, nextPatient, rx.examVoucherToken)
                break
            }
        }
        // Navigation runs even when no patient matched or the rx lookup failed; the !! relies on
        // handleTempRxSaved having stored the saved rx id.
        val targetRxId = mRxIdToOrder
        clearBackStackAndNavToQtySelect(
            logText = "BrandChoiceBuyBothLanding - handleCustomerResult()",
            rxId = targetRxId!!)
    }

    private fun clearBackStackAndNavToQtySelect(logText: String, rxId: String) {
        // Clears the back stack, then adds HomeTabsFragment before any cart screen is opened.
        FragmentNavigationManager.clearBackStack(logText)

        FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)

        // Selects the cart patient whose prescription matches rxId before the cart opens.
        CartHelper.selectCurrentCartPatient(rxId)

        val bundle = Bundle().apply {
            // The cart screen receives the rx id under "EditingPrescriptionId".
            putString("EditingPrescriptionId", rxId)
        }

        ExamUtils.navigateToCartSkipQuantity(
                requireActivity(),
                bundle,
                true,
                logText)
    }


}
