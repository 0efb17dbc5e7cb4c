// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// the price of a Google Pay transaction, which Braintree's Google Pay request reads.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    private String currencyCode;
    private String totalPrice;
    private int totalPriceStatus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getTotalPriceStatus() {
        return totalPriceStatus;
    }

    public static final class Builder {
        private final TransactionInfo info = new TransactionInfo();

        public Builder setCurrencyCode(String currencyCode) {
            info.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            info.totalPrice = totalPrice;
            return this;
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            info.totalPriceStatus = totalPriceStatus;
            return this;
        }

        public TransactionInfo build() {
            return info;
        }
    }
}
