/*
 * Supplies drop-down suggestions of patient full names for an auto-complete field. The filter
 * builds "first last" strings from the patients of the global App.customer, keeps those that start
 * with the typed text, and publishes them into items, which getCount, getItem and getView then
 * read. Android's Filter runs performFiltering on a worker thread and publishResults on the UI
 * thread, so items is only replaced on the UI thread.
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
import com.welmedex.ecomapp.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteFullNameAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds the current suggestions; publishResults replaces the whole list reference rather than
     * editing it in place.
     */
    public List<String> items = new ArrayList<>();

    private final Context context;

    public AutoCompleteFullNameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows instead of failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the name's hash, so equal names would share an id; the filter already drops
        // duplicate names.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(android.R.layout.simple_dropdown_item_1line, null);
        }

        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));

        // Top and bottom padding are set to 8dp on every bind while the existing left and right
        // padding are kept.
        convertView.setPadding(convertView.getPaddingLeft(),
                AndroidUtils.INSTANCE.convertDpToPixel(8,context), convertView.getPaddingRight(),
                AndroidUtils.INSTANCE.convertDpToPixel(8, context));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A fresh filter is made on each call; it keeps no state of its own and writes its results
        // into this adapter's items.
        return new Address1Filter();
    }

    @SuppressWarnings("unchecked")
    class Address1Filter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<String> options = new ArrayList<>();

            if(App.customer!=null && App.customer.patients != null) {
                for (Patient patient : App.customer.patients) {
                    String fullName = patient.firstName + " " + patient.lastName;
                    // The match is a case-sensitive prefix test on the joined name, and a repeated
                    // name is added only once: typing "Ann" keeps "Ann Lee" but not "ann lee" or
                    // "Lee Ann".
                    if (fullName.startsWith(constraint.toString()) && !options.contains(fullName)) {
                        options.add(fullName);
                    }
                }
            }

            results.values = options;
            results.count = options.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // Swaps in the filtered list and tells the view to redraw with it.
                items = (List<String>) results.values;
                notifyDataSetChanged();
            } catch (NullPointerException e) {

            }
        }
    }
}
