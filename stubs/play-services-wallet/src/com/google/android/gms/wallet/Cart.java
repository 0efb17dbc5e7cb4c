// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// the cart a full wallet pays for.
package com.google.android.gms.wallet;

public final class Cart {
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Drops every value given, unlike the library's builder.
     */
    public static final class Builder {
        public Builder setCurrencyCode(String value) {
            return this;
        }

        public Builder setTotalPrice(String value) {
            return this;
        }

        public Cart build() {
            return new Cart();
        }
    }
}
