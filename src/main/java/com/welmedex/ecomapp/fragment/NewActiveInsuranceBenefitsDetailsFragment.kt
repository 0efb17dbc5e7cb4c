/*
 * Shows the details of an active insurance benefit found for a cart patient: the member name, plan
 * id, remaining allowance, single-use flag and, when possible, one lens product. All of it is read
 * from App.activeInsuranceInfo, which must hold benefits when the view is created. Both exits
 * leave by the same route: applying or closing clears that shared info, rebuilds the back stack
 * with home as its base, and opens the cart. Only the apply path first copies the coverage token
 * onto the cart patient.
 */
package com.welmedex.ecomapp.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.NewActiveInsuranceBenefitDetailsBinding
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Hashtable
import java.util.Locale

class NewActiveInsuranceBenefitsDetailsFragment : Fragment() {


    companion object {
        /**
         * Used as the page name for the page view and as the screen for both the claimed and
         * rejected events.
         */
        private const val PAGE_NAME = "Active Insurance Results"
    }

    private var _binding: NewActiveInsuranceBenefitDetailsBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Found by the patient and prescription ids in the active insurance info. It may be null, in
     * which case no token is applied and no brand is shown.
     */
    private var mCartPatient: CartPatient? = null

    private lateinit var mToolbar: Toolbar
    private lateinit var mErrorTextContainer: View
    private lateinit var mBenefitTextView: TextView
    private lateinit var mMemberTextView: TextView
    private lateinit var mPlanIdTextView: TextView
    private lateinit var mApplyInsuranceButton: MaterialButton
    private lateinit var mContactUsLink: TextView

    private lateinit var mLensLinearLayout: LinearLayout
    private lateinit var mProductName: TextView
    private lateinit var mProductSubName: TextView
    private lateinit var mLensBoxImageView: ImageView

    private lateinit var mSingleUseTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Tracking for tealium analytics -- insurance result data
        val insuranceData = getInsuranceResultData()
        // Sent before the layout is inflated. The map comes from getInsuranceResultData, so it is
        // empty when there is no insurance info or no benefits.
        TealiumHelper.trackPage(PAGE_NAME, "Active Insurance", null, insuranceData)

        _binding = NewActiveInsuranceBenefitDetailsBinding.inflate(inflater, container, false)
        mCartPatient = CartHelper.getCartPatientByIds(App.activeInsuranceInfo.patientId, App.activeInsuranceInfo.prescriptionId)
        mErrorTextContainer = binding.benefitsErrorContainer
        mMemberTextView = binding.benefitMemberTextView
        mMemberTextView.text = App.activeInsuranceInfo.benefits!!.firstName + " " + App.activeInsuranceInfo.benefits!!.lastName
        mPlanIdTextView = binding.benefitPlanIdTextView
        mPlanIdTextView.text = App.activeInsuranceInfo.benefits!!.planId
        mBenefitTextView = binding.benefitTextView
        // The remaining allowance is formatted as US currency, so 125.5 shows as "$125.50".
        mBenefitTextView.text = NumberFormat.getCurrencyInstance(Locale.US).format(App.activeInsuranceInfo.benefits!!.remainingAllowance)
        mSingleUseTextView = binding.benefitSingleUseTextView
        mSingleUseTextView.text = if (App.activeInsuranceInfo.benefits!!.singleUse) "Yes" else "No"

