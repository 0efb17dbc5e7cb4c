/*
 * A single shared instance tracks whether the device has a connected active network and passes
 * changes on to the registered callbacks. Before init the stored flag stays true and isOnline
 * returns it. init keeps the application context, reads the current state and registers a
 * connectivity broadcast receiver; after that, isOnline asks the connectivity service directly.
 * The receiver calls the callbacks only when the state actually flips, and callbacks may be
 * registered before or after init.
 */
package com.evdedex.mobile.android.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdedex.mobile.android.LPMobileLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Knows whether the device is online and tells the registered callbacks when that changes.
 */
public class NetworkConnectionHandler {

    private static final NetworkConnectionHandler instance = new NetworkConnectionHandler();

    /**
     * A copy-on-write list lets a callback register or unregister from another thread, or from
     * inside its own call, without disturbing the loop in the receiver.
     */
    private final List<NetworkCallback> callbacks = new CopyOnWriteArrayList<NetworkCallback>();
    private Context context;
    /**
     * Starts as true, so isOnline reports online until init has run.
     */
    private boolean online = true;

    public static NetworkConnectionHandler getInstance() {
        return instance;
    }

    /** Starts listening to connectivity changes; later calls keep the first context. */
    public synchronized void init(Context ctx) {
        // A second call returns here, so only one receiver is ever registered.
        if (context != null) {
            return;
        }
        // The application context is kept so that the handler holds on to no activity.
        context = ctx.getApplicationContext();
        online = readOnline();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean now = readOnline();
                // Broadcasts can repeat the same state; an offline-to-offline broadcast calls no
                // callback.
                if (now != online) {
                    online = now;
                    LPMobileLog.d("<NetworkConnectionHandler> network is " + (now ? "online" : "offline"));
                    for (NetworkCallback callback : callbacks) {
                        callback.onNetworkStateChange(now);
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private boolean readOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, or no active network, counts as offline.
        return info != null && info.isConnected();
    }

    public boolean isOnline() {
        return context == null ? online : readOnline();
    }

    public void register(NetworkCallback callback) {
        // The contains check keeps a callback from being added twice, which would call it twice
        // per change.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(NetworkCallback callback) {
        callbacks.remove(callback);
    }
}
