package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for auto completing phone numbers, based on the current user's phone number.
 * Formats the number with PhoneNumberUtils before offering it.
 */
public class AutoCompletePhoneAdapter extends BaseAdapter implements Filterable {

    /**
     * List of possible results.
     */
    public List<String> items = new ArrayList<>();

    /**
     * Context from activity that uses Adapter.
     */
    private final Context context;

    /**
     * Constructs adapter.
     * @param context Context to use to create views.
     */
    public AutoCompletePhoneAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // items becomes null when a filter pass caught a NullPointerException, because then
        // FilterResults.values is never set; this guard keeps the dropdown empty instead of
        // crashing.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Two identical formatted numbers would share an id; the list here holds at most one
        // entry.
        return this.items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line,
                    null);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(items.get(position));

        // Top and bottom padding are reset to 4dp on every bind, so recycled rows keep the same
        // height; left and right keep the layout's values.
        convertView.setPadding(convertView.getPaddingLeft(),
                AndroidUtils.convertDpToPixel(4.0F, context),
                convertView.getPaddingRight(),
                AndroidUtils.convertDpToPixel(4.0F, context));


        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Address1Filter();
    }

    class Address1Filter extends Filter {

        /**
         * Checks current user's phone number and returns the matching results when user starts
         * to type numbers.
         * @param constraint text typed so far
         * @return list containing only 1 phone number from the user's account info.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            try {
                List<String> matchingPhoneNumbers = new ArrayList<>();
                TelephonyManager tMgr =(TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE);
                String phone = tMgr.getLine1Number();
                if (phone != null) {
                    // A leading "+" is dropped so the next check can see a bare 11-digit number.
                    if (phone.startsWith("+")) {
                        phone = phone.substring(1, phone.length());
                    }
                    // An 11-digit number starting with country code 1 is cut to its 10 digits,
                    // e.g. "15551234567" becomes "5551234567" before formatting.
                    if (phone.length() == 11 && phone.startsWith("1")) {
                        phone = phone.substring(1, phone.length());
                    }
                    phone = PhoneNumberUtils.formatNumber(phone);
                    // Only offered when the formatted number starts with the typed text, so the
                    // user has to type the same separators the formatter produces.
                    if (phone.startsWith(constraint.toString())) {
                        matchingPhoneNumbers.add(phone);
                    }
                }
                filterResults.values = matchingPhoneNumbers;
                filterResults.count = matchingPhoneNumbers.size();

            } catch (NullPointerException e) {}

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This can assign null (see getCount), which getItem and getView do not guard against.
            items = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
