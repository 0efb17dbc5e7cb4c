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
import com.welmedex.ecomapp.model.places.Prediction;
import com.welmedex.ecomapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Suggests street addresses for an address line 1 field: the address of the device's last known
 * location first, then the customer's saved addresses, those starting with the typed text. Each
 * suggestion's terms are street, city, state and country, the country last, as the forms read them.
 */
public class AutoCompleteAddress1Adapter extends BaseAdapter implements Filterable {

    /**
     * The whole list is replaced by publishResults rather than edited, and getCount treats null as
     * empty.
     */
    public List<Prediction> items = new ArrayList<>();

    private final Context context;
    /**
     * This is read only when a filter runs, so setLastLocation affects the next round of
     * suggestions, not the ones already shown.
     */
    private Location lastLocation;

    public AutoCompleteAddress1Adapter(Context context) {
        this(context, null);
    }

    public AutoCompleteAddress1Adapter(Context context, Location lastLocation) {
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
    public Prediction getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the displayed text, and the filter keeps no two items with the
        // same description.
        return items.get(position).description.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).description);
        return convertView;
    }

    /**
     * A blank street makes the address unusable and returns null, which the filter later drops.
     * Blank city, state or country values are left out of the terms. For example, ("12 Main St",
     * "Springfield", "", "United States") gives three terms and the description "12 Main St,
     * Springfield, United States".
     */
    private static Prediction predictionOf(String street, String city, String state, String country) {
        if (StringUtils.isBlank(street)) {
            return null;
        }
        Prediction prediction = new Prediction();
        prediction.terms = new ArrayList<>();
        for (String value : Arrays.asList(street, city, state, country)) {
            if (StringUtils.isNotBlank(value)) {
                Prediction.Term term = new Prediction.Term();
                term.value = value;
                prediction.terms.add(term);
            }
        }
        StringBuilder description = new StringBuilder();
        for (Prediction.Term term : prediction.terms) {
            // The separator goes only before the second and later terms, so there is no leading
            // comma.
            description.append(description.length() > 0 ? ", " : "").append(term.value);
        }
        prediction.description = description.toString();
        return prediction;
    }

    private static Prediction predictionOf(Address address) {
        // The house number is placed before the street name when the geocoder supplies one, for
        // example "12" and "Main St" give "12 Main St".
        String street = address.getSubThoroughfare() != null ? address.getSubThoroughfare() + " " + address.getThoroughfare() : address.getThoroughfare();
        return predictionOf(street, address.getLocality(), address.getAdminArea(), address.getCountryName());
    }

    private static Prediction predictionOf(ShippingAddress shippingAddress) {
        com.welmedex.ecomapp.model.Address address = shippingAddress.address;
        if (address == null) {
            return null;
        }
        // Saved addresses are in the United States unless they name another country.
        String country = StringUtils.isBlank(address.country) || address.country.equalsIgnoreCase("US") || address.country.equalsIgnoreCase("USA") ? "United States" : address.country;
        // The saved address1 is the street, so a saved address with a blank first line gives no
        // suggestion.
        return predictionOf(address.address1, address.city, address.state, country);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /** A picked suggestion fills the field with its street. */
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // predictionOf never returns a prediction with a blank street, so terms is never
                // empty here and its first term is always the street.
                return ((Prediction) resultValue).terms.get(0).value;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimming and lowercasing make the match case-insensitive. A null constraint
                // becomes "", which every description starts with, so all candidates are offered.
                String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
                List<Prediction> candidates = new ArrayList<>();
                // The field is copied into a local so that a concurrent setLastLocation cannot
                // change it between the null check and its use.
                Location location = lastLocation;
                if (location != null && Geocoder.isPresent()) {
                    try {
                        // Asks for at most one address, and the lookup blocks, which is acceptable
                        // here because it runs on the Filter's worker thread.
                        List<Address> found = new Geocoder(context, Locale.US).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            candidates.add(predictionOf(found.get(0)));
                        }
                    } catch (Exception e) {
                        // No geocoding result: only the saved addresses are suggested.
                    }
                }
                if (App.customer != null && App.customer.shippingAddresses != null) {
                    for (ShippingAddress shippingAddress : App.customer.shippingAddresses) {
                        candidates.add(predictionOf(shippingAddress));
                    }
                }
                ArrayList<Prediction> options = new ArrayList<>();
                List<String> descriptions = new ArrayList<>();
                for (Prediction candidate : candidates) {
                    // The match is a prefix of the whole description, so typing "12 m" matches "12
                    // Main St, Springfield". Duplicates are compared by exact description, which
                    // keeps the first copy, so the geocoded address wins over an identical saved
                    // one.
                    if (candidate != null && candidate.description.toLowerCase(Locale.US).startsWith(typed) && !descriptions.contains(candidate.description)) {
                        options.add(candidate);
                        descriptions.add(candidate.description);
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
                // This runs on the UI thread after filtering, so items is only replaced there.
                items = (List<Prediction>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
