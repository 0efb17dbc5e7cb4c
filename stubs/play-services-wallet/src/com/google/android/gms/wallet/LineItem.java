// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// one line of a cart, with its prices and quantity as text.
package com.google.android.gms.wallet;

public final class LineItem {
    /**
     * Never set here; every getter gives null.
     */
    private String totalPrice;
    private String unitPrice;
    private String quantity;

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getQuantity() {
        return quantity;
    }
}
