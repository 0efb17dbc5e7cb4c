package com.welmedex.ecomapp.utils;

import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.welmedex.ecomapp.application.App;

/**
 * The answer to a social sign-in with one provider: a signed-in user becomes an Account posted
 * on the bus (the screen then signs in with it); an error is told to the screen.
 */
public class LoginResponseListener implements GSResponseListener {

    private final IGigyaListener mListener;

    public LoginResponseListener(IGigyaListener listener) {
        // Called only on error, so it must be non-null once an error arrives.
        mListener = listener;
    }

    @Override
    public void onGSResponse(String method, GSResponse response, Object context) {
        // Error code 0 is success. Any other code is logged with the method name and reported to
        // the screen.
        if (response.getErrorCode() == 0) {
            // No provider is passed, so toAccount takes it from the response's loginProvider.
            App.bus.post(LoginUIListener.toAccount(response.getData(), null));
        } else {
            MMLogger.logError("Gigya", method + ": " + response.getErrorMessage());
            mListener.onGigyaError();
        }
    }
}
