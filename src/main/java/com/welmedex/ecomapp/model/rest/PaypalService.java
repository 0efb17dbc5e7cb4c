package com.welmedex.ecomapp.model.rest;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit annotated interface for PayPal Cardinal integration
 */
public interface PaypalService {

    /**
     * Perform a lookup call against the Cardinal servers.  This call is first made to determine
     * if a user needs to validate themselves through their credit card issuer.
     * @param lookupRequestString
     * @param callback
     */
    @POST("/maps/txns.asp")
    @FormUrlEncoded
    public void performLookup(@Field("cmpi_msg") String lookupRequestString, Callback<String> callback);

    /**
     * Attempts to authenticate the user through their credit card's issuer
     * @param authenticateRequestString
     * @param callback
     */
    @POST("/maps/txns.asp")
    @FormUrlEncoded
    public void authenticate(@Field("cmpi_msg") String authenticateRequestString, Callback<String> callback);
}
