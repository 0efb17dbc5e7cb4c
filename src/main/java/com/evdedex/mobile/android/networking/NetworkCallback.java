package com.evdedex.mobile.android.networking;

/**
 * Told when the device goes online or offline.
 */
public interface NetworkCallback {

    /**
     * Called only on a real change; true means a connected network.
     */
    void onNetworkStateChange(boolean isOnline);
}
