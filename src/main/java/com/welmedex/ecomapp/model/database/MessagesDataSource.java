package com.welmedex.ecomapp.model.database;

import android.content.Context;

import com.welmedex.ecomapp.application.App;

/**
 * Access to the app's database for stored messages; the app only closes it when it terminates.
 */
public class MessagesDataSource {

    private static MessagesDataSource instance;

    private final DatabaseHelper helper;

    private MessagesDataSource(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Created once on first call with App.context, which must be set by then.
     */
    public static synchronized MessagesDataSource getInstance() {
        if (instance == null) {
            instance = new MessagesDataSource(App.context);
        }
        return instance;
    }

    /**
     * Closes the helper shared by all users of this instance.
     */
    public synchronized void close() {
        helper.close();
    }
}
