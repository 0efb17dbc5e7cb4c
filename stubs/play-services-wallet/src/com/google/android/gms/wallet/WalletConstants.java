// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// its constants.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
    public static final int THEME_LIGHT = 1;
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;
}
