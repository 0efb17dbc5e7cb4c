package com.evdedex.mobile.android.model;

/**
 * The answer of one of the library's HTTP calls.
 */
public class LPMobileHttpResponse {

    private final int statusCode;
    private final String body;

    public LPMobileHttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
