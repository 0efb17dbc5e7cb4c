// Stands in for Play Services Identity (com.google.android.gms.identity.intents, the old address picker; not served):
// the API, whose client never connects (see the wallet's UnavailableApi), so no address is ever asked for.
package com.google.android.gms.identity.intents;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.UnavailableApi;

public final class Address {
    public static final Api<AddressOptions> API = UnavailableApi.create("Address.API");

    public static void requestUserAddress(GoogleApiClient client, UserAddressRequest request, int requestCode) {
    }

    public static final class AddressOptions implements Api.ApiOptions.HasOptions {
        /**
         * The theme is dropped here; the library keeps it for the picker.
         */
        public AddressOptions(int theme) {
        }
    }
}
