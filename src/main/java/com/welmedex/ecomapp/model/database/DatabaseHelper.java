/*
 * SQLiteOpenHelper that creates and versions the ecomapp.db file with one table keyed by order
 * number. The table and column names are package-visible, so the data sources in this package
 * build their queries from them.
 */
package com.welmedex.ecomapp.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database, holding the orders the customer has seen.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    static final String TABLE_RECENT_ORDERS = "recent_orders";
    static final String COLUMN_ORDER_NUMBER = "order_number";
    static final String COLUMN_ORDER_STATUS = "order_status";

    private static final String DATABASE_NAME = "ecomapp.db";
    /**
     * Raising this number makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RECENT_ORDERS + " (" + COLUMN_ORDER_NUMBER + " TEXT PRIMARY KEY, "
                + COLUMN_ORDER_STATUS + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored row: the table is dropped and onCreate rebuilds
        // it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_ORDERS);
        onCreate(db);
    }
}
