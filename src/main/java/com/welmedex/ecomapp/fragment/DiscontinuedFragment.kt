/*
 * Shows a landing screen for a prescription whose lens brand is discontinued. It reads a
 * Prescription from the fragment arguments and fills in each eye's brand name, image and power or
 * color, with a modal that explains the status. If the prescription qualifies for brand choice, it
 * requests alternate products and hides its content until handleAlternateProductLookup receives
 * the result on the App bus. That handler is registered in onResume and unregistered in onPause.
 * Alternates appear in a center-snapping horizontal list whose items can start an exam flow or
 * open product details; otherwise a contact-us button is shown.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.DiscontinuedAltAdapter
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.DiscontinuedBinding
import com.welmedex.ecomapp.databinding.DismissableDiscontinuedModalBinding
import com.welmedex.ecomapp.events.AlternateProductResultEvent
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.BrandChoiceHelper
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.google.android.material.button.MaterialButton
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso

class DiscontinuedFragment : ProgressFragment(), AnimateBack {

    private var _binding: DiscontinuedBinding? = null
    /**
     * Non-null accessor over _binding; it throws if used before onCreateView or after
     * onDestroyView clears the backing field.
     */
    private val binding get() = _binding!!

    private lateinit var mBrandImage: ImageView
    private lateinit var mLeftBrandPowerTextView: TextView
    private lateinit var mRightBrandPowerTextView: TextView
    private lateinit var mPrimaryNameTextView: TextView
    private lateinit var mSecondaryNameTextView: TextView
    private lateinit var mDiscontinuedSubtitleTextView: TextView
    private lateinit var mWhatDoesDiscontinuedMeanTextView: TextView
    private lateinit var mDiscontinuedRecyclerView: RecyclerView
    private lateinit var mDiscontinuedAltContainer: LinearLayout
    private lateinit var mDiscontinuedContactUsButton: TextView
    private lateinit var mDismissableDiscontinuedModal: DismissableDiscontinuedModalBinding
    private lateinit var mDismissableDoneButton: MaterialButton
    /**
     * Initialized only when a prescription is passed, which is also the only case in which the
     * alternate-products request is sent and the event handler later refreshes it.
     */
    private lateinit var mDiscontinuedAdapter: DiscontinuedAltAdapter

    private var mPrescription: Prescription? = null
    /**
     * Set once in onViewCreated and gates all prescription-dependent setup below.
     */
    private var hasPrescriptionData: Boolean = false

    /**
     * Used as the screen name for the page view and for every tracked event on this screen.
     */
    private var mPageName: String = "Discontinued Brand Choice Landing"
    private lateinit var mToolbar: Toolbar

    override fun onResume() {
        super.onResume()
        // Registering only while resumed means the @Subscribe handler below receives bus events
        // only between onResume and onPause.
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Account Hub", null, null)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DiscontinuedBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Content starts visible; it is hidden again below only while waiting for alternate
        // products.
        setContentShown(true)

        // requireArguments throws if the fragment has no arguments bundle; a missing
        // "Prescription" key yields null and skips the whole lens section.
        mPrescription = requireArguments().getSerializable("Prescription") as Prescription?
        hasPrescriptionData = mPrescription != null

        setUpBindings()

        val discontinuedStatusCardView = binding.discontinuedStatusCardView
        val discontinuedStatusTextView = binding.discontinuedStatusTextView

        discontinuedStatusCardView.setCardBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.rx_wallet_status_pill_yellow_background))
        discontinuedStatusTextView.text = "Discontinued"

        // Colors the "Learn more" substring indigo inside the existing text; the next call
        // underlines it and makes it open the modal in learn-more mode.
        TextHelper.colorizeSubString(
            requireContext(),
            binding.discontinuedLearnMoreBottomTextView,
            binding.discontinuedLearnMoreBottomTextView.text.toString(),
            "Learn more",
            R.color.indigo
        )

        TextHelper.underlineText("Learn more", binding.discontinuedLearnMoreBottomTextView) {
            displayInfoModal(true)
        }

        // Opens the same modal, but with the "why discontinued" section instead of the learn-more
        // section.
        mWhatDoesDiscontinuedMeanTextView.setOnClickListener {
            displayInfoModal(false)
        }

        // Done hides the whole modal root; displayInfoModal shows it again with the chosen
        // section.
        mDismissableDoneButton = mDismissableDiscontinuedModal.dismissibleDismissButton
        mDismissableDoneButton.setOnClickListener {
            mDismissableDiscontinuedModal.root.visibility = View.GONE
        }

        mDiscontinuedContactUsButton.setOnClickListener {
            TrackingHelper.trackEvent("Discontinued Contact Us tapped", mPageName, null)
            FragmentNavigationManager.navigateToFragment(requireActivity(), ContactUsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        if (hasPrescriptionData) {
            // Elvis falls back to the right lens only when the left lens or its brandId is null. A
            // blank left brandId such as "" is kept, and the blank check below then skips the
            // modal's brand text and image.
            val brandId = mPrescription!!.leftLens?.brandId ?: mPrescription!!.rightLens?.brandId

            if (!brandId.isNullOrBlank()) {
                val lensBrand = BrandHelper.getBrandById(brandId)

                if (lensBrand != null) {
                    // Falls back to the literal "the manufacturer" when the brand has no
                    // manufacturer name.
                    mDismissableDiscontinuedModal.discontinuedExplanationIntroTextView.text = getString(R.string.t_discontinued_explanation_intro, lensBrand.manufacturerName ?: "the manufacturer")

                    // The image URL is requested at the cart brand image width; Picasso loads it
                    // into the modal's image view.
                    val requestCreator = Picasso.with(context).load(lensBrand.getImageUrl(resources.getDimensionPixelSize(R.dimen.cart_brand_image_width)))
                    requestCreator.into(mDismissableDiscontinuedModal.discontinuedModalImageView)
                }
            }

            // Both click listeners are handed to the adapter, which calls them with a brand id.
            // The host activity must be a MyActivity or this cast throws.
            mDiscontinuedAdapter = DiscontinuedAltAdapter(requireActivity(), takeExamClickListener, learnMoreAboutProductClickListener, requireActivity() as MyActivity, resources)

            // When only one lens is present it stands in for the missing one, and the missing
            // side's power shows "-". At least one lens must be non-null whenever a prescription
            // is passed, or this throws.
            val leftLens = mPrescription!!.leftLens
            val rightLens = mPrescription!!.rightLens
            wireUpEyeRxInfo(mPrimaryNameTextView, mSecondaryNameTextView, mLeftBrandPowerTextView, mRightBrandPowerTextView, mBrandImage, leftLens ?: rightLens!!, rightLens ?: leftLens!!)
            // The call above wrote the present lens's power into both sides; these reset the
            // missing side, and a null lens always ends up as "-".
            if (leftLens == null) setParamDisplayTextFromLens(mLeftBrandPowerTextView, null)
            if (rightLens == null) setParamDisplayTextFromLens(mRightBrandPowerTextView, null)

            // Each side's UPC is sent, either of which may be null. Content stays hidden until
            // handleAlternateProductLookup calls setContentShown(true).
            if (BrandChoiceHelper.checkSpecificBrandQualifiesForBrandChoice(mPrescription!!)) {
                RestClient.getInstance().getAlternateProducts(mPrescription!!.leftLens?.upc, mPrescription!!.rightLens?.upc)
                setContentShown(false)
            } else {
                // Not qualifying shows the contact-us button straight away, with no request made.
                displayNoAlternatesContent()
                setContentShown(true)
            }
        }

        // Runs whether or not a prescription was passed, since the modal's done button always
        // exists.
        TextHelper.applyTypefaceToView(requireActivity(), TypefaceRequest(mDismissableDoneButton, R.font.gt_walsheim_medium))
        mToolbar = binding.templateToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener {
            // Back navigation is delegated to the activity rather than popping this fragment
            // directly.
            requireActivity().onBackPressed()
        }
    }

    private fun setUpBindings() {
        mBrandImage = binding.discontinuedBrandImage
        mLeftBrandPowerTextView = binding.discontinuedLeftBrandPowerTextView
        mRightBrandPowerTextView = binding.discontinuedRightBrandPowerTextView
        mPrimaryNameTextView = binding.discontinuedBrandPrimaryNameTextView
        mSecondaryNameTextView = binding.discontinuedBrandSecondaryNameTextView
        mDiscontinuedSubtitleTextView = binding.discontinuedSubtitleTextView
        mWhatDoesDiscontinuedMeanTextView = binding.whyDiscontinuedTextLink
        mDiscontinuedRecyclerView = binding.discontinuedRecyclerView
        mDiscontinuedAltContainer = binding.discontinuedAltContainer
        mDiscontinuedContactUsButton = binding.discontinuedContactUsButton
        mDismissableDiscontinuedModal = binding.dismissableDiscontinuedModal

        binding.dismissableDiscontinuedModal.brandDetailsModal.setOnClickListener {
            // Consumes taps so they don't fall through the modal
        }
    }

    /**
     * Shared fallback for a non-qualifying prescription, a failed request, and an empty or null
     * alternates list.
     */
    private fun displayNoAlternatesContent() {
        mDiscontinuedContactUsButton.visibility = View.VISIBLE
        mDiscontinuedAltContainer.visibility = View.GONE
    }

    /**
     * Opens product details for the brand id chosen in the alternates list, passed under the
     * "BrandId" key.
     */
    private fun displayProductDetails(brandId: String) {
        val args = Bundle()
        args.putString("BrandId", brandId)
        FragmentNavigationManager.navigateToFragment(
            activity,
            ProductDetailsFragment::class.java,
            true,
            args,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    /**
     * Exactly one of the two content sections is visible after this call, and the tracked event
     * names which link opened the modal.
     */
    private fun displayInfoModal(isLearnMore: Boolean) {
        mDismissableDiscontinuedModal.whyDiscontinuedContent.visibility = if (isLearnMore) View.GONE else View.VISIBLE
        mDismissableDiscontinuedModal.learnMoreContent.visibility = if (isLearnMore) View.VISIBLE else View.GONE

        if (isLearnMore) {
            TrackingHelper.trackEvent("Discontinued Learn more tapped", mPageName, null)
        } else {
            TrackingHelper.trackEvent("Why discontinued tapped", mPageName, null)
        }

        mDismissableDiscontinuedModal.root.visibility = View.VISIBLE
    }

    /**
     * When only one lens exists, the same lens arrives as both arguments, so both brand lookups
     * return the same result.
     */
    private fun wireUpEyeRxInfo(primaryTextView: TextView, secondaryTextView: TextView, leftPowerTextView: TextView, rightPowerTextView: TextView, imageView: ImageView, leftLens: Lens, rightLens: Lens) {
        // Primary Name Text
        val leftLensBrand = BrandHelper.getBrandById(leftLens.brandId)
        val rightLensBrand = BrandHelper.getBrandById(rightLens.brandId)

        var primaryName: String? = "Brand Not Found"
        var secondaryName: String? = "missing information"

        if (leftLensBrand != null) {
            if (!leftLensBrand.productNames.displayName.isNullOrBlank()) {
                primaryName = leftLensBrand.productNames.displayName
            } else if (!leftLensBrand.brandName.isNullOrBlank()) {
                primaryName = leftLensBrand.brandName
            }

            if (!leftLensBrand.productNames.subName.isNullOrBlank()) {
                secondaryName = leftLensBrand.productNames.subName
            } else if (!leftLensBrand.productNames.sizeDescriptor.isNullOrBlank()) {
                secondaryName = leftLensBrand.productNames.sizeDescriptor
            }
        }

        if (rightLensBrand != null) {
            // A found right brand overrides any names taken from the left brand. Its displayName
            // is assigned even when null, and brandName replaces it only if non-blank. For
            // example, displayName null with brandName "B" gives "B"; both blank leaves a blank
            // primary name.
            primaryName = rightLensBrand.productNames.displayName
            if (primaryName.isNullOrBlank() && !rightLensBrand.brandName.isNullOrBlank()) {
                primaryName = rightLensBrand.brandName
            }

            secondaryName = rightLensBrand.productNames.subName
            if (secondaryName.isNullOrBlank() && !rightLensBrand.productNames.sizeDescriptor.isNullOrBlank()) {
                secondaryName = rightLensBrand.productNames.sizeDescriptor
            }
        } else {
            // Case-insensitive substring match, checked on the left lens's name first. When the
            // right brand is not found, names derived from the left brand are replaced here.
            if (!leftLens.name.isNullOrBlank() && leftLens.name.lowercase().contains("custom") ) {
                primaryName = "Custom lens"
                secondaryName = ""
            } else if (!rightLens.name.isNullOrBlank() && rightLens.name.lowercase().contains("custom") ) {
                primaryName = "Custom lens"
                secondaryName = ""
            } else {
                primaryName = "Brand Not Found"
                secondaryName = "missing information"
            }
            // Reports the lookup failure on the bus, using the left lens's name and id and falling
            // back to the right's when the left value is null.
            App.bus.post(AdminError("Discontinued brand error", "brand not found - name:" + (leftLens.name ?: rightLens.name) + " id:" + (leftLens.brandId ?: rightLens.brandId)))
        }

        primaryTextView.text = primaryName
        secondaryTextView.text = secondaryName
        // Hides the secondary line when it is blank, for example the "" set for custom lenses.
        secondaryTextView.visibility = if (secondaryName.isNullOrBlank()) View.GONE else View.VISIBLE

        // Powers
        setParamDisplayTextFromLens(leftPowerTextView, leftLens)
        setParamDisplayTextFromLens(rightPowerTextView, rightLens)

        // The brand image is looked up by the left brandId, or the right one when the left is
        // null.
        BrandHelper.processBrandLookup(requireActivity(), leftLens.brandId ?: rightLens.brandId, imageView)
    }

    /**
     * Resets the view to empty at 24sp, then scans the parameters. The last parameter whose name
     * contains "power" or "color" (case-insensitive) wins. A color is preferred over a power, and
     * a shown power is enlarged to 28sp.
     */
    private fun setParamDisplayTextFromLens(textView: TextView, lens: Lens?) {
        textView.text = ""
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)

        if (lens != null) {
            var powerValue: String? = null
            var colorValue: String? = null

            if (!lens.parameters.isNullOrEmpty()) {
                for (param in lens.parameters) {
                    if (param.name.lowercase().contains("power")) {
                        powerValue = param.value
                    }

                    if (param.name.lowercase().contains("color")) {
                        colorValue = param.value
                    }
                }

                if (!colorValue.isNullOrBlank()) {
                    textView.text = colorValue
                } else if (!powerValue.isNullOrBlank()) {
                    // The first character exists because the value was checked non-blank. A sign
                    // is added only to unsigned non-zero values: "1.25" becomes "+1.25", while
                    // "-2.00", "+0.50" and "0.00" stay as they are.
                    powerValue = if (powerValue.toCharArray()[0] !in arrayOf('-', '+') && powerValue != "0.00") addCharAtIndex(powerValue, '+', 0) else powerValue
                    textView.text = powerValue
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28F)
                }
            }

            if (lens.photoOnlyParams) {
                if (powerValue.isNullOrBlank() && colorValue.isNullOrBlank()) {
                    textView.text = "-"
                }
            }
        }

        // Catches a null lens, an empty parameter list, or no matching parameter, so the view
        // never shows blank text.
        if (textView.text.toString().isBlank()) {
            textView.text = "-"
        }
    }

    /**
     * Inserts the character before the given index; for example ("1.25", '+', 0) gives "+1.25".
     * The index must be between 0 and the string length.
     */
    private fun addCharAtIndex(string: String, char: Char, int: Int) = StringBuilder(string).apply { insert(int, char) }.toString()

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed; any later access through binding
        // throws.
        _binding = null
    }

    /**
     * The active dot radius is twice the inactive one; for example, a 4px pager_dot_radius gives
     * an 8px active dot.
     */
    private fun getDotDecoratorParams(): DotsIndicatorDecorationParams {
        val pagerDotRadius = resources.getDimensionPixelSize(R.dimen.pager_dot_radius)
        val pagerDotRadiusActive = pagerDotRadius * 2
        val pagerDotHeight = resources.getDimensionPixelSize(R.dimen.pager_dot_height)
        val activeDotColor = ContextCompat.getColor(requireContext(), R.color.active_pager_dot)
        val inactiveDotColor = ContextCompat.getColor(requireContext(), R.color.inactive_pager_dot)

        return DotsIndicatorDecorationParams(pagerDotRadius, pagerDotRadiusActive, pagerDotHeight, activeDotColor, inactiveDotColor)
    }

    /**
     * Replaces the global eligibility info with a fresh instance, marks it as a lens-conversion
     * flow, and targets the chosen brand for both eyes. It navigates to the exam landing only when
     * a patient can be built from the prescription id; otherwise only the tracking and reset state
     * remain.
     */
    private val takeExamClickListener = { brandId: String ->
        TrackingHelper.trackEvent("Discontinued Take exam tapped", mPageName, null)
        App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        App.expressExamEligibilityInfo.convertLensFlow = true

        App.expressExamEligibilityInfo.eligibilityCheckRequest.targetLeftBrandId = brandId
        App.expressExamEligibilityInfo.eligibilityCheckRequest.targetRightBrandId = brandId

        val pat = ExamUtils.buildExamPatientUsingRxId(mPrescription?.prescriptionId)

        if (pat != null) {
            App.expressExamEligibilityInfo.patientFinal = true
            App.expressExamEligibilityInfo.prescriptionFinal = true
            App.expressExamEligibilityInfo.eligibilityCheckRequest.patient = pat
            ExamUtils.handleNavigationToExamLanding(requireActivity(), null, true, null)
        }
    }

    /**
     * Forwards the chosen brand id from the adapter to the product details screen.
     */
    private val learnMoreAboutProductClickListener = { brandId: String ->
        displayProductDetails(brandId)
    }

    /**
     * Otto delivers this only while the fragment is registered on the bus. A successful result
     * with a non-empty list swaps the contact-us button for the alternates list; every other
     * outcome shows the contact-us button.
     */
    @Subscribe
    fun handleAlternateProductLookup(event: AlternateProductResultEvent) {
        val alternateProductResultBody = event.alternateProductResponse

        if (event.success) {

            if (!alternateProductResultBody?.alternateProducts.isNullOrEmpty()) {
                val brandIds = alternateProductResultBody!!.alternateProducts
                Log.d("Discontinued", brandIds.toString())

                if (brandIds != null) {
                    // Appends to whatever subtitle text is currently shown rather than replacing
                    // it.
                    mDiscontinuedSubtitleTextView.text = mDiscontinuedSubtitleTextView.text.toString() + " Luckily, we have other options you can try that are comparable to your brand."
                    mDiscontinuedContactUsButton.visibility = View.GONE
                    mDiscontinuedAltContainer.visibility = View.VISIBLE

                    mDiscontinuedAdapter.refreshList(brandIds)
                    // Built after the adapter is refreshed, so the snapping list and its dot
                    // indicator start from the new brand ids, sized by the screen width.
                    CenterSnapHorizontalRecyclerViewHelper.build(requireContext(), mDiscontinuedRecyclerView, getDotDecoratorParams(), App.getScreenWidth(), mDiscontinuedAdapter)
                } else {
                    displayNoAlternatesContent()
                }
            } else {
                displayNoAlternatesContent()
            }
        } else {
            displayNoAlternatesContent()
        }

        // Reshows the content hidden while the request was in flight, whatever the outcome.
        setContentShown(true)
    }
}
