package com.welmedex.ecomapp.utils;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.welmedex.ecomapp.application.App;

/**
 * Opens the app's SnappyDB database for one piece of work and closes it again.
 */
public class DatabaseUtils {

    /**
     * Runs the method's database work on an open database, then its execute(); a database error
     * goes to onSnappyDbException instead. Calls are serialized, since the database can only be
     * open once at a time.
     */
    public static synchronized void accessSnappyDB(PassableMethod method) {
        DB snappyDB = null;
        try {
            snappyDB = DBFactory.open(App.context);
            method.executeOnSnappyDB(snappyDB);
            // execute() runs only if executeOnSnappyDB finished without a database error, and it
            // still runs while the database is open.
            method.execute();
        } catch (SnappydbException exception) {
            method.onSnappyDbException(exception);
        } finally {
            // The database is closed whatever happened, and a close failure is only logged.
            // Exceptions other than SnappydbException reach the caller after the close.
            try {
                if (snappyDB != null && snappyDB.isOpen()) {
                    snappyDB.close();
                }
            } catch (SnappydbException exception) {
                MMLogger.logError("EcomApp", "Cannot close SnappyDB", exception);
            }
        }
    }
}
