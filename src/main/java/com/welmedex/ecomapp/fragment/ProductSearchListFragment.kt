/*
 * Shows the searchable brand list with a row of brand family chips and a search box. A tapped
 * brand becomes new lenses on App.newPrescription before ParameterEntryFragment opens. Brands come
 * from App.brands; when they are not loaded yet, the progress overlay stays up until a
 * BrandsAvailable event arrives on the bus, which is listened to only while the screen is resumed.
 * Both showBrands and a chip tap apply the family filter first and then rerun the text filter with
 * the box's current text.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.events.BrandsAvailable
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.BrandFilterItemView
import com.squareup.otto.Subscribe

/**
 * Lists the brands that can be searched, narrowed by brand family and by the typed text (the
 * adapter's fuzzy match). Picking a brand puts it on the eye(s) being entered and moves on to the
 * lens parameters.
 */
class ProductSearchListFragment : ProgressFragment(), AnimateBack {

    /**
     * Called by the adapter when it publishes filter results; this screen passes a listener that
     * does nothing.
     */
    interface BrandSearchListListener {
        fun publishResultsCalled()
    }

    /**
     * Reports the adapter position of a tapped row; the screen maps it back to a Brand through
     * mAdapter.getItem.
     */
    interface ProductSearchClickListener {
        fun onItemClick(position: Int)
    }

    private lateinit var mContentView: View
    private lateinit var mSearchEditText: EditText
    private lateinit var mFilterContainer: LinearLayout
    private lateinit var mAdapter: ProductSearchListAdapter
    /**
     * Should equal one of the names bindFamilyFilters builds; the default matches its first entry,
     * so that chip starts highlighted.
     */
    private var mSelectedFamily = "All brands"
    private val mPageName = "Product Search"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ensures App.cartPatient is not null once this screen is created; an existing patient is
        // kept.
        if (App.cartPatient == null) {
            App.cartPatient = CartPatient()
        }
    }

    override fun onResume() {
        super.onResume()
        // BrandsAvailable is delivered only between here and onPause; onViewCreated covers brands
        // that loaded before the screen started listening.
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Product", null)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContentView = inflater.inflate(R.layout.product_search_list, container, false)

        val toolbar = mContentView.findViewById<Toolbar>(R.id.product_search_toolbar)!!
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)
        // Closes the keyboard before leaving, since the search box may hold focus.
        toolbar.setNavigationOnClickListener {
            InputUtils.dismissSoftKeyboard(activity, mContentView)
            requireActivity().onBackPressed()
        }

        val recyclerView = mContentView.findViewById<RecyclerView>(R.id.product_search_recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = ProductSearchListAdapter(requireActivity(),
            object : BrandSearchListListener {
                override fun publishResultsCalled() {
                }
            },
            resources.getDimensionPixelSize(R.dimen.product_search_brand_image_width),
            mContentView.findViewById<View>(R.id.product_search_no_results)!!,
            object : ProductSearchClickListener {
                override fun onItemClick(position: Int) {
                    handleBrandSelected(mAdapter.getItem(position))
                }
            })
        recyclerView.adapter = mAdapter

        mFilterContainer = mContentView.findViewById(R.id.product_search_brand_filter_container)!!
        mSearchEditText = mContentView.findViewById(R.id.product_search_edit_text)!!
        // The prefilled text is set before the watcher is attached, so it filters nothing yet;
        // showBrands applies it once brands are there.
        mSearchEditText.setText(BundleUtils.getStringFromBundle(arguments, "FilterString"))
        mSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit reruns the filter with the full current text.
                mAdapter.getFilter().filter(s.toString())
            }
        })
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Brands that are already loaded show at once; otherwise the overlay stays until
        // handleBrandsAvailable runs.
        if (App.brands != null) {
            showBrands()
        } else {
            setContentShown(false)
        }
    }

    @Subscribe
    fun handleBrandsAvailable(event: BrandsAvailable) {
        showBrands()
    }

    private fun showBrands() {
        setContentShown(true)
        // The section indexer is rebuilt from the full brand list before any filtering.
        mAdapter.updateSectionIndexerInfo(App.brands)
        bindFamilyFilters()
        mAdapter.filterBrandsWithFamily(mSelectedFamily)
        mAdapter.getFilter().filter(mSearchEditText.text.toString())
    }

    private fun bindFamilyFilters() {
        // Every chip is rebuilt on each call so only the chosen family is highlighted; clearing
        // the container first avoids duplicate chips.
        mFilterContainer.removeAllViews()
        // The two fixed entries always lead, followed by BrandHelper's families in the order it
        // returns them.
        val families = arrayListOf("All brands", "Dailies")
        families.addAll(BrandHelper.getBrandFamilies())
        for (family in families) {
            val item = BrandFilterItemView(requireContext())
            item.bind(family, family == mSelectedFamily)
            item.setOnClickListener {
                // The selection is stored before rebinding so the rebuilt chips highlight the
                // tapped family.
                mSelectedFamily = family
                bindFamilyFilters()
                mAdapter.filterBrandsWithFamily(family)
                mAdapter.getFilter().filter(mSearchEditText.text.toString())
            }
            mFilterContainer.addView(item)
        }
    }

    /**
     * The brand goes on the eye being edited ("EyePosition"), else on the new eye
     * ("NewEyePosition"), else on both eyes, each with empty parameters.
     */
    private fun handleBrandSelected(brand: Brand) {
        InputUtils.dismissSoftKeyboard(activity, mContentView)
        TrackingHelper.trackEvent("Brand Selected: " + brand.brandName, mPageName, null)
        if (App.newPrescription == null) {
            App.newPrescription = NewPrescription()
        }
        val args = BundleUtils.safeGetArguments(arguments)
        // EyePosition wins over NewEyePosition, which wins over BOTH. Example: with no EyePosition
        // and NewEyePosition set to LEFT's value, the result is LEFT.
        val position = args.getInt("EyePosition", args.getInt("NewEyePosition", EyePosition.BOTH.asInt))
        val eyePosition = EyePosition.getFromInt(position)
        // Any position other than LEFT sets the right lens, and any other than RIGHT sets the
        // left, so BOTH gets two separate Lens objects. An existing lens on that eye is replaced.
        if (eyePosition != EyePosition.LEFT) {
            App.newPrescription.rightEyeLens = newLens(brand)
        }
        if (eyePosition != EyePosition.RIGHT) {
            App.newPrescription.leftEyeLens = newLens(brand)
        }
        // The same arguments go forward, so the next screen receives the same eye position keys.
        FragmentNavigationManager.navigateToFragment(activity, ParameterEntryFragment::class.java, true, args,
            FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * Only the brand id and name are copied; parameters start as an empty list.
     */
    private fun newLens(brand: Brand): Lens {
        val lens = Lens()
        lens.brandId = brand.brandId
        lens.name = brand.brandName
        lens.parameters = ArrayList()
        return lens
    }
}