        mApplyInsuranceButton = binding.insuranceBenefitApplyButton
        mApplyInsuranceButton.setOnClickListener {

            TealiumHelper.trackEvent("Active Insurance Benefit Claimed", PAGE_NAME, null)

            // This must run before activeInsuranceInfo is cleared below, because it reads the
            // coverage token from there.
            applyCoverageTokenToCart()

            // Clear all insurance local data
            App.activeInsuranceInfo = null

            // Reset the backstack to home only
            FragmentNavigationManager.clearBackStack("ActiveInsuranceAcceptBenefit")
            FragmentNavigationManager.addFragmentToBackstack(requireActivity(), HomeTabsFragment::class.java, null, false)

            // Navigate to the cart
            if (CampaignHelper.isCartRefactor()) {
                // The apply path animates forward, while the reject path opens the same cart with
                // no animation.
                FragmentNavigationManager.navigateToFragment(requireActivity(), NewCartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
            } else {
                FragmentNavigationManager.navigateToFragment(requireActivity(), CartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }

        }

        mLensLinearLayout = binding.lensLinearLayout
        mLensBoxImageView = binding.lensBoxImageView
        mProductName = binding.productName
        mProductSubName = binding.productSubName

        // The brand image is requested at a quarter of the screen width; a 1080 px wide screen
        // asks for 270.
        val scaleDenominator = 4

        // Lens info logic
        var displayBrand: Brand? = null
        val leftBrand = mCartPatient?.leftBrand
        val rightBrand = mCartPatient?.rightBrand

        // Only one product image and name can be shown, so when the eyes carry different brands
        // the whole lens section is hidden. If both brands are null, no brand is looked up and
        // the lens section is left without a product.
        if (leftBrand != null && rightBrand != null && leftBrand.brandId != rightBrand.brandId) {
            mLensLinearLayout.visibility = View.GONE
        } else {
            // The left brand is preferred. When both brands are set they have the same id on this
            // branch, so either one gives the same brand.
            displayBrand = if (leftBrand != null) {
                BrandHelper.getBrandById(leftBrand.brandId)
            } else {
                rightBrand?.let { BrandHelper.getBrandById(it.brandId) }
            }

            displayBrand?.let {
                Picasso.with(context)
                    .load(it.getImageUrl(App.getScreenWidth(activity as Activity) / scaleDenominator))
                    .placeholder(R.drawable.brand_placeholder)
                    .into(mLensBoxImageView)

                val displayName = it.productNames?.displayName
                // A null or blank display name falls back to the brand name.
                mProductName.text = if (displayName.isNullOrBlank()) it.brandName else it.productNames.displayName
                val subName = it.productNames?.subName
                // A null or blank sub name falls back to the size descriptor.
                mProductSubName.text = if (subName.isNullOrBlank()) it.productNames.sizeDescriptor else it.productNames.subName
            }
        }

        mContactUsLink = binding.insuranceContactUsLink
        mContactUsLink.setOnClickListener {
            // Opens the contact screen on top of this one without clearing any insurance state, so
            // going back returns here.
            FragmentNavigationManager.navigateToFragment(activity, ContactUsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mApplyInsuranceButton, R.font.gt_walsheim_medium))

        mToolbar = binding.insuranceBenefitToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_close, R.color.indigo)
        mToolbar.setNavigationOnClickListener {
            // Closing the screen is treated as rejecting the benefit.
            handleRejectInsurance()
        }

        // This has to run after every view above is bound, because it may hide the lens section
        // and the apply button.
        handleBenefitDetails()

        return binding.root
    }

    /**
     * Null plan id or provider are stored as empty strings. The search method is always "Active"
     * whenever benefits exist.
     */
    private fun getInsuranceResultData(): Hashtable<String?, Any?> {
        val returnHash = Hashtable<String?, Any?>()
        App.activeInsuranceInfo?.apply {
            benefits?.let {
                returnHash["insurance_benefit_id"] = it.planId ?: ""
                returnHash["insurance_provider"] = it.provider ?: ""
                returnHash["insurance_search_method"] = "Active"
                returnHash["insurance_benefit_available"] = it.remainingAllowance
            }
        }
        return returnHash
    }

    /**
     * Follows the same steps as the apply click, except that no coverage token is written to the
     * cart patient. It also clears the back stack under a different tag and opens the cart without
     * animation.
     */
    private fun handleRejectInsurance() {
        // track event for insurance benefit rejected
        TealiumHelper.trackEvent("Active Insurance Benefit Rejected", PAGE_NAME, null)

        // Clear the insurance local data
        App.activeInsuranceInfo = null

        // Reset the backstack to home only
        FragmentNavigationManager.clearBackStack("ActiveInsuranceRejectBenefit")
        FragmentNavigationManager.addFragmentToBackstack(requireActivity(), HomeTabsFragment::class.java, null, false)

        // Navigate to the cart
        if (CampaignHelper.isCartRefactor()) {
            FragmentNavigationManager.navigateToFragment(requireActivity(), NewCartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
        } else {
            FragmentNavigationManager.navigateToFragment(requireActivity(), CartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
        }
    }

    private fun handleBenefitDetails() {
        // Any allowance of zero or less shows the error container and hides the product and apply
        // button. For example, 0.0 hides them while 0.01 keeps them visible. When benefits are
        // null nothing changes.
        if (App.activeInsuranceInfo.benefits != null && App.activeInsuranceInfo.benefits!!.remainingAllowance <= 0) {
            mErrorTextContainer.visibility = View.VISIBLE
            mLensLinearLayout.visibility = View.GONE
            mApplyInsuranceButton.visibility = View.GONE
        }
    }

    private fun applyCoverageTokenToCart() {
        // Does nothing when no cart patient matched the ids, so the benefit is cleared without
        // being attached to the cart.
        mCartPatient?.activeInsuranceCoverageToken = App.activeInsuranceInfo.benefits!!.coverageToken
    }

}
