/*
 * Backs a RecyclerView of brands for product search, with fast-scroll sections and a text filter.
 * updateSectionIndexerInfo loads a brand list as both the full and the shown list, and maps each
 * uppercase initial letter to the first position that carries it. The two section methods answer
 * from that map. Filtering goes through one lazily made Filter that takes the current family's
 * brands from BrandHelper, keeps the searchable ones and matches the query fuzzily. On publish it
 * swaps filteredBrands, toggles the no-results view and notifies the listener.
 */
package com.welmedex.ecomapp.fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.DebugHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.squareup.picasso.Picasso
import java.util.Locale
import me.xdrop.fuzzywuzzy.FuzzySearch

class ProductSearchListAdapter(
    private val mActivity: Activity,
    private val brandSearchListListener: ProductSearchListFragment.BrandSearchListListener,
    private val mImageWidth: Int,
    private val mNoResultsView: View,
    private val mListener: ProductSearchListFragment.ProductSearchClickListener
) : RecyclerView.Adapter<ProductSearchListAdapter.NewProductSearchListItemViewHolder>(), SectionIndexer, Filterable {

    private var brandFamily: String? = null
    private var filter: Filter? = null

    private var allBrands: List<Brand> = emptyList()
    /**
     * Rows are bound from this list, and getItem, onBindViewHolder and getItemCount all read it;
     * the filter replaces it when it publishes.
     */
    var filteredBrands: List<Brand> = emptyList()

    /**
     * Maps an uppercase first letter to the position of the first brand with that letter in the
     * list last passed to updateSectionIndexerInfo.
     */
    private val alphaIndexer: HashMap<String, Int> = HashMap()
    /**
     * Holds the sorted keys of alphaIndexer and stays null until updateSectionIndexerInfo runs, so
     * the section methods need that call first.
     */
    private var sections: Array<String>? = null

    inner class NewProductSearchListItemViewHolder(var mContentView: View) :
        RecyclerView.ViewHolder(
            mContentView
        ) {
        var title: TextView = mContentView.findViewById(R.id.product_search_title_text)
        var thumbnail: ImageView = mContentView.findViewById(R.id.product_search_item_image)
    }

    fun getItem(position: Int): Brand {
        return filteredBrands[position]
    }

    fun updateSectionIndexerInfo(brands: List<Brand>) {

        val size = brands.size

        filteredBrands = brands
        allBrands = brands

        alphaIndexer.clear()
        for (i in 0 until size) {
            val brand: Brand =
                brands[i]
            if (StringUtils.isNotBlank(brand.brandName)) {
                // Only brands included in product search create section entries, unless the
                // discontinued-brand override is enabled.
                if (brand.includeInProductSearch || DebugHelper.isOverrideEnabled(App.isOverridingDiscontinuedBrands)) {
                    val ch: String = brand.brandName.substring(0, 1)
                        .uppercase(Locale.US)
                    // Keeps the first position for each letter, so with brands starting with A at
                    // positions 0 and 3, the section A maps to 0.
                    if (!alphaIndexer.containsKey(ch)) {
                        alphaIndexer[ch] = i
                    }
                }
            } else {
                // A brand with a blank name gets no section and is reported through an admin error
                // instead.
                RestSingleton.getInstance().sendAdminError(
                    AdminError("Brand Missing BrandName", "id: " + brand.brandId)
                )
            }
        }
        val sectionList: MutableList<String> = ArrayList(alphaIndexer.keys)
        sectionList.sort()
        sections = sectionList.toTypedArray<String>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewProductSearchListItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.product_search_list_item, parent, false)
        return NewProductSearchListItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: NewProductSearchListItemViewHolder, position: Int) {
        val brand = filteredBrands[position]
        holder.mContentView.setOnClickListener {
            // Reports the position captured at bind time, which indexes filteredBrands as it was
            // then.
            mListener.onItemClick(position)
        }
        holder.title.text = brand.brandName
        holder.mContentView.contentDescription = brand.brandName
        val thumbUrl: String? = brand.getImageUrl(mImageWidth)
        Picasso.with(mActivity)
            .load(thumbUrl)
            .placeholder(R.drawable.brand_placeholder)
            .into(holder.thumbnail)
    }

    override fun getItemCount(): Int {
        return filteredBrands.size
    }

    override fun getPositionForSection(section: Int): Int {
        // Section numbers out of range fall back to the top of the list.
        return if (section < 0 || section >= sections!!.size) {
            0
        } else {
            alphaIndexer[sections!![section]] as Int
        }
    }

    override fun getSectionForPosition(position: Int): Int {
        for (i in sections!!.indices) {
            // Walks the sections in letter order and returns the one before the first section
            // whose start lies past the position. With A at 0, B at 5 and C at 9, position 6 stops
            // at C and returns 1, which is B.
            if (position < alphaIndexer[sections!![i]] as Int) {
                return i-1
            }
        }
        // A position at or after the last section's start belongs to the last section.
        return sections!!.size-1
    }

    override fun getSections(): Array<String>? {
        return sections
    }

    override fun getFilter(): Filter {
        // The filter is created once and reused for every request.
        if (filter == null) {
            filter = MangaNameFilter()
        }
        return filter as MangaNameFilter
    }

    fun filterBrandsWithFamily(brandFamily: String) {
        this.brandFamily = brandFamily
        // An empty query makes the filter return every searchable brand of the family.
        // Filter.filter runs asynchronously, so the list only changes in publishResults, after
        // this notify has already run.
        getFilter().filter("")
        notifyDataSetChanged()
    }

    private inner class MangaNameFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterString = constraint.toString().lowercase(Locale.US)
            // Candidates come from BrandHelper by family, not from allBrands.
            val brandFamilies = BrandHelper.getBrandsWithFamily(brandFamily)
            val filterList: ArrayList<Brand> = ArrayList()
            for (brand in brandFamilies) {
                if (brand!!.includeInProductSearch || DebugHelper.isOverrideEnabled(App.isOverridingDiscontinuedBrands)) {
                    filterList.add(brand)
                }
            }
            val results = FilterResults()
            if (StringUtils.isNotBlank(filterString)) {
                val tempList: ArrayList<Brand> = ArrayList()
                for (wp in filterList) {
                    val tokenMatchPercent =
                        FuzzySearch.tokenSetPartialRatio(filterString.toString(), wp.brandName)
                    // A token-set partial ratio above 70 on the brand name keeps the brand.
                    // Otherwise the manufacturer name is tried against the same threshold, so a
                    // query that matches only the maker still lists the brand.
                    if (tokenMatchPercent > 70) {
                        tempList.add(wp)
                    } else if (StringUtils.isNotBlank(wp.manufacturerName) && FuzzySearch.tokenSetPartialRatio(
                            filterString.toString(),
                            wp.manufacturerName
                        ) > 70) {
                            tempList.add(wp)
                    }
                }
                results.count = tempList.size
                results.values = tempList
            } else {
                synchronized(this) {
                    results.values = filterList
                    results.count = filterList.size
                }
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            try {
                // An empty result shows the no-results view in place of the list.
                if (results.count == 0) {
                    mNoResultsView.visibility = View.VISIBLE
                } else {
                    mNoResultsView.visibility = View.GONE
                }
                filteredBrands = results.values as ArrayList<Brand>
                notifyDataSetChanged()
                brandSearchListListener.publishResultsCalled()
            } catch (e: Exception) {
                // Failures while publishing results are ignored
            }
        }
    }
}
