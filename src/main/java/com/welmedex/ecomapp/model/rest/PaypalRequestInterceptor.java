package com.welmedex.ecomapp.model.rest;

import retrofit.RequestInterceptor;

/**
 * <p>
 * Interceptor for PayPal webservice calls to add any necessary headers to request
 */
public class PaypalRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade requestFacade) {
        // Every PayPal Cardinal request carries this Accept header, applied once for all calls
        // built from this adapter.
        requestFacade.addHeader("Accept", "application/x-www-form-urlencoded");
    }
}
