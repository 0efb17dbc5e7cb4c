package com.welmedex.ecomapp.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmedex.ecomapp.utils.MMLogger;

/**
 * Registered when a request finds the device offline; logs each later connectivity change, so the
 * log shows when the connection came back.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    public static ConnectionChangeReceiver newInstance() {
        return new ConnectionChangeReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network: offline.
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected and is logged as
        // restored.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        MMLogger.logInfo("EcomApp", isConnected ? "Connectivity restored" : "Connectivity lost");
    }
}
