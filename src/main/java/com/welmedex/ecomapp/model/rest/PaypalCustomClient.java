/*
 * Adds a connectivity check in front of every request sent through this OkHttp-backed Retrofit
 * client. Before delegating to OkClient.execute it asks the ConnectivityManager for the active
 * network. When none is connected or connecting, it registers a ConnectionChangeReceiver for
 * connectivity-change broadcasts and throws NoConnectivityException instead of attempting the
 * call.
 */
package com.welmedex.ecomapp.model.rest;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.exceptions.NoConnectivityException;
import com.welmedex.ecomapp.notification.ConnectionChangeReceiver;

import java.io.IOException;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

public class PaypalCustomClient extends OkClient
{
    /**
     * Supplied by the caller and queried on each execute, so the check reflects the network state
     * at the moment of the request.
     */
    private final ConnectivityManager connectivityManager;

    public PaypalCustomClient (final ConnectivityManager connectivityManager)
    {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public Response execute (final Request request) throws IOException
    {
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo can return null when there is no default network, so the null test
        // must come first; a network that is still connecting counts as usable.
        final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if(!isConnected)
        {
            // Registers for the CONNECTIVITY_CHANGE broadcast through the application context so
            // the receiver hears when the network returns; this registration happens on each
            // request made while offline.
            App.context.registerReceiver(ConnectionChangeReceiver.newInstance(),
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            // Throwing here stops the request before OkHttp opens any connection, and Retrofit
            // reports it to the caller as a failure instead of a response.
            throw new NoConnectivityException("No connectivity");
        }

        return super.execute(request);
    }
}
