// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// a request for the buyer's masked wallet.
package com.google.android.gms.wallet;

public final class MaskedWalletRequest {
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Drops every value given, unlike the library's builder.
     */
    public static final class Builder {
        public Builder setMerchantName(String value) {
            return this;
        }

        public Builder setPhoneNumberRequired(boolean value) {
            return this;
        }

        public Builder setShippingAddressRequired(boolean value) {
            return this;
        }

        public Builder setCurrencyCode(String value) {
            return this;
        }

        public Builder setEstimatedTotalPrice(String value) {
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters value) {
            return this;
        }

        public MaskedWalletRequest build() {
            return new MaskedWalletRequest();
        }
    }
}
