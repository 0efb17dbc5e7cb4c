package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A list of choices for a dialog, each shown with its icon (same position in both arrays) on its
 * left.
 */
public class ArrayAdapterIconified extends ArrayAdapter<String> {

    /**
     * Must have at least as many entries as items, or getView throws for the extra rows. A null
     * entry throws when unboxed.
     */
    private final Integer[] mIcons;

    public ArrayAdapterIconified(Context context, String[] items, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
        mIcons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setCompoundDrawablesWithIntrinsicBounds(mIcons[position], 0, 0, 0);
        // The padding is 12dp in pixels, e.g. 36 px at density 3.0.
        textView.setCompoundDrawablePadding((int) (12 * getContext().getResources().getDisplayMetrics().density));
        return view;
    }
}
