/*
 * Sends the lookup and authenticate requests to the PayPal Cardinal endpoint and turns each reply
 * into an event on the application bus. One lazily created instance holds one RestAdapter and one
 * PaypalService, each built on first use, so every call shares the same endpoint, header
 * interceptor, converter, logger and client. Request bodies come from PaypalHelper as XML strings,
 * and the string reply is parsed with a Simple XML Persister into a response object that is posted
 * to App.bus. A transport failure or a parse exception posts a general Error event instead.
 */
package com.welmedex.ecomapp.model.rest;

import android.content.Context;
import android.net.ConnectivityManager;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.PaypalAuthenticateResponse;
import com.welmedex.ecomapp.model.PaypalLookupResponse;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PaypalConstants;
import com.welmedex.ecomapp.utils.PaypalHelper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Singleton used to perform PayPal Cardinal service calls
 */
public class PaypalSingleton {

    /**
     * Set by the first getInstance call and never cleared in this class, so later calls return the
     * same object.
     */
    private static PaypalSingleton instance = null;
    /**
     * Proxy cached by getService so that create is run only once.
     */
    private PaypalService service = null;

    private RestAdapter restAdapter = null;

    /**
     * Registering in the constructor means the bus holds this instance from the first getInstance
     * call on.
     */
    private PaypalSingleton() {
        App.bus.register(this);
    }

    public static PaypalSingleton getInstance() {
        if (instance == null) {
            instance = new PaypalSingleton();
        }
        return instance;
    }

    /**
     * Built once and reused. The ConnectivityManager from App.context goes to PaypalCustomClient.
     * The converter has to yield String bodies, because every PaypalService callback is typed
     * Callback<String>.
     */
    private RestAdapter getRestAdapter() {
        if(restAdapter == null) {
            ConnectivityManager connManager = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(PaypalConstants.getPayPalCardinalURL())
                    .setRequestInterceptor(new PaypalRequestInterceptor())
                    .setConverter(new StringConverter())
                    .setLog(new RestLog())
                    .setClient(new PaypalCustomClient(connManager))
                    .build();
        }
        return restAdapter;
    }

    /**
     * Method of retrieving PayPal service instance
     * @return PaypalService instance
     */
    public PaypalService getService() {
        // getRestAdapter is called only from here, so the adapter is built on the first service
        // request.
        if(service == null) {
            service = getRestAdapter().create(PaypalService.class);
        }
        return service;
    }

    public void performLookup() {
        // The XML is sent as the cmpi_msg form field of a POST to the Cardinal transaction path.
        String lookupRequestXml = PaypalHelper.getLookupRequest();
        getService().performLookup(lookupRequestXml, new Callback<String>() {
            @Override
            public void success(final String unparsedResponse, Response response) {
                // Persister.read throws on malformed or mismatched XML, and the catch turns that
                // into the same Error event as a network failure.
                Serializer serializer = new Persister();
                try {
                    PaypalLookupResponse cardinalResponse = serializer.read(PaypalLookupResponse.class, unparsedResponse);
                    App.bus.post(cardinalResponse);
                }
                catch (Exception e) {
                    showPaypalError();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Any RetrofitError, whether it comes from the connection or from an HTTP error
                // status, ends in the generic Error event.
                showPaypalError();
            }
        });
    }

    /**
     * Both orderNumber and pArREs go unchanged to PaypalHelper to build the request. The reply is
     * handled as in performLookup, but it is read as a PaypalAuthenticateResponse.
     */
    public void authenticate(String orderNumber, String pArREs) {
        String requestXml = PaypalHelper.getAuthenticateRequest(orderNumber, pArREs);
        getService().authenticate(requestXml, new Callback<String>() {
            @Override
            public void success(final String unparsedResponse, Response response) {
                try {
                    Serializer serializer = new Persister();
                    PaypalAuthenticateResponse cardinalResponse = serializer.read(PaypalAuthenticateResponse.class, unparsedResponse);
                    App.bus.post(cardinalResponse);
                }
                catch (Exception e) {
                    showPaypalError();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                showPaypalError();
            }
        });
    }

    /**
     * Posts a general Error event to the application bus
     */
    public void showPaypalError() {
        // The name is fully qualified because a bare Error would resolve to java.lang.Error.
        com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
        error.description = "Uh oh! We're having a problem communicating with PayPal. Please select another payment method.";
        App.bus.post(error);
    }

    /**
     * Forwards Retrofit's log lines to MMLogger only in DEVELOPMENT test mode and drops them in
     * every other mode.
     */
    public class RestLog implements RestAdapter.Log {

        @Override
        public void log(String s) {
            if(MMLogger.testMode == MMLogger.TestModes.DEVELOPMENT) {
                MMLogger.logInfo("Contacts1800", s);
            }
        }
    }
}
