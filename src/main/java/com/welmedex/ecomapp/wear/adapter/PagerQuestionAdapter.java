/*
 * Backs a wearable list with an array of answer strings, one centred text line per answer. The
 * position in the array is both the item and its id.
 */
package com.welmedex.ecomapp.wear.adapter;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The answers of a set-up question, one line each.
 */
public class PagerQuestionAdapter extends WearableListView.Adapter {
    private final Context mContext;
    private final String[] mOptions;

    public PagerQuestionAdapter(Context context, String[] options) {
        mContext = context;
        mOptions = options;
    }

    @Override
    public int getCount() {
        return mOptions.length;
    }

    @Override
    public Object getItem(int position) {
        return mOptions[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are unique only within one array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to TextView and has all of its styling applied again, so a
        // reused row looks the same as a new one.
        TextView textView = convertView != null ? (TextView) convertView : new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses sp units, so the text scales with the user's font
        // size setting.
        textView.setTextSize(20);
        textView.setText(mOptions[position]);
        return textView;
    }
}
