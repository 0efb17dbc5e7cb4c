// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// where a shipping address may be.
package com.google.android.gms.wallet;

public final class ShippingAddressRequirements {
    /** Any country. */
    public java.util.ArrayList<String> getAllowedCountryCodes() {
        return new java.util.ArrayList<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public ShippingAddressRequirements build() {
            return new ShippingAddressRequirements();
        }
    }
}
