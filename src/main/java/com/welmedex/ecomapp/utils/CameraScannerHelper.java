package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.card.payment.CardIOActivity;

/**
 * Starts the card.io camera scanner for a credit card; the result comes back to the fragment's
 * onActivityResult with request code 5003.
 */
public class CameraScannerHelper {

    public static final int CREDIT_CARD_SCAN_REQUEST_CODE = 5003;

    /**
     * Expiry is required, while CVV and postal code are not asked for. Manual entry is hidden, so
     * only a camera scan can finish. The scan is started from the fragment so that the fragment's
     * onActivityResult gets the result.
     */
    public static void startCreditCardScanner(Fragment fragment, Activity activity) {
        Intent scanIntent = new Intent(activity, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        fragment.startActivityForResult(scanIntent, CREDIT_CARD_SCAN_REQUEST_CODE);
    }
}
