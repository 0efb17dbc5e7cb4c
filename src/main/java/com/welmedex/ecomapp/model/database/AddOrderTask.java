/*
 * Writes orders into the recent-orders data source off the main thread, one at a time.
 */
package com.welmedex.ecomapp.model.database;

import android.os.AsyncTask;

import com.welmedex.ecomapp.model.Order;

public class AddOrderTask extends AsyncTask<Order, Void, Void> {

	@Override
	protected Void doInBackground(Order... orders) {

        RecentOrdersDataSource ds = RecentOrdersDataSource.getInstance();
        ds.open();

		for (int i = 0; i < orders.length; i++) {
            // An existing row with this order number is updated; otherwise a new one is created.
            Order order = ds.getOrder(orders[i].orderNumber);

            if (order != null) {
                ds.updateOrder(orders[i]);
            } else {
                ds.createOrder(orders[i]);
            }
        }

        return null;
	}

}
