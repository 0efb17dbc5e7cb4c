package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.application.App;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback that hands the caller only the result: null when the call failed. It stays
 * registered with App while its call is under way.
 */
public abstract class CustomCallback<T> implements Callback<T> {

    public CustomCallback() {
        // The callback registers itself on construction and is removed only in success or failure.
        // Each instance should therefore serve exactly one call.
        App.registerCallback(this);
    }

    public abstract void callbackResult(T result);

    @Override
    public void success(T result, Response response) {
        // Unregisters before handing over the result, so callbackResult runs after App has dropped
        // this callback.
        App.unregisterCallback(this);
        callbackResult(result);
    }

    @Override
    public void failure(RetrofitError error) {
        App.unregisterCallback(this);
        // Every failure ends here with null, so callbackResult must accept a null result.
        callbackResult(null);
    }
}
