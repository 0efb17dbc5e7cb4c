// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// a request for the buyer's full wallet.
package com.google.android.gms.wallet;

public final class FullWalletRequest {
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Drops every value given, unlike the library's builder.
     */
    public static final class Builder {
        public Builder setGoogleTransactionId(String value) {
            return this;
        }

        public Builder setCart(Cart value) {
            return this;
        }

        public FullWalletRequest build() {
            return new FullWalletRequest();
        }
    }
}
