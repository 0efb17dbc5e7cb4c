/*
 * Checks RecentOrdersDataSource, the local store of seen orders, under Robolectric: the source is
 * opened before use and closed after, orders are keyed by order number, and an update replaces the
 * stored status instead of adding a second entry.
 */
package com.welmedex.ecomapp.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welmedex.ecomapp.model.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Seen orders are stored once per order number, with the status they had when last seen. */
@RunWith(RobolectricTestRunner.class)
public class RecentOrdersDataSourceTest {

    private static Order order(String number, String status) {
        Order order = new Order();
        order.orderNumber = number;
        order.orderStatus = status;
        return order;
    }

    @Test
    public void storesAndUpdatesTheSeenStatusPerOrderNumber() {
        RecentOrdersDataSource ds = new RecentOrdersDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        ds.createOrder(order("1001", "Processing"));
        // The apostrophe in this number checks that it is stored and found unchanged, both by
        // getOrder and as a key of getAllOrders.
        ds.createOrder(order("O'1002", "Shipped"));

        assertEquals("Shipped", ds.getOrder("O'1002").orderStatus);
        // A number that was never stored gives null, not an empty order.
        assertNull(ds.getOrder("1003"));

        ds.updateOrder(order("1001", "Delivered"));
        Map<String, Order> orders = ds.getAllOrders();
        assertEquals(2, orders.size());
        assertEquals("Delivered", orders.get("1001").orderStatus);
        assertEquals("Shipped", orders.get("O'1002").orderStatus);
        ds.close();
    }
}
