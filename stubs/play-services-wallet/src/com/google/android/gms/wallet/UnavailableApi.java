// Stands in for Play Services Wallet (com.google.android.gms.wallet, the old Android Pay API; not served):
// an API for the Google API client whose client never connects, so the client reports that Play services cannot
// be reached (payment declined).
package com.google.android.gms.wallet;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.lang.reflect.Proxy;

public class UnavailableApi {
    public static <O extends Api.ApiOptions> Api<O> create(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<Api.Client, O>() {
            @Override
            public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, O options,
                                          GoogleApiClient.ConnectionCallbacks callbacks,
                                          GoogleApiClient.OnConnectionFailedListener listener) {
                return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(),
                        new Class<?>[]{Api.Client.class}, (proxy, method, args) -> {
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) {
                                // Every boolean query answers false, so the client never connects;
                                // only requiresGooglePlayServices answers true; other calls give 0
                                // or null.
                                return method.getName().equals("requiresGooglePlayServices");
                            }
                            return type == int.class ? 0 : null;
                        });
            }
        }, new Api.ClientKey<>());
    }
}
