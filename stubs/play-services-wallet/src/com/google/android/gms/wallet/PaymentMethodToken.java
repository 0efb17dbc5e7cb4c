// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// the token a full wallet carries.
package com.google.android.gms.wallet;

public final class PaymentMethodToken {
    /**
     * Never set here, so getToken gives null.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
