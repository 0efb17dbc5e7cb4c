/*
 * Retrofit interface with one asynchronous POST that sends the checkout request as the body and
 * hands the parsed response to the callback.
 */
package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.model.AfterpayCheckoutResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Afterpay checkout, through the shop's server.
 */
public interface AfterpayService {

    @POST("/v2/afterpay/checkout")
    void getAfterpayCheckout(@Body AfterpayCheckoutRequest request, Callback<AfterpayCheckoutResponse> callback);
}
