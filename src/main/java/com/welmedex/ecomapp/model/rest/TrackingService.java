/*
 * Declares Retrofit asynchronous GET requests that report tracking events to the analytics
 * service. Each call puts the site id into the path and sends the visitor id, page URL, client IP
 * and user agent as query parameters. The methods return void and deliver the reply through a
 * Callback<String>, which Retrofit runs off the caller's thread.
 */
package com.welmedex.ecomapp.model.rest;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TrackingService {

    @GET("/api/hit/YOUR_ACCOUNT_ID/{SiteId}/")
    void trackPage(@Path("SiteId") String siteId,
                   @Query("external_id") String external_id,
                   @Query("pag") String url,
                   @Query("cip") String IPAddress,
                   @Query("cua") String userAgent,
                   Callback<String> response);

    /**
     * An order hit uses the same path as a page hit and adds the order number, the sale type and
     * the value as query parameters.
     */
    @GET("/api/hit/YOUR_ACCOUNT_ID/{SiteId}/")
    void trackOrder(@Path("SiteId") String siteId,
                    @Query("external_id") String external_id,
                    @Query("eid") String order_number,
                    @Query("typ") String order_type,
                    @Query("val") String order_value,
                    @Query("pag") String uri,
                    @Query("cip") String IPAddress,
                    @Query("cua") String userAgent,
                    Callback<String> response);

    /**
     * A user hit uses the user path and sends the user id in the id parameter.
     */
    @GET("/api/user/YOUR_ACCOUNT_ID/{SiteId}/")
    void trackUser(@Path("SiteId") String siteId,
                   @Query("external_id") String external_id,
                   @Query("id") String user_id,
                   @Query("pag") String uri,
                   @Query("cip") String IPAddress,
                   @Query("cua") String userAgent,
                   Callback<String> response);
}
