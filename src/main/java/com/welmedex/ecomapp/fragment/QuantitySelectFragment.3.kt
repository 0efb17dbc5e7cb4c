package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.rest.BrandDetails
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener{

    private var mCustomerDataIsCorruptOrMissing = false
    private var mShouldPreselectSubscription = false
    private var mLeftBrandId: String? = null
    private var mRightBrandId: String? = null
    private var mLeftBrand: Brand? = null
    private var mRightBrand: Brand? = null
    private var mLeftBrandDetails: BrandDetails? = null
    private var mRightBrandDetails: BrandDetails? = null

    private lateinit var mToolbar: Toolbar
    private lateinit var mRightEyeStepperLayout: LinearLayout
    private lateinit var mLeftEyeStepperLayout: LinearLayout
    private lateinit var mUpsellButton: Button
    private lateinit var mSubscriptionContainer : LinearLayout
    private lateinit var mSubscriptionFrequencyPriceLayout: LinearLayout
    private lateinit var mOneTimeOrderContainer: LinearLayout
    private lateinit var mContinueButton: Button
    private lateinit var mLeftEyeNATextView: TextView
    private lateinit var mRightEyeNATextView: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mBrandDetailsCardView: View
    private lateinit var mRightEyeBrandDetailsLink: TextView
    private lateinit var mLeftEyeBrandDetailsLink: TextView
    private lateinit var mBrandDetailsDismissButton: MaterialButton
    private lateinit var mBrandDetailsModal: View
    private lateinit var mBrandDetailsScrollView: ScrollView
    private lateinit var mBrandDetailsContentView: View
    private lateinit var mBrandDetailsLoadingIndicator: View
    private lateinit var mBrandDetailsLensTypeTextView: TextView
    private lateinit var mBrandDetailsMaterialTextView: TextView
    private lateinit var mBrandDetailsAvailabilityTextView: TextView
    private lateinit var mBrandDetailsManufacturerTextView: TextView
    private lateinit var mBrandDetailsWaterContentTextView: TextView
    private lateinit var mBrandDetailsPackageDetailsTextView: TextView
    private lateinit var mBrandDetailsProductDescriptionTextView: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to false when the argument is missing or there are no arguments.
        mShouldPreselectSubscription = BundleUtils.getBooleanFromBundle(arguments, "PreselectSubscription",false)

        // When this flag is true the whole setup is skipped, leaving the toolbar, links and
        // continue button without listeners or text.
        if (!mCustomerDataIsCorruptOrMissing){
            // The brand id is kept separately from the brand because the details link needs the id
            // even when the brand lookup returns null.
            if (App.newPrescription.leftEyeLens != null) {
                mLeftBrandId = App.newPrescription.leftEyeLens.brandId
                mLeftBrand = BrandHelper.getBrandById(mLeftBrandId)
            }

            if (App.newPrescription.rightEyeLens != null) {
                mRightBrandId = App.newPrescription.rightEyeLens.brandId
                mRightBrand = BrandHelper.getBrandById(mRightBrandId)
            }
            (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
            mToolbar.setNavigationOnClickListener {
                (activity as MyActivity).onBackPressed()
            }
            wireUpBrandData()
            setUpQuantityWheels()
            setupOrderTypeContainers()
            setUpSubscription()

            // Runs after the setup calls so the subscription layout overrides whatever visibility
            // they set: tabs, upsell and one-time order are hidden.
            if (isUpdateSubscription() || isNewSubscription()) {
                mOneTimeOrderContainer.visibility = View.GONE
                mSubscriptionContainer.visibility = View.VISIBLE
                mTabLayout.visibility = View.GONE
                mUpsellButton.visibility = View.GONE
                mSubscriptionFrequencyPriceLayout.visibility = View.VISIBLE
            }

            // A null brand means either no left lens or no match from BrandHelper; both show N/A
            // instead of the stepper.
            if (mLeftBrand == null) {
                mLeftEyeStepperLayout.visibility = View.GONE
                mLeftEyeNATextView.visibility = View.VISIBLE
            }

            if (mRightBrand == null) {
                mRightEyeStepperLayout.visibility = View.GONE
                mRightEyeNATextView.visibility = View.VISIBLE
            }

            mBrandDetailsCardView.setOnClickListener {
                // Swallow clicks on the card so they don't dismiss the modal
            }

            // A tap on the backdrop outside the card closes the modal.
            mBrandDetailsModal.setOnClickListener {
                mBrandDetailsModal.visibility = View.GONE
            }

            mBrandDetailsDismissButton.setOnClickListener {
                mBrandDetailsModal.visibility = View.GONE
            }

            mLeftEyeBrandDetailsLink.setOnClickListener {
                showBrandDetailsCard(true)

                // Cached details are shown at once; only when none are held is a request started.
                mLeftBrandDetails?.let {
                    populateBrandDetails(it)
                } ?: run {
                    // Throws if mLeftBrandId is null, which happens when the prescription had no
                    // left lens. The card stays in the loading state set by showBrandDetailsCard
                    // until populateBrandDetails runs.
                    RestClient.getInstance().getBrandDetails(mLeftBrandId!!)
                }
            }

            mRightEyeBrandDetailsLink.setOnClickListener {
                showBrandDetailsCard(true)

                mRightBrandDetails?.let {
                    populateBrandDetails(it)
                } ?: run {
                    // Same rule as the left link: mRightBrandId is set only when the prescription
                    // has a right lens.
                    RestClient.getInstance().getBrandDetails(mRightBrandId!!)
                }
            }

            mContinueButton.setOnClickListener {
                continueButtonClicked()
            }

            // The checks run in this order, so a new subscription takes the enroll label even if
            // the other checks would also match.
            mContinueButton.text = if (isNewSubscription()) {
                getString(R.string.subscription_enroll)
            } else if (isUpdateSubscription()) {
                getString(R.string.update)
            } else if (isEditFromCart()) {
                getString(R.string.update_cart)
            } else {
                getString(R.string.continue_text)
            }
        }
    }

    /**
     * Always resets to the loading state and scrolls to the top, so a reopened card never shows
     * the previous brand's content while loading.
     */
    private fun showBrandDetailsCard(shouldShow: Boolean) {
        mBrandDetailsScrollView.smoothScrollTo(0, 0)
        mBrandDetailsModal.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mBrandDetailsContentView.visibility = View.GONE
        mBrandDetailsLoadingIndicator.visibility = View.VISIBLE
    }

    private fun populateBrandDetails(brandDetails: BrandDetails) {
        mBrandDetailsContentView.visibility = View.VISIBLE
        mBrandDetailsLoadingIndicator.visibility = View.GONE
        mBrandDetailsLensTypeTextView.text = brandDetails.lensType
        mBrandDetailsMaterialTextView.text = brandDetails.materialAndContent
        mBrandDetailsAvailabilityTextView.text = brandDetails.availability
        mBrandDetailsManufacturerTextView.text = brandDetails.manufacturer
        mBrandDetailsWaterContentTextView.text = brandDetails.waterContent
        mBrandDetailsPackageDetailsTextView.text = brandDetails.packageDetails
        mBrandDetailsProductDescriptionTextView.text = brandDetails.description
    }

}
