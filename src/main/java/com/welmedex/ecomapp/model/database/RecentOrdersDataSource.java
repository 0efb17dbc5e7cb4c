/*
 * Stores and reads the number and status of orders in the recent_orders table. getInstance lazily
 * makes one shared instance from App.context. open() must be called before createOrder,
 * updateOrder, getOrder or getAllOrders, because they use the database field, which is null until
 * open() runs and again after close(). toValues and toOrder convert between Order and rows, and
 * both touch only the number and status columns.
 */
package com.welmedex.ecomapp.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Order;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders the customer has seen, by order number, with the status they had when seen; an order
 * whose status has not changed since counts as viewed.
 */
public class RecentOrdersDataSource {

    private static RecentOrdersDataSource instance;

    /**
     * Each instance owns its own helper, so this class and MessagesDataSource reach the same file
     * through separate helpers.
     */
    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    RecentOrdersDataSource(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static synchronized RecentOrdersDataSource getInstance() {
        if (instance == null) {
            instance = new RecentOrdersDataSource(App.context);
        }
        return instance;
    }

    public synchronized void open() {
        // Fetches a handle only when none is held or the held one was closed, so repeated calls
        // while open reuse it.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
    }

    public synchronized void close() {
        helper.close();
        // Clearing the field makes the next open() fetch a fresh handle instead of reusing the
        // closed one.
        database = null;
    }

    public void createOrder(Order order) {
        // Order number is the primary key, so inserting a number already stored makes insert
        // return -1 without throwing and leaves the old row; use updateOrder for a known order.
        database.insert(DatabaseHelper.TABLE_RECENT_ORDERS, null, toValues(order));
    }

    public void updateOrder(Order order) {
        // Matches on order number; if no row has it, nothing is written and no row is added.
        database.update(DatabaseHelper.TABLE_RECENT_ORDERS, toValues(order),
                DatabaseHelper.COLUMN_ORDER_NUMBER + " = ?", new String[]{order.orderNumber});
    }

    /**
     * The stored order with this number (number and status only), or null.
     */
    public Order getOrder(String orderNumber) {
        // The cursor is closed by try-with-resources whether or not a row is found.
        try (Cursor cursor = database.query(DatabaseHelper.TABLE_RECENT_ORDERS, COLUMNS,
                DatabaseHelper.COLUMN_ORDER_NUMBER + " = ?", new String[]{orderNumber}, null, null, null)) {
            // The primary key allows at most one matching row, so only the first is read.
            return cursor.moveToFirst() ? toOrder(cursor) : null;
        }
    }

    public Map<String, Order> getAllOrders() {
        Map<String, Order> orders = new HashMap<>();
        // Keyed by order number; an empty table yields an empty map, never null.
        try (Cursor cursor = database.query(DatabaseHelper.TABLE_RECENT_ORDERS, COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Order order = toOrder(cursor);
                orders.put(order.orderNumber, order);
            }
        }
        return orders;
    }

    /**
     * This order fixes the indexes toOrder reads: index 0 is the number and index 1 the status.
     */
    private static final String[] COLUMNS = {DatabaseHelper.COLUMN_ORDER_NUMBER, DatabaseHelper.COLUMN_ORDER_STATUS};

    private static ContentValues toValues(Order order) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_ORDER_NUMBER, order.orderNumber);
        values.put(DatabaseHelper.COLUMN_ORDER_STATUS, order.orderStatus);
        return values;
    }

    /**
     * Builds a new Order with only the two stored fields set; every other field keeps its default.
     */
    private static Order toOrder(Cursor cursor) {
        Order order = new Order();
        order.orderNumber = cursor.getString(0);
        order.orderStatus = cursor.getString(1);
        return order;
    }
}
