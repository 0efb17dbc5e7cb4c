package com.evdedex.mobile.android.model;

/**
 * The answer of one of the library's HTTP calls.
 */
public class LPMobileHttpResponse {

    private final int statusCode;

    public LPMobileHttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only 2xx counts; 3xx redirects and everything else do not.
        return statusCode >= 200 && statusCode < 300;
    }
}
