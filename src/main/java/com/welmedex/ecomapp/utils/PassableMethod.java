package com.welmedex.ecomapp.utils;

import com.snappydb.DB;
import com.snappydb.SnappydbException;

/**
 * Work to run on the app's SnappyDB database through DatabaseUtils.accessSnappyDB: the database
 * work itself, what to do when it fails, and what to run after it.
 */
public interface PassableMethod {

    /**
     * Throw SnappydbException to report failure; onSnappyDbException receives it.
     */
    void executeOnSnappyDB(DB snappyDB) throws SnappydbException;

    void onSnappyDbException(SnappydbException exception);

    void execute();
}
