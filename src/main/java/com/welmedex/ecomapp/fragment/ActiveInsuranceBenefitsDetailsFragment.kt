/*
 * Shows the benefits of an active insurance read from App.activeInsuranceInfo and lets the user
 * claim them into the cart, reject them, or verify the last four digits of the policy holder's
 * SSN. onCreateView binds the views, fills them from the benefits, picks which lens brand to show,
 * wires the listeners and finally hides the claim path when no allowance remains. An SSN check is
 * sent through RestClient, and its outcome is handled by handleApplySSNResult, which Otto can call
 * only while the fragment is registered on App.bus between onResume and onPause. Claiming or
 * rejecting clears App.activeInsuranceInfo and rebuilds the back stack with HomeTabsFragment under
 * CartFragment.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ActiveInsuranceBenefitDetailsBinding
import com.welmedex.ecomapp.events.ApplySSNInsuranceResult
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Hashtable
import java.util.Locale

class ActiveInsuranceBenefitsDetailsFragment : Fragment() {

    /**
     * Used as the page name for the page view and for every event tracked from this fragment.
     */
    private val mPageName: String = "Active Insurance Results"
    private var _binding: ActiveInsuranceBenefitDetailsBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private lateinit var mApplyInsuranceButton: MaterialButton
    private lateinit var mApplySSNButton: MaterialButton
    private lateinit var mBenefitTextView: TextView
    private lateinit var mBottomSheetRxInfoLayout: LinearLayout
    private lateinit var mBottomSheetSSNInfoLayout: LinearLayout
    private var mCartPatient: CartPatient? = null
    private lateinit var mContactUsLink: TextView
    private lateinit var mErrorTextContainer: View
    /**
     * Read from the "IsSSNRequired" argument, false when absent, and decides which bottom sheet
     * layout is faded in first.
     */
    private var mIsSSNRequired = false
    private lateinit var mLensBoxImageView: ImageView
    private lateinit var mLensLayoutContainer: ConstraintLayout
    private lateinit var mMemberTextView: TextView
    private lateinit var mPlanIdTextView: TextView
    private lateinit var mProductName: TextView
    private lateinit var mProductSubName: TextView
    private lateinit var mProviderTextView: TextView
    private lateinit var mSSNConfirmationTextView: TextView
    private lateinit var mSSNEditText: TextInputEditText
    private lateinit var mSSNInputLayout: TextInputLayout
    private lateinit var mSingleUseTextView: TextView
    private lateinit var mTitleTextView: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var mVerifySSNLoadingIndicator: ProgressBar
    private lateinit var mVerifySSNTitleTextView: TextView

    /**
     * Otto delivers ApplySSNInsuranceResult to this fragment only while it is registered, so a
     * result posted while the fragment is paused does not reach handleApplySSNResult.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before any view exists; getInsuranceResultData returns an empty table rather than
        // failing when the insurance info or its benefits are null.
        TrackingHelper.trackPage(mPageName, "Active Insurance", null, getInsuranceResultData())

        // requireArguments throws if the fragment was created without an arguments bundle.
        mIsSSNRequired =
                BundleUtils.getBooleanFromBundle(requireArguments(), "IsSSNRequired", false)

        // With Locale.US an allowance of 150.0 formats as "$150.00". The same string is used in
        // the title and in the benefit row, so both always match.
        val formatter = NumberFormat.getCurrencyInstance(Locale.US)
        val formattedRemainingAllowance = formatter.format(App.activeInsuranceInfo.benefits!!.remainingAllowance)

        _binding = ActiveInsuranceBenefitDetailsBinding.inflate(inflater, container, false).also {
            // the cart patient associated to the active insurance
            mCartPatient = CartHelper.getCartPatientByIds(App.activeInsuranceInfo.patientId,
                App.activeInsuranceInfo.prescriptionId)

            mErrorTextContainer = it.benefitsErrorContainer

            // bottom bar layouts
            mBottomSheetRxInfoLayout = it.bottomSheetRxInfoLayout
            // Both sheet layouts must be assigned before toggleSSNLayout runs below, since it
            // reads these lateinit fields.
            mBottomSheetSSNInfoLayout = it.bottomSheetSSNInfoLayout

            // ssn input views
            mSSNEditText = it.ssnEditText
            mSSNInputLayout = it.ssnInputLayout
            it.insurancePromotionDisclaimerTextView.visibility =
                    if (!CampaignHelper.shouldHidePromotionTextOnInsurance()) View.VISIBLE else View.GONE

            // Clears a shown validation error on the first edit after a failed submit, so the
            // message does not linger while the user retypes.
            mSSNEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (mSSNInputLayout.isErrorEnabled) {
                        mSSNInputLayout.isErrorEnabled = false
                    }
                }
            })

            // Cross-fades toward the SSN input when the argument asks for it, otherwise toward the
            // Rx info layout.
            toggleSSNLayout(mIsSSNRequired)
            mVerifySSNTitleTextView = it.verifySSNTitleTextView

            mApplySSNButton = it.applySSNButton
            mApplySSNButton.setOnClickListener { view ->

                if (mSSNEditText.text.isNullOrBlank() || mSSNEditText.text?.length != 4) {
                    with(mSSNInputLayout) {
                        error = "You must provide the last 4 of the policy holder's SSN"
                        isErrorEnabled = true
                    }
                } else {
                    // Hides the keyboard and shows the spinner; handleApplySSNResult is the
                    // subscriber that hides the spinner again for either outcome.
                    InputUtils.dismissSoftKeyboard(requireActivity(), binding.root)
                    toggleSSNLoadingIndicator(shouldShowIndicator = true)

                    TrackingHelper.trackEvent("Added SSN to insurance", mPageName, null)

                    // The coverage token and the typed digits are sent together; nothing is
                    // returned here, and the fragment reacts only to the ApplySSNInsuranceResult
                    // event.
                    RestClient.getInstance()
                        .applySSNForInsurance(
                            App.activeInsuranceInfo.benefits!!.coverageToken!!, mSSNEditText.text.toString()
                        )
                }
            }

            mTitleTextView = it.insuranceDetailsTitleTextView
            mTitleTextView.text =
                    getString(R.string.t_active_insurance_benefit_details_title, formattedRemainingAllowance)

            // active insurance info response
            mMemberTextView = it.benefitMemberTextView
            // Joins first and last name with a space; a null part is rendered by string templates
            // as "null".
            mMemberTextView.text = "${App.activeInsuranceInfo.benefits!!.firstName} " +
                    "${App.activeInsuranceInfo.benefits!!.lastName}"

            mPlanIdTextView = it.benefitPlanIdTextView
            mPlanIdTextView.text = App.activeInsuranceInfo.benefits!!.planId

            mProviderTextView = it.providerTextView
            // A missing provider shows "N/A", while planId is shown as given.
            mProviderTextView.text = App.activeInsuranceInfo.benefits!!.provider ?: "N/A"

            mBenefitTextView = it.benefitTextView
            mBenefitTextView.text = formattedRemainingAllowance

            mSingleUseTextView = it.benefitSingleUseTextView
            mSingleUseTextView.text =
                    if (App.activeInsuranceInfo.benefits!!.singleUse) "Yes" else "No"

            mVerifySSNLoadingIndicator = it.verifySSNLoadingIndicator

            // bottom button to add insurance
            mApplyInsuranceButton = it.insuranceBenefitApplyButton
            // The token must be copied to the cart before App.activeInsuranceInfo is set to null,
            // because applyCoverageTokenToCart reads it. The back stack is then cleared,
            // HomeTabsFragment is added beneath, and CartFragment is shown with a forward
            // animation.
            mApplyInsuranceButton.setOnClickListener { view ->
                TrackingHelper.trackEvent("Active Insurance Benefit Claimed", mPageName, null)
                applyCoverageTokenToCart()
                App.activeInsuranceInfo = null
                FragmentNavigationManager.clearBackStack("ActiveInsuranceAcceptBenefit")
                FragmentNavigationManager.addFragmentToBackstack(
                    requireActivity(),
                    HomeTabsFragment::class.java,
                    null, false
                )
                FragmentNavigationManager.navigateToFragment(
                    requireActivity(),
                    CartFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }

            // brand layouts
            mLensLayoutContainer = it.lensLayoutContainer
            mLensBoxImageView = it.lensBoxImageView
            mProductName = it.productName
            mProductSubName = it.productSubName

            mSSNConfirmationTextView = it.ssnConfirmationTextView


            // let's get information about the brands in the Cart Patient
            val leftBrand = mCartPatient?.leftBrand
            val rightBrand = mCartPatient?.rightBrand

            // both brands are set but with different brand ids
            if (leftBrand != null && rightBrand != null && leftBrand.brandId != rightBrand.brandId) {
                mLensLayoutContainer.visibility = View.GONE
            } else if (leftBrand != null) {
                // An id that BrandHelper cannot resolve leaves the image and names as inflated.
                BrandHelper.getBrandById(leftBrand.brandId)?.let { brand ->
                    Picasso.with(context)
                        .load(brand.getImageUrl(App.getScreenWidth() / 4))
                        .placeholder(R.drawable.brand_placeholder)
                        .into(mLensBoxImageView)

                    // Falls back to the brand name when the display name is blank, and to the size
                    // descriptor when the sub name is blank.
                    mProductName.text =
                        if (brand.productNames.displayName.isNullOrBlank()) brand.brandName else brand.productNames.displayName
                    mProductSubName.text =
                        if (brand.productNames.subName.isNullOrBlank()) brand.productNames.sizeDescriptor else brand.productNames.subName
                }
            } else if (rightBrand != null) {
                // Reached when there is no left brand but a right brand; a cart patient with
                // neither brand, or no cart patient at all, keeps the views as inflated.
                BrandHelper.getBrandById(rightBrand.brandId)?.let { brand ->
                    Picasso.with(context)
                        .load(brand.getImageUrl(App.getScreenWidth() / 4))
                        .placeholder(R.drawable.brand_placeholder)
                        .into(mLensBoxImageView)

                    mProductName.text =
                        if (brand.productNames?.displayName.isNullOrBlank()) brand.brandName else brand.productNames.displayName
                    mProductSubName.text =
                        if (brand.productNames?.subName.isNullOrBlank()) brand.productNames.sizeDescriptor else brand.productNames.subName
                }
            }


            // link to the contact us page
            mContactUsLink = it.insuranceContactUsLink
            // Uses the nullable activity, unlike the other navigation calls, which use
            // requireActivity.
            mContactUsLink.setOnClickListener {
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    ContactUsFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }

            // customize fonts
            TextHelper.applyTypefaceToView(
                requireActivity(),
                TypefaceRequest(mApplySSNButton, R.font.gt_walsheim_medium)
            )
            TextHelper.applyTypefaceToView(
                requireContext(),
                TypefaceRequest(mApplyInsuranceButton, R.font.gt_walsheim_medium)
            )

            // Colours only the "policy holder's" part of the verification prompt in indigo.
            val text = getString(R.string.verify_last_4_ssn)
            TextHelper.colorizeSubString(requireContext(), mVerifySSNTitleTextView, text, "policy holder's",
                R.color.indigo)

            // mask the benefit detail views
            QuantumUtil.maskViews(
                arrayOf(
                    mMemberTextView,
                    mProviderTextView,
                    mPlanIdTextView,
                    mBenefitTextView,
                    mSingleUseTextView
                )
            )

            // The cast requires the host to be MyActivity, otherwise a ClassCastException is
            // thrown. The close icon on the toolbar rejects the benefit.
            mToolbar = it.insuranceBenefitToolbar
            (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_close, R.color.indigo)
            mToolbar.setNavigationOnClickListener {
                handleRejectInsurance()
            }

            // Runs last because it overrides visibility set above on the lens container and apply
            // button.
            handleBenefitDetails()
        }
        return binding.root
    }

    /**
     * The button's text turns orange while the spinner is visible and white again when it is
     * hidden.
     */
    private fun toggleSSNLoadingIndicator(shouldShowIndicator: Boolean) {
        mVerifySSNLoadingIndicator.visibility = if (shouldShowIndicator) View.VISIBLE else View.GONE
        mApplySSNButton.setTextColor(
            if (shouldShowIndicator) requireActivity().getColor(R.color.primary_orange) else requireActivity().getColor(
                R.color.white
            )
        )
    }

    /**
     * Cross-fades over 750 ms; true brings in the SSN input sheet, and false returns to the Rx
     * info sheet.
     */
    private fun toggleSSNLayout(showSSNInput: Boolean) {
        if (showSSNInput) {
            AnimationHelper.crossFadeViews(mBottomSheetRxInfoLayout, mBottomSheetSSNInfoLayout, 750).start()
        } else {
            AnimationHelper.crossFadeViews(mBottomSheetSSNInfoLayout, mBottomSheetRxInfoLayout, 750).start()
        }
    }

    /**
     * Builds the data that is shown in the track page.
     *
     * @return A {@see Hashtable} of insurance benefits being tracked.
     */
    private fun getInsuranceResultData(): Hashtable<String, Any> {
        // Missing planId or provider become empty strings, and the allowance key is omitted when
        // the allowance is null, so the table never holds null values.
        val insuranceObject: Hashtable<String, Any> = Hashtable<String, Any>()
        if (App.activeInsuranceInfo != null
            && App.activeInsuranceInfo?.benefits != null
        ) {
            insuranceObject.let {
                it["insurance_benefit_id"] = App.activeInsuranceInfo?.benefits?.planId ?: ""
                it["insurance_provider"] = App.activeInsuranceInfo?.benefits?.provider ?: ""
                it["insurance_search_method"] = "Active"

                App.activeInsuranceInfo?.benefits?.remainingAllowance?.let { allowance ->
                    it["insurance_benefit_available"] = allowance
                }
            }
        }

        return insuranceObject
    }

    /**
     * Handles when the user rejects this benefit.
     */
    private fun handleRejectInsurance() {
        // Rejecting clears the active insurance without applying its token, so the cart patient
        // keeps whatever token it had, then shows the cart with no animation.
        TrackingHelper.trackEvent("Active Insurance Benefit Rejected", mPageName, null)
        App.activeInsuranceInfo = null
        FragmentNavigationManager.clearBackStack("ActiveInsuranceRejectBenefit")
        FragmentNavigationManager.addFragmentToBackstack(requireActivity(), HomeTabsFragment::class.java, null, false)
        FragmentNavigationManager.navigateToFragment(
            requireActivity(),
            CartFragment::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.NONE
        )
    }

    /**
     * Shows the error and hides the lens and apply button when no allowance remains.
     */
    private fun handleBenefitDetails() {

        // Any allowance at or below zero, such as 0.0, shows the error and removes both the lens
        // summary and the claim button. The SSN sheet and the close icon stay usable.
        if (App.activeInsuranceInfo.benefits != null
            && App.activeInsuranceInfo.benefits!!.remainingAllowance <= 0
        ) {
            mErrorTextContainer.visibility = View.VISIBLE
            mLensLayoutContainer.visibility = View.GONE
            mApplyInsuranceButton.visibility = View.GONE
        }
    }

    /**
     * Applies the coverage token to the cart. When the user proceeds with the flow, the active token is removed and no longer available.
     */
    private fun applyCoverageTokenToCart() {
        // Does nothing when no cart patient was found; otherwise the patient carries the token
        // into the cart.
        mCartPatient?.activeInsuranceCoverageToken = App.activeInsuranceInfo.benefits!!.coverageToken
    }

    //// region event handling

    @Subscribe
    fun handleApplySSNResult(event: ApplySSNInsuranceResult) {
        // The spinner is hidden before branching, so it is dismissed for both success and failure.
        toggleSSNLoadingIndicator(false)

        // Success fades back to the Rx info sheet and shows the confirmation text. Failure only
        // shows a dismissible dialog, leaving the SSN input in place for another try.
        if (event.success) {
            toggleSSNLayout(false)
            mSSNConfirmationTextView.visibility = View.VISIBLE
        } else {
            MaterialAlertDialogBuilder(requireActivity(), R.style.material_alert_dialog_theme)
                .setTitle("Something went wrong!")
                .setMessage("We we're unable to apply the SSN to your insurance request. Please try again later.")
                .setCancelable(true)
                .setPositiveButton("DISMISS") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    //// endregion
}
