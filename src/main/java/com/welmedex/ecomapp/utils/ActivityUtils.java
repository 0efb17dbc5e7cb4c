/*
 * Builds the app's error dialogs, reads optional strings from bundles, and reports the device's
 * most recent known position as text. getLatitude and getLongitude each run their own lookup
 * through getLastKnownLocation. That lookup gives null without a granted location permission, and
 * otherwise picks the newest fix among the enabled providers.
 */
package com.welmedex.ecomapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Screen helpers: the app's error dialog, bundle reads and the device's last known position.
 */
public class ActivityUtils {

    /** An error dialog with an OK button that dismisses it; the caller shows it. */
    public static AlertDialog getErrorDialog(Context context, String message) {
        // Passes a null title, so the dialog shows only the message.
        return getErrorDialog(context, null, message);
    }

    public static AlertDialog getErrorDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        // A null title leaves the builder's title unset.
        if (title != null) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /**
     * A null bundle gives the default, and Bundle.getString also gives it when the key is absent
     * or mapped to null.
     */
    public static String getBundleString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getString(key, defaultValue);
    }

    /** The latitude of the last known position, or null when there is none or no permission. */
    public static String getLatitude(Activity activity) {
        Location location = getLastKnownLocation(activity);
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    public static String getLongitude(Activity activity) {
        Location location = getLastKnownLocation(activity);
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    private static Location getLastKnownLocation(Activity activity) {
        // Either fine or coarse permission is enough; lacking both, or a null activity, gives
        // null.
        if (activity == null
                || (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the largest time. For example, a GPS fix at 1000 ms and a network
            // fix at 5000 ms gives the network one, and equal times keep the provider seen first.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
