// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// how the wallet should tokenize the card.
package com.google.android.gms.wallet;

public final class PaymentMethodTokenizationParameters {
    // Builder is an inner class as in the library (its own clients' class files say so).
    public static Builder newBuilder() {
        return new PaymentMethodTokenizationParameters().new Builder();
    }

    /**
     * Type and parameters are dropped here, unlike the library.
     */
    public final class Builder {
        public Builder setPaymentMethodTokenizationType(int type) {
            return this;
        }

        public Builder addParameter(String name, String value) {
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return PaymentMethodTokenizationParameters.this;
        }
    }
}
