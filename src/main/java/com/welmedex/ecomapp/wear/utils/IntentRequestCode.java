/*
 * Distinct request codes for the two reorder activity PendingIntents.
 */
package com.welmedex.ecomapp.wear.utils;

public class IntentRequestCode {
    public static final int REORDER_REMINDER = 6001;
    public static final int REORDER_PRIMARY_USER_REMINDER = 6002;
}
