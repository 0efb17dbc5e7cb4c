/*
 * Supplies a list view with rows for a publicly settable list of scheduled auto reorders. It
 * builds or reuses an AutoReorderListItemView for each row, fills it from the matching
 * AutoReorder, and shows a null list as empty.
 */
package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmedex.ecomapp.model.AutoReorder;
import com.welmedex.ecomapp.view.AutoReorderListItemView;

import java.util.List;

/**
 * Adapter for AutoReorder list items
 */
public class AutoReorderListAdapter extends BaseAdapter {

    /**
     * List of scheduled auto reorders
     */
    public List<AutoReorder> mReorderList;

    /**
     * Activity context
     */
    private Context mContext;

    /**
     * Constructor for the adapter
     * @param context activity context
     */
    public AutoReorderListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list, which is the state until mReorderList is assigned, counts as zero rows, so
        // the list view asks for no items.
        if (mReorderList == null) return 0;
        return mReorderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReorderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, so reorders that are equal by equals get the same
        // id.
        return mReorderList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoReorderListItemView returnView;
        if (convertView == null) {
            returnView = new AutoReorderListItemView(mContext);
        } else {
            // A recycled row is cast back to AutoReorderListItemView, the only view type this
            // adapter creates.
            returnView = (AutoReorderListItemView) convertView;
        }
        if (mReorderList != null) {
            returnView.updateView(mReorderList.get(position));
        }
        return returnView;
    }
}
