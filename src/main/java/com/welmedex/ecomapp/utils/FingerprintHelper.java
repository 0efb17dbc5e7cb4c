package com.welmedex.ecomapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.content.ContextCompat;

import com.welmedex.ecomapp.application.App;

/**
 * Fingerprint sign-in support: finds out whether the device can sign in with a fingerprint.
 */
public class FingerprintHelper {

    /**
     * Set by the caller before initFingerprint. Null makes fingerprint sign-in unavailable.
     */
    public FingerprintManager fingerprintManager;

    /**
     * Sets App.isFingerprintAvailable: the app may use the sensor, the device has one, and at
     * least one fingerprint is enrolled.
     */
    public void initFingerprint(Context context) {
        // && short-circuits, so the sensor queries run only when the manager exists and permission
        // is granted.
        App.isFingerprintAvailable = fingerprintManager != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }
}
