package com.welmedex.ecomapp.utils;

/**
 * Attribution events. The attribution SDK here only captures install referrers, so product views
 * are recorded in the app's log.
 */
public class KochavaHelper {

    public static void trackViewProductEvent(String brandId) {
        // A null brand id is logged as "View Product: null".
        MMLogger.leaveBreadcrumb("View Product: " + brandId);
    }
}
