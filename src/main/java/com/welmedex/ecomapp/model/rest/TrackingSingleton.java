/*
 * Holds one lazily built TrackingService and sends page, order and user hits through it with a
 * fixed site id. getInstance creates the object on first use, and getService builds the
 * RestAdapter and the service proxy on first use, then reuses them. Each track method adds the
 * visitor id, IP address and user agent from helpers and gives an empty callback, so neither
 * results nor errors reach the caller.
 */
package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.utils.UserAgentHelper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrackingSingleton {

	// singleton instance
	private static TrackingSingleton instance = null;

	// site id
	private final String SITE_ID = "3";
	/**
	 * Built once by getRestAdapter and shared by every call.
	 */
	private RestAdapter restAdapter = null;
	private TrackingService service = null;

	// singleton
	private TrackingSingleton() {
		// The constructor runs only on the first getInstance, so the bus registration happens once
		// per instance.
		App.bus.register(this);
	}

	public static TrackingSingleton getInstance() {
		if (instance == null) {
			instance = new TrackingSingleton();
		}
		return instance;
	}

	private RestAdapter getRestAdapter() {
		if (restAdapter == null) {
			// StringConverter lets replies arrive as String to match Callback<String>, and
			// LogLevel.NONE turns off request logging.
			RestAdapter.Builder builder = new RestAdapter.Builder()
					.setEndpoint("https://sp1.convertro.com/")
					.setConverter(new StringConverter())
					.setLogLevel(RestAdapter.LogLevel.NONE);

			restAdapter = builder.build();
		}

		return restAdapter;
	}

	public TrackingService getService() {
		if (service == null) {
			// The service is created from the adapter only once and then cached.
			service = getRestAdapter().create(TrackingService.class);
		}
		return service;
	}

	/*
	 * Tracking methods
	 */


    public void trackPage(String pageName) {
        // The page URL is a fixed base with pageName and a trailing slash added, so "Cart" ends in
        // "/Cart/".
        getService().trackPage(
                SITE_ID,
                TrackingHelper.id(),
                "http://androidapp.shop.example/" + pageName + "/",
                TrackingHelper.getIPAddress(true),
                UserAgentHelper.getUserAgent(),
                new Callback<String>() {
                    // The empty handlers drop success and failure, so the call fires and forgets.
                    @Override
                    public void success(String s, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * App.customer must be set; a customer with hasPlacedOrder true is reported as "sale.repeat".
     */
    public void trackOrder(String orderNumber, String orderTotal) {
        getService().trackOrder(
                SITE_ID,
                TrackingHelper.id(),
                orderNumber,
                (App.customer.hasPlacedOrder ? "sale.repeat" : "sale.new"),
                orderTotal,
                "http://androidapp.shop.example/Order Confirmation/",
                TrackingHelper.getIPAddress(true),
                UserAgentHelper.getUserAgent(),
                new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * The customer token is sent as the user id, so App.customer must be set before calling.
     */
    public void trackUser(String pageUrl) {
        getService().trackUser(
                SITE_ID,
                TrackingHelper.id(),
                App.customer.customerToken,
                pageUrl,
                TrackingHelper.getIPAddress(true),
                UserAgentHelper.getUserAgent(),
                new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }


}
