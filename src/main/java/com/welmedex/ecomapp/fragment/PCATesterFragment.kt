/*
 * Lets the user look up a brand by the id typed into a search field and shows its name, price and
 * two flags, or a not-found message. A successful lookup also shows a loading spinner and asks
 * RestSingleton for the brand's promotions, but no result is returned from that call. The
 * promotions arrive later as a PrescriptionPromotionsAvailable event on the Otto bus, and only
 * while the fragment is resumed. That event is stored in mPromotions and used to rebuild the
 * promotions list under the container's first child.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.application.AppUtil
import com.welmedex.ecomapp.databinding.PcaTesterBinding
import com.welmedex.ecomapp.events.PrescriptionPromotionsAvailable
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.view.PcaTesterPromotionItemView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe

import java.text.NumberFormat
import java.util.Locale

class PCATesterFragment : Fragment(), AnimateBack {
    /**
     * Filled in onCreateView; the binding getter asserts it is non-null, so it may only be read
     * after inflation.
     */
    private var _binding: PcaTesterBinding? = null
    private lateinit var mBrandSearchEditText: AutoCompleteTextView
    private lateinit var mSearchButton: MaterialButton
    private lateinit var mBrandNotFoundTextView: TextView
    private lateinit var mIncludeInSearchTextView: TextView
    private lateinit var mCanBeOrderedInAppTextView: TextView
    private lateinit var mPromotionsContainerView: LinearLayout
    private lateinit var mPromotionLabel: TextView
    private lateinit var mPromotionsSeparator: View
    private lateinit var mPromotionsLoadingSpinner: ProgressBar
    private lateinit var mNoPromotionsAvailabelTextView: TextView
    private lateinit var mCostTextView: TextView
    private lateinit var mBrandNameTextView: TextView
    private lateinit var mBrandSearchInputLabel: TextInputLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var mResultsContainer: ConstraintLayout
    private var mPromotions: PrescriptionPromotionsAvailable? = null

    /**
     * Registering here and unregistering in onPause means Otto delivers no promotion results while
     * the fragment is paused, so a reply posted then leaves the spinner showing.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    private val binding get() = _binding!!;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PcaTesterBinding.inflate(layoutInflater, container, false)
        mResultsContainer = binding.resultsContainer
        mBrandSearchEditText = binding.brandIdEditText
        mBrandSearchInputLabel = binding.brandIdInputLabel
        mBrandNotFoundTextView = binding.brandNotFoundTextView
        mIncludeInSearchTextView = binding.includeInSearchValue
        mCanBeOrderedInAppTextView = binding.canBeOrderedValue
        mPromotionsContainerView = binding.promotionsContainer
        mPromotionLabel = binding.promotionsLabel
        mPromotionsSeparator = binding.promotionsSeparator
        mPromotionsLoadingSpinner = binding.promotionsLoadingSpinner
        mNoPromotionsAvailabelTextView = binding.noPromotionsAvailabelTextView
        mSearchButton = binding.searchButton
        // Searches run only on click: a blank or whitespace-only id sets an error on the input
        // label and skips the lookup; otherwise a hit fills the result views and a miss shows the
        // not-found text.
        mSearchButton.setOnClickListener {
            AppUtil.dismissKeyboard(requireActivity(), view)
            if (mBrandSearchEditText.text.isNullOrBlank()) {
                mBrandSearchInputLabel.error = "Cannot be blank"
                mBrandSearchInputLabel.isErrorEnabled = true
            } else {
                BrandHelper.getBrandById(mBrandSearchEditText.text.toString())?.let {
                    mResultsContainer.visibility = View.VISIBLE
                    mBrandNotFoundTextView.visibility = View.GONE
                    mBrandNameTextView.text = it.brandName
                    // Formats with US currency rules regardless of device locale, e.g. a price of
                    // 12.5 shows as "$12.50".
                    mCostTextView.text = NumberFormat.getCurrencyInstance(Locale.US).format(it.price)
                    mIncludeInSearchTextView.text = if (it.includeInProductSearch) "true" else "false"
                    mCanBeOrderedInAppTextView.text = if (it.canBeOrderedInApp) "true" else "false"
                    // Drops the previous brand's promotions before the new request, though the
                    // list on screen stays until the reply event rebuilds it.
                    mPromotions = null
                    fetchBrandPromotions(it.brandId)
                } ?: run {
                    mResultsContainer.visibility = View.GONE
                    mBrandNotFoundTextView.visibility = View.VISIBLE
                }
            }
        }
        mBrandSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Any edit clears the blank-input error shown by the search button.
                mBrandSearchInputLabel.isErrorEnabled = false
            }
        })


        // These are assigned after the click listener is set, which works because the listener
        // reads them only when clicked, after onCreateView has finished.
        mCostTextView = binding.costValue
        mBrandNameTextView = binding.brandNameValue
        mToolbar = binding.pcaTesterToolbar
        // Toolbar styling.
        val myActivity = activity as MyActivity?
        myActivity!!.setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        return binding.root
    }

    /**
     * Only starts the request and shows the spinner; onPromotionsQueried hides the spinner when
     * the bus event arrives.
     */
    private fun fetchBrandPromotions(brandId: String) {
        mPromotionsLoadingSpinner.visibility = View.VISIBLE
        RestSingleton.getInstance()
            .getPrescriptionPromotions(brandId, brandId)
    }

    private fun displayAvailablePromotions() {
        // Keeps child 0 and removes every later row, e.g. with 4 children it removes index 1 three
        // times, leaving one.
        while(mPromotionsContainerView.childCount > 1) {
            mPromotionsContainerView.removeViewAt(1)
        }
        // If the event or its list is null, only the old rows are cleared and the no-promotions
        // text keeps its previous visibility.
        mPromotions?.prescriptionPromotions?.let { promos ->
            if (promos.isNotEmpty()) {
                mNoPromotionsAvailabelTextView.visibility = View.GONE
                promos.forEach {
                    val pcaTesterPromoView = PcaTesterPromotionItemView(it, requireActivity())
                    mPromotionsContainerView.addView(pcaTesterPromoView)
                }
            } else {
                mNoPromotionsAvailabelTextView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Otto calls this for each posted PrescriptionPromotionsAvailable while registered, with no
     * check that the event belongs to the brand currently shown.
     */
    @Subscribe
    fun onPromotionsQueried(prescriptionPromotionsAvailable: PrescriptionPromotionsAvailable) {
        mPromotions = prescriptionPromotionsAvailable
        mPromotionsLoadingSpinner.visibility = View.GONE
        displayAvailablePromotions()
    }
}
