/*
 * Fills a city drop-down by rebuilding its suggestion list each time the text changes. The
 * Filter's performFiltering collects one value from the reverse-geocoded lastLocation and one from
 * each of App.customer's shipping addresses. The two valueOf methods pick which part of an address
 * is used. It keeps non-blank values that start with the typed text, without repeats, and
 * publishResults swaps them into items and refreshes the view.
 */
package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggests cities for a city field: the city of the device's last known location first, then the
 * cities of the customer's saved addresses, those starting with the typed text.
 */
public class AutoCompleteCityAdapter extends BaseAdapter implements Filterable {

    /**
     * This is replaced as a whole by publishResults, and getCount treats null as empty.
     */
    public List<String> items = new ArrayList<>();

    private final Context context;
    private Location lastLocation;

    public AutoCompleteCityAdapter(Context context) {
        this(context, null);
    }

    public AutoCompleteCityAdapter(Context context, Location lastLocation) {
        this.context = context;
        this.lastLocation = lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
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
        // The id is the hash of the suggested text, and the filter keeps no two identical strings.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }

    /** The value of an address this field suggests. */
    protected String valueOf(Address address) {
        return address.getLocality();
    }

    protected String valueOf(ShippingAddress shippingAddress) {
        // A shipping address without an address object yields null, which the filter drops as
        // blank.
        return shippingAddress.address == null ? null : shippingAddress.address.city;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimming and lowercasing make the match case-insensitive. A null constraint
                // becomes "", which offers every candidate.
                String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
                List<String> candidates = new ArrayList<>();
                // The field is copied into a local so that a concurrent setLastLocation cannot
                // change it between the null check and the geocoder call.
                Location location = lastLocation;
                if (location != null && Geocoder.isPresent()) {
                    try {
                        // Asks for at most one address, and the lookup blocks on the Filter's
                        // worker thread.
                        List<Address> found = new Geocoder(context, Locale.US).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            candidates.add(valueOf(found.get(0)));
                        }
                    } catch (Exception e) {
                        // No geocoding result: only the saved addresses are suggested.
                    }
                }
                if (App.customer != null && App.customer.shippingAddresses != null) {
                    for (ShippingAddress shippingAddress : App.customer.shippingAddresses) {
                        candidates.add(valueOf(shippingAddress));
                    }
                }
                ArrayList<String> options = new ArrayList<>();
                for (String candidate : candidates) {
                    // Blank or null values are skipped. The duplicate check is exact, so "Austin"
                    // twice is kept once, but "Austin" and "austin" are both kept. The geocoded
                    // city comes first because it was added first.
                    if (StringUtils.isNotBlank(candidate) && candidate.toLowerCase(Locale.US).startsWith(typed) && !options.contains(candidate)) {
                        options.add(candidate);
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
                // This runs on the UI thread, so items is only replaced there, and
                // notifyDataSetChanged redraws the drop-down.
                items = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
