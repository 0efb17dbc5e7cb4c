/*
 * Offers autocomplete suggestions for a first-name field from the patients of App.customer. The
 * Filter from getFilter builds the matching list in performFiltering, off the UI thread, and
 * publishResults swaps it into items and notifies the dropdown, so getCount, getItem and getView
 * read the list published last. Picking a row passes it through convertResultToString, which keeps
 * the text before the first space.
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

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the customer's patients for a first-name field: each suggestion shows the full name
 * ("Jane Doe", so the screen can fill the last name too) and puts only the first name in the field.
 */
public class AutoCompleteFirstNameAdapter extends BaseAdapter implements Filterable {

    public List<String> items = new ArrayList<>();

    private final Context context;

    public AutoCompleteFirstNameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToParent false because the AdapterView attaches the row itself;
            // a recycled row skips this and only gets new text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> options = new ArrayList<>();
                // Trimmed and lowercased so matching ignores case and edge spaces: " Ja" becomes
                // "ja" and matches both "Jane" and "JACK". A null or empty constraint becomes "",
                // which every first name starts with, so it lists every patient with a non-blank
                // first name.
                String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                if (App.customer != null && App.customer.patients != null) {
                    for (Patient patient : App.customer.patients) {
                        String fullName = patient.fullName();
                        // Matching is on the first name alone, but the duplicate check is on the
                        // full name, so two patients named Jane Doe give one row while Jane Doe
                        // and Jane Roe give two.
                        if (StringUtils.isNotBlank(patient.firstName) && patient.firstName.toLowerCase().startsWith(typed)
                                && !options.contains(fullName)) {
                            options.add(fullName);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = options;
                results.count = options.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (List<String>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // For "Jane Doe" the field receives "Jane".
                return StringUtils.substringBefore((String) resultValue, " ");
            }
        };
    }
}
