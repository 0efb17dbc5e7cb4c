// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// the buyer's wallet as the wallet hands it over in an activity result; as no wallet request is ever made, none is
// handed over here.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class MaskedWallet implements Parcelable {
    private UserAddress buyerBillingAddress;
    private UserAddress buyerShippingAddress;
    private String googleTransactionId;
    private String merchantTransactionId;
    private InstrumentInfo[] instrumentInfos;
    private String[] paymentDescriptions;
    private String email;

    public UserAddress getBuyerBillingAddress() {
        return buyerBillingAddress;
    }

    public UserAddress getBuyerShippingAddress() {
        return buyerShippingAddress;
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public InstrumentInfo[] getInstrumentInfos() {
        return instrumentInfos;
    }

    public String[] getPaymentDescriptions() {
        return paymentDescriptions;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
