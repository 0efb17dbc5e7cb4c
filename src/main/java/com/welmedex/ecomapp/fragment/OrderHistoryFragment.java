/*
 * Shows the customer's orders as a table, one row per order. onResume registers on the bus and
 * requests the history through RestSingleton, and the result arrives as an OrderHistoryAvailable
 * event; temporary customers skip the request and get the empty state at once. Each row is marked
 * bold when handleOrderStatusChange finds it unread against the locally cached order status. The
 * shared App.unreadOrderCount is reset on each load, raised once per unread row and lowered when
 * an unread order is opened, and it feeds the "Orders" tab label. Bus events reach this fragment
 * only between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.OrderHistoryAvailable;
import com.welmedex.ecomapp.events.UpdateCartBadgeEvent;
import com.welmedex.ecomapp.model.CachedOrderStatus;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.OrderHistoryTableRow;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;

public class OrderHistoryFragment extends ProgressFragment implements AnimateBack {
    private View mContentView;

    private TableLayout mOrderHistoryTable;

    /**
     * Kept across recreation through the "CURRENT_SIDE" key, written in onSaveInstanceState and
     * read back in onCreate.
     */
    private int mCurrentImageSide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentImageSide = savedInstanceState.getInt("CURRENT_SIDE");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before the request so the resulting OrderHistoryAvailable event can
        // reach orderHistoryAvailable.
        App.bus.register(this);
        getActivity().setTitle(R.string.order_history_title_text);
        if (!CustomerUtils.isTempCustomer()) {
            RestSingleton.getInstance().getOrderHistory();
        } else {
            showEmptyState();
        }

        // A non-null parent means the fragment is nested inside another fragment, and in that case
        // no page view is tracked here.
        if (getParentFragment() == null) {
            TrackingHelper.trackPage("Account Hub Orders");
        }

        App.bus.post(new UpdateCartBadgeEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContentView = inflater.inflate(R.layout.order_history, null, false);

        mOrderHistoryTable = (TableLayout) mContentView.findViewById(R.id.order_history_table);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content stays hidden behind the progress state until orderHistoryAvailable or
        // showEmptyState reveals it.
        setContentShown(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CURRENT_SIDE", mCurrentImageSide);
    }

    @Subscribe
    public void orderHistoryAvailable(OrderHistoryAvailable orderHistory) {
        // onDestroyView sets the table to null, so a result that arrives after the view is gone
        // falls through to the empty state instead of touching views.
        if (mOrderHistoryTable != null) {
            if (mOrderHistoryTable.getChildCount() > 1)
                mOrderHistoryTable.removeAllViews();

            // attachToRoot is true, so the header row is added straight into the table, ahead of
            // the order rows added in the loop below.
            LayoutInflater.from(getContext()).inflate(R.layout.order_history_table_header, mOrderHistoryTable, true);

            if (orderHistory.orders != null && orderHistory.orders.size() > 0) {
                setContentShown(true);
                mOrderHistoryTable.setVisibility(View.VISIBLE);

                // Reset before the loop because handleOrderStatusChange adds one for each unread
                // row, so the total reflects only this load.
                App.unreadOrderCount = 0;

                for (int i = 0; i < orderHistory.orders.size(); i++) {
                    final Order order = orderHistory.orders.get(i);
                    OrderHistoryTableRow row = new OrderHistoryTableRow(getActivity(), order);

                    handleOrderStatusChange(order, row);

                    // Odd indexes get the zebra background: rows 1 and 3 are striped, while rows 0
                    // and 2 use the theme's selectable background.
                    if ((i % 2) == 1) {
                        row.setBackgroundDrawable(getResources().getDrawable(R.drawable.zebra_row));
                    } else {
                        row.setBackgroundDrawable(AndroidUtils.getDrawableFromTheme(getActivity(), R.attr.selectableItemBackgroundCompat));
                    }

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleSelectedOrder(order);
                        }
                    });

                    mOrderHistoryTable.addView(row);
                }

                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                // For example, with 2 unread orders the second tab reads "Orders (2)", and with 0
                // it reads just "Orders". getTabAt(1) returns null if the activity's tab layout
                // has fewer than two tabs.
                tabLayout.getTabAt(1).setText("Orders" + (App.unreadOrderCount > 0 ? " (" + App.unreadOrderCount + ")" : ""));

                // The pager jumps to the orders page at most once per process, because
                // App.hasOrdersTabBeenShown is set first. The jump needs an unread order within
                // the last 14 days and is skipped when App.hasBranchIOEvent is true, although the
                // shown flag is still set.
                if (OrderHelper.hasUnreadOrderWithinSpecifiedDays(14, null) && !App.hasOrdersTabBeenShown) {
                    App.hasOrdersTabBeenShown = true;
                    if (!App.hasBranchIOEvent) {
                        ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
                        pager.setCurrentItem(1);

                        // The auto-launch event is tracked only when the arguments carry
                        // isAppLaunch set to true.
                        if (isAppLaunch()) {
                            TrackingHelper.trackEvent("AutoLaunchToOrdersTab");
                        }
                    }
                }
            } else {
                showEmptyState();
            }

        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        setContentShown(true);
        setContentEmpty(true);
    }

    private boolean isAppLaunch() {
        // Returns false when there are no arguments or the key is absent.
        return getArguments() != null && getArguments().getBoolean("isAppLaunch", false);
    }

    /**
     * Only orders dated within the last 30 days can become unread. If there is no cached status,
     * or either status string is empty, the order counts as unread and a new unread cache entry is
     * stored. With a usable cache entry, the order is unread when it was never read, or when its
     * status changed to anything other than "Deleted". Example: cached "Shipped" marked read,
     * server now "Delivered": the row is bolded and the cache becomes "Delivered" unread, so it
     * stays unread until it is tapped.
     */
    private void handleOrderStatusChange(Order order, OrderHistoryTableRow row) {
        CachedOrderStatus cachedOrderStatus = OrderHelper.findCachedOrderStatus(order.orderNumber, null);
        Calendar cal = Calendar.getInstance();
        // cal now holds the moment 30 days ago. The order date must fall strictly after it, and
        // unparseable dates are skipped entirely.
        cal.add(Calendar.DATE, -30); // highlight unread orders for 30 days

        if (DateFormatHelper.isDateValid(order.orderDate) && DateFormatHelper.getDate(order.orderDate)
                .after(cal.getTime())) {
            if (StringUtils.isNotEmpty(order.orderStatus) && cachedOrderStatus != null && StringUtils.isNotEmpty(cachedOrderStatus.mOrderStatus)) {
                boolean changeToOrderStatus = !cachedOrderStatus.mOrderStatus.equals(order.orderStatus);

                if (!cachedOrderStatus.mIsRead || (changeToOrderStatus && !order.orderStatus.equals("Deleted"))) {
                    App.unreadOrderCount += 1;
                    row.setRowBold(true);

                    if (changeToOrderStatus) {
                        cachedOrderStatus.mOrderStatus = order.orderStatus;
                        cachedOrderStatus.mIsRead = false;

                        OrderHelper.setCachedOrderStatus(cachedOrderStatus);
                    }
                }
            } else {
                App.unreadOrderCount += 1;
                row.setRowBold(true);

                OrderHelper.setCachedOrderStatus(new CachedOrderStatus(order.orderNumber, order.orderStatus, false, null));
            }
        }
    }

    public void handleSelectedOrder(Order order) {
        // Taps are ignored unless the fragment is visible.
        if (isVisible()) {
            CachedOrderStatus existingCachedOrderStatus = OrderHelper.findCachedOrderStatus(order.orderNumber, null);

            // The count drops only when the cached entry was still unread; after the first tap the
            // entry is stored as read, so repeat taps do not lower it again.
            if (existingCachedOrderStatus != null && !existingCachedOrderStatus.mIsRead) {
                App.unreadOrderCount -= 1;
            }

            // The status is recorded as read with the current time, so the next load sees no
            // change for this order unless the server status moves on.
            OrderHelper.setCachedOrderStatus(new CachedOrderStatus(order.orderNumber, order.orderStatus, true, new Date()));

            Bundle bundle = new Bundle();
            bundle.putString("OrderNumber", order.orderNumber);

            // The detail screen receives the order number under the "OrderNumber" key.
            FragmentNavigationManager.navigateToFragment(getActivity(), OrderHistoryDetailFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the table here is what orderHistoryAvailable checks for when a late result
        // arrives.
        mContentView = null;
        mOrderHistoryTable = null;
    }
}
