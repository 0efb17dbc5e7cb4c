package com.welmedex.ecomapp.utils;

/**
 * Endpoints of the card authentication (Cardinal Centinel) service used for PayPal card checks.
 */
public class PaypalConstants {

    private static final String CARDINAL_TEST_URL = "https://centineltest.cardinalcommerce.com/maps/txns.asp";
    private static final String CARDINAL_PRODUCTION_URL = "https://paypal.cardinalcommerce.com/maps/txns.asp";

    /** The test service while the app logs in development mode, the live one otherwise. */
    public static String getPayPalCardinalURL() {
        // Any mode other than DEVELOPMENT, not only a production one, gets the live service.
        return MMLogger.testMode == MMLogger.TestModes.DEVELOPMENT ? CARDINAL_TEST_URL : CARDINAL_PRODUCTION_URL;
    }
}
