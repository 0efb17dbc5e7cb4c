package com.evdedex.mobile.android;

import android.util.Log;

/**
 * The library's log: every line goes to the Android log under one tag.
 */
public class LPMobileLog {

    /**
     * Every line shares this tag, so filtering on LPMobile shows all of the library's output.
     */
    private static final String TAG = "LPMobile";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * The Throwable overloads log the stack trace along with the message.
     */
    public static void d(Throwable t) {
        Log.d(TAG, t.toString(), t);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }
}
