// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// the card behind a wallet: its type and its last digits.
package com.google.android.gms.wallet;

public final class InstrumentInfo {
    /**
     * Never set here, so both getters give null.
     */
    private String instrumentType;
    private String instrumentDetails;

    public String getInstrumentType() {
        return instrumentType;
    }

    public String getInstrumentDetails() {
        return instrumentDetails;
    }
}
