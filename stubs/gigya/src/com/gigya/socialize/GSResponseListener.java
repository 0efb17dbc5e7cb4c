// Stands in for the Gigya social sign-in SDK (com.gigya.socialize, not served): told the answer to a request.
package com.gigya.socialize;

public interface GSResponseListener {
    void onGSResponse(String method, GSResponse response, Object context);
}
