package com.evdedex.mobile.android.networking;

/**
 * A connection to one of the library's servers.
 */
public interface ConnectionHandler {
}
