package com.welmedex.ecomapp.utils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google API client connection that does not crash a screen that is going away.
 */
public class ConnectionUtils {

    /** Connects only while the activity is alive and the client is neither connected nor connecting. */
    public static void safeConnectGoogleApiClient(Activity activity, GoogleApiClient googleApiClient) {
        if (activity == null || activity.isFinishing() || googleApiClient == null) {
            return;
        }
        // Skipping a client that is already connected or connecting means repeated calls never
        // start a second connection.
        if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }
}
