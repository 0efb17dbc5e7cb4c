/*
 * Runs on a background thread and keeps only the orders dated within the last 30 days. It marks an
 * order as viewed when the locally stored order with the same order number has the same status.
 * Back on the main thread, it posts the result to the app bus and then stores it in
 * App.recentOrders.
 */
package com.welmedex.ecomapp.model.database;

import android.os.AsyncTask;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.RecentOrdersAvailable;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.utils.DateFormatHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class GetOrdersTask extends AsyncTask<ArrayList<Order>, Void, ArrayList<Order>> {

    @Override
    protected ArrayList<Order> doInBackground(ArrayList<Order>... orderList) {
        ArrayList<Order> recentOrders = new ArrayList<>();
        // Only the first varargs array is read, and orders whose date fails isDateValid are
        // dropped before the date is parsed.
        for (Order order : orderList[0]) {
            if (DateFormatHelper.isDateValid(order.orderDate)) {
                // Day counts are truncated, so an order 30 days and 23 hours old still passes (30
                // <= 30), and a future date gives a negative count and is kept.
                if (daysSinceDate(DateFormatHelper.getDate(order.orderDate)) <= 30) {
                    recentOrders.add(order);
                }
            }
        }

        // The data source is opened before it is queried, and getAllOrders returns a map keyed by
        // order number.
        RecentOrdersDataSource dataSource = RecentOrdersDataSource.getInstance();
        dataSource.open();

        Map<String, Order> orders = dataSource.getAllOrders();
        for (Order order : recentOrders) {
            if (orders.containsKey(order.orderNumber)) {
                // If the status has changed since the stored copy, hasBeenViewed is left as it
                // was.
                if (orders.get(order.orderNumber).orderStatus.equals(order.orderStatus)) {
                    order.hasBeenViewed = true;
                }
            }
        }
        return recentOrders;
    }

    @Override
    protected void onPostExecute(ArrayList<Order> orders) {
        // Subscribers receive the event before App.recentOrders is replaced.
        App.bus.post(new RecentOrdersAvailable(orders));
        App.recentOrders = orders;
    }

    public int daysSinceDate(Date orderDate) {
        Date currentDate = new Date();
        // The millisecond difference is divided by 86,400,000 ms per day and truncated, so 36
        // hours gives 1.
        int diffInDays = (int) ((currentDate.getTime() - orderDate.getTime()) / (1000 * 60 * 60 * 24));
        return diffInDays;
    }
}
