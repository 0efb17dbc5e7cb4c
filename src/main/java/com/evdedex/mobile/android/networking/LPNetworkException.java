package com.evdedex.mobile.android.networking;

/**
 * A request the server answered with a status other than success.
 */
public class LPNetworkException extends Exception {

    /**
     * The HTTP status the server answered with, e.g. 404.
     */
    public final int responseCode;

    public LPNetworkException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }
}
