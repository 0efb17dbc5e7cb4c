package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.ProductSearchListFragment;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.view.ProductSearchListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Brand list with alphabetical section index and a substring filter limited to the current brand
 * family.
 */
public class ProductSearchListAdapter extends ArrayAdapter<Brand> implements SectionIndexer, Filterable {

    public List<Brand> brands = new ArrayList<>();
    public List<Brand> allBrands = new ArrayList<>();
    private String[] sections;
    private HashMap<String, Integer> alphaIndexer;
    private final Activity mActivity;
    private final ProductSearchListFragment.BrandSearchListListener brandSearchListListener;
    private String brandFamily;
    private Filter filter;

    public ProductSearchListAdapter(Activity activity, ProductSearchListFragment.BrandSearchListListener listener) {
        super(activity, R.layout.product_search_list_item);
        mActivity = activity;
        alphaIndexer = new HashMap<>();
        brandSearchListListener = listener;
    }

    /**
     * Point brands and allBrands at the same list, then rebuild the sections from the first letter
     * of each name.
     */
    public void updateSectionIndexerInfo(List<Brand> brandsList) {
        assert brandsList != null;
        brands = brandsList;
        allBrands = brandsList;
        if (alphaIndexer != null) {
            alphaIndexer.clear();
        } else {
            alphaIndexer = new HashMap<>();
        }
        // Now we need to update the list of sections and indices
        // Here I assume that if the list is updated then it is completely
        // replaced so we simply start over. We could more intelligently
        // manage this in a production application based on different usage
        // scenarios and the actual size of the underlying list to avoid
        // quadractics behavior as the list size grows and is updated.
        if (null != brands) {
            int listSize = brands.size();
            for (int i = 0; i < listSize; i++) {
                Brand brand = brands.get(i);
                // Throws on an empty brandName; only the first character, upper-cased, keys a
                // section.
                String name = brand.brandName.substring(0, 1);
                name = name.toUpperCase(Locale.US);
                // Keep the first position per letter, so the map gives where each section starts
                // in list order.
                if (!(alphaIndexer.containsKey(name))) {
                    alphaIndexer.put(name, i);
                }
            }
            // Now we have a hash of all the sections letters/names and their
            // positions. We need to turn that list into a string array so that
            // we can later return subsets. Since we will only need to do this
            // once as long as the underlying data is not changed its safe to
            // stall just the array version here for easy access later.
            Set<String> sectionLetters = alphaIndexer.keySet();
            // Create a list from the set to sort
            ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
            // Sections are sorted alphabetically, so the mapped positions ascend only if brands is
            // already sorted by name.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sectionList.toArray(sections);
        }
    }

    @Override
    public int getCount() {
        return brands != null ? brands.size() : 0;
    }

    @Override
    public Brand getItem(int position) {
        return brands == null ? null : brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 when the position has no brand or the brandId is not numeric.
        long id = -1;
        try {
            id = Long.valueOf(brands.get(position).brandId);
        } catch (NullPointerException | NumberFormatException ignored) {
        }
        return id;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ProductSearchListItemView returnView;
        if (convertView == null) {
            returnView = new ProductSearchListItemView(mActivity, ScreenUtils.isTablet(mActivity));
        } else {
            returnView = (ProductSearchListItemView) convertView;
        }

        if (brands != null) {
            returnView.updateView(brands.get(position));
        }

        return returnView;
    }

    @Override
    public int getPositionForSection(int section) {
        // sections is null until updateSectionIndexerInfo has run, so this throws before then.
        if (section < 0 || section >= sections.length) {
            return 0;
        }
        return (alphaIndexer.get(sections[section]));
    }

    /**
     * Returns the last section whose start is at or before position; a position before every start
     * gives -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        int i;
        for (i = 0; i < sections.length; i++) {
            if (position < alphaIndexer.get(sections[i])) {
                return (i - 1);
            }
        }
        return (i - 1);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MangaNameFilter();
        }
        return filter;
    }

    /**
     * Re-runs the filter with an empty constraint, so the list becomes every brand of the new
     * family.
     */
    public void filterBrandsWithFamily(String brandFamily) {
        this.brandFamily = brandFamily;
        this.getFilter().filter("");
        notifyDataSetChanged();
    }

    private class MangaNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint must not be null here; it would throw before the null check below.
            constraint = constraint.toString().toLowerCase(Locale.US);
            List<Brand> brands = BrandHelper.getBrandsWithFamily(brandFamily);

            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<Brand> filt = new ArrayList<>();
                int count = brands.size();
                for (int i = 0; i < count; i++) {
                    Brand brand = brands.get(i);
                    if (brand.brandName.toLowerCase(Locale.US).contains(constraint)) {
                        filt.add(brand);
                    }
                }
                result.count = filt.size();
                result.values = filt;
            } else {
                synchronized (this) {
                    result.values = brands;
                    result.count = brands.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces brands with the filtered list and rebuilds sections and alphaIndexer from
            // it, keeping allBrands as it was.
            brands = (ArrayList<Brand>) results.values;
            if (brands != null) {
                List<Brand> unfiltered = allBrands;
                updateSectionIndexerInfo(brands);
                allBrands = unfiltered;
            }
            notifyDataSetChanged();
            // clear and addAll refresh ArrayAdapter's own copy; getCount and getItem still read
            // brands.
            clear();
            if (brands != null) {
                addAll(brands);
            }
            notifyDataSetInvalidated();
            brandSearchListListener.publishResultsCalled();
        }
    }
}
