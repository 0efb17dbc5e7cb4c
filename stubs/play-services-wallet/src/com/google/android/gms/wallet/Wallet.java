// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// the API, whose client never connects (see UnavailableApi), so no wallet request is ever made; the requests
// below are accepted and answered by nothing.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Wallet {
    public static final Api<WalletOptions> API = UnavailableApi.create("Wallet.API");
    public static final Payments Payments = new Payments();

    public static final class WalletOptions implements Api.ApiOptions.HasOptions {
        public static final class Builder {
            /**
             * Environment and theme are dropped here; the library's options keep them.
             */
            public Builder setEnvironment(int environment) {
                return this;
            }

            public Builder setTheme(int theme) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }

    public static final class Payments {
        public void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        }

        public void changeMaskedWallet(GoogleApiClient client, String googleTransactionId,
                                       String merchantTransactionId, int requestCode) {
        }

        public void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
        }
    }
}
