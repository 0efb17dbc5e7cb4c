/*
 * Checks network connectivity and rate-limits the offline error message through a timestamp kept
 * on App.
 */
package com.welmedex.ecomapp.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.welmedex.ecomapp.application.App

import java.util.Date

class ConnectionHelper {

    companion object {

        const val OFFLINE_CONNECTION_ERROR_COOLDOWN_SECONDS = 10L

        /**
         * Returns true only when the active network reports a cellular, Wi-Fi or Ethernet
         * transport. When there is no active network, the capabilities are null and the result is
         * false.
         */
        fun isOnline(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capabilities != null) {
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        return true
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        return true
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Returning true also records the current time, so callers should show the error whenever
         * this returns true.
         */
        fun shouldShowOfflineConnectionError(): Boolean {
            val currentDate = Date()
            if (App.lastOfflineConnectionShownDate != null) {
                val nextErrorAllowedDate = currentDate.time - App.lastOfflineConnectionShownDate.time
                // Whole seconds are compared after integer division. Example: 9.9 s after the last
                // error gives 9, so the call returns false; 10.2 s gives 10, so it returns true.
                if (nextErrorAllowedDate / 1000 < OFFLINE_CONNECTION_ERROR_COOLDOWN_SECONDS) {
                    return false
                }
            }
            App.lastOfflineConnectionShownDate = Date()
            return true
        }
    }
}
