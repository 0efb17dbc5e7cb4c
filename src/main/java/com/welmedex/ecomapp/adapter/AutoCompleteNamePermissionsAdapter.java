/*
 * Offers a single fixed dropdown row labelled "Import your name" to an auto-complete field,
 * whatever the user types. getView shows that label in the platform one-line dropdown layout,
 * reusing a recycled view when one is given. The filter hands back the current array unchanged, so
 * the row stays offered for any input.
 */
package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welmedex.ecomapp.utils.AndroidUtils;

public class AutoCompleteNamePermissionsAdapter extends BaseAdapter implements Filterable {

    String[] items = {"Import your name"};

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        // Every position yields an empty string, so the only content of the row is the label drawn
        // in getView.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, null);
        }

        TextView contactNameTextView = (TextView) convertView.findViewById(android.R.id.text1);
        contactNameTextView.setText(items[position]);

        // Top and bottom padding of 8dp is applied on every bind, and the left and right padding
        // from the layout are kept.
        convertView.setPadding(convertView.getPaddingLeft(), AndroidUtils.convertDpToPixel(8, context), convertView.getPaddingRight(), AndroidUtils.convertDpToPixel(8, context));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new FilterImpl();
    }

    class FilterImpl extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            filterResults.values = items;
            filterResults.count = items.length;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                items = (String[]) results.values;

                notifyDataSetChanged();
            } catch(NullPointerException npe) { // Ignored

            }
        }
    }

}
