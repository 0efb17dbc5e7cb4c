package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.view.DrawerRecentOrderListItemView;

import java.util.List;

/**
 * Drawer adapter for recent orders; with no orders it shows one disabled row holding the empty
 * message.
 */
public class RecentOrderDrawerAdapter extends BaseAdapter {
    public List<Order> mOrders;
    private final Context mContext;

    public RecentOrderDrawerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // If orders are null or empty, return 1, so that getView can be called in order to show empty view
        return mOrders == null || mOrders.size() == 0 ? 1 : mOrders.size();
    }

    @Override
    public Object getItem(final int position) {

        // Return null when orders are null or empty so that empty view is shown from getView
        return mOrders == null || mOrders.size() == 0 ? null : mOrders.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The empty-message row has id 0; orderNumber must parse
        // as a long.
        return mOrders == null || mOrders.size() == 0 ? 0 : Long.valueOf(mOrders.get(position).orderNumber);
    }

    @Override
    public boolean isEnabled(int position) {
        // Only real orders are clickable, so the empty-message row cannot be selected.
        return getItem(position) != null;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View returnView;
        if (position == 0 && getItem(position) == null) {
            // Show the empty view when there are no orders
            returnView = getEmptyView();
        } else {
            DrawerRecentOrderListItemView recentListItemView;
            // The empty view is not a DrawerRecentOrderListItemView, so it is never reused for an
            // order row.
            if (convertView == null || !(convertView instanceof DrawerRecentOrderListItemView)) {
                recentListItemView = new DrawerRecentOrderListItemView(mContext);
            } else {
                recentListItemView = (DrawerRecentOrderListItemView) convertView;
            }
            if (mOrders != null) {
                recentListItemView.updateView(mOrders.get(position));
            }
            returnView = recentListItemView;
        }

        return returnView;
    }

    public View getEmptyView() {
        // Inflated fresh each call with no parent, so it is never recycled.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text_view);
        emptyTextView.setText(R.string.recent_order_right_drawer_empty);
        return emptyView;

    }
}
