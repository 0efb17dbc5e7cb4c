// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// tells the wallet how a transaction ended.
package com.google.android.gms.wallet;

public final class NotifyTransactionStatusRequest {
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Drops both values, unlike the library's builder.
     */
    public static final class Builder {
        public Builder setGoogleTransactionId(String value) {
            return this;
        }

        public Builder setStatus(int value) {
            return this;
        }

        public NotifyTransactionStatusRequest build() {
            return new NotifyTransactionStatusRequest();
        }
    }
}
