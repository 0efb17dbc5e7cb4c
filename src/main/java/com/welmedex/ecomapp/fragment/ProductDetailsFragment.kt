/*
 * Shows a product's details for a brand id passed in the fragment arguments. Once the view is
 * created, it asks RestClient for the brand details and hides the content behind a progress state.
 * The answer arrives later as a BrandDetailsAvailable event on the App bus, which reaches
 * handleBrandDetails while this fragment is registered, and fills the text views. The view binding
 * lives only between onCreateView and onDestroyView. setUpBindings must run before anything
 * touches the lateinit views.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ProductDetailsBinding
import com.welmedex.ecomapp.events.BrandDetailsAvailable
import com.welmedex.ecomapp.handler.BaseHandler
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.rest.BrandDetails
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.squareup.otto.Subscribe

class ProductDetailsFragment : ProgressFragment(), AnimateBack {

    private var _binding: ProductDetailsBinding? = null
    /**
     * Throws if read before onCreateView sets the backing field or after onDestroyView clears it
     * back to null.
     */
    private val binding get() = _binding!!

    private var mPageName = "Product Details"

    private lateinit var mLensTypeText: TextView
    private lateinit var mMaterialText: TextView
    private lateinit var mWaterContentText: TextView
    private lateinit var mManufacturerText: TextView
    private lateinit var mAvailabilityText: TextView
    private lateinit var packageDetailsText: TextView
    private lateinit var mProductDetailsDescriptionText: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var mDismissButton: MaterialButton
    private var brandDetails: BrandDetails? = null

    override fun onResume() {
        super.onResume()

        // Bus events reach handleBrandDetails only while this fragment is registered, and the
        // unregister call in onDestroy ends that window.
        App.bus.register(this)

        TrackingHelper.trackPage(mPageName, "Product", null, null)
    }

    override fun onDestroy() {
        super.onDestroy()

        App.bus.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = ProductDetailsBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no BrandId argument, no request is sent from here, and the content stays hidden
        // behind the progress state.
        val brandId = BundleUtils.getStringFromBundle(arguments, "BrandId")

        brandId?.let {
            RestClient.getInstance().getBrandDetails(it)
        }

        // Progress stays visible until handleBrandDetails switches the content on.
        setContentShown(false)

        // Must run before the dismiss listener below, which reads the lateinit mDismissButton
        // assigned here.
        setUpBindings()

        mDismissButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Set the Toolbar
        mToolbar = binding.productDetailsToolbar

        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    private fun setUpBindings() {
        mLensTypeText = binding.lensTypeText
        mMaterialText = binding.materialText
        mWaterContentText = binding.waterContentText
        mManufacturerText = binding.manufacturerText
        mAvailabilityText = binding.availabilityText
        packageDetailsText = binding.packageDetailsText
        mProductDetailsDescriptionText = binding.productDescriptionText
        mDismissButton = binding.productDetailsDismissButton
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun populateBrandDetails(details: BrandDetails) {
        mLensTypeText.text = details.lensType
        mMaterialText.text = details.materialAndContent
        mAvailabilityText.text = details.availability
        mManufacturerText.text = details.manufacturer
        mWaterContentText.text = details.waterContent
        packageDetailsText.text = details.packageDetails
        mProductDetailsDescriptionText.text = details.description
    }

    @Subscribe
    fun handleBrandDetails(event: BrandDetailsAvailable) {
        // The content is revealed before the check, so an event with a null, empty or blank brand
        // id still ends the progress state but leaves the text views unfilled.
        setContentShown(true)

        if (event.details?.brandId.isNullOrBlank()) {
            return
        }

        this.brandDetails = event.details
        // Cannot be null here, because isNullOrBlank is true for null details and the check above
        // has already returned.
        populateBrandDetails(brandDetails!!)
    }

    /**
     * Told by the default-quantity views what quantity the user picked for a product; this screen
     * only shows the product's details, so it names the handler the older product flow used.
     */
    abstract class PatientProductEventHandler : BaseHandler() {
        abstract fun chooseCustomQuantity(selectedQuantity: DefaultQuantity)
        abstract fun selectDefaultQuantity(selectedQuantity: DefaultQuantity)
    }
}
