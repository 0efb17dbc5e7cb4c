/*
 * Sends log lines to Android's Log: breadcrumbs go out at info level under one fixed tag, and info
 * and error lines go under the caller's tag.
 */
package com.welmedex.ecomapp.utils;

import android.util.Log;

/**
 * The app's log: info and error lines, and breadcrumbs that trace what the user did.
 */
public class MMLogger {

    private static final String BREADCRUMB_TAG = "Breadcrumb";

    public enum TestModes {
        DEVELOPMENT, PRODUCTION
    }

    /**
     * PaypalConstants reads this to pick the test or live card service; it starts as PRODUCTION.
     */
    public static TestModes testMode = TestModes.PRODUCTION;

    public static void leaveBreadcrumb(String breadcrumb) {
        // String.valueOf turns a null message into the text "null".
        Log.i(BREADCRUMB_TAG, String.valueOf(breadcrumb));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
