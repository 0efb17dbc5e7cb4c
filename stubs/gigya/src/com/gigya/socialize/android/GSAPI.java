// Stands in for the Gigya social sign-in SDK (com.gigya.socialize, not served). No provider is reached: a sign-in
// answers "not signed in" (error 401) and the provider picker closes unused, unless a test has set the signed-in user.
package com.gigya.socialize.android;

import android.app.Activity;
import android.content.Context;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.event.GSLoginUIListener;

public class GSAPI {
    private static GSObject signedInUser;

    public GSAPI(String apiKey, Context context) {
    }

    /** For a test: the user every later sign-in signs in as (null: nobody signs in). */
    public static void setSignedInUser(GSObject user) {
        signedInUser = user;
    }

    public void login(Activity activity, GSObject params, GSResponseListener listener, Object context) {
        GSResponse response = signedInUser != null ? new GSResponse(0, "OK", signedInUser)
                : new GSResponse(401, "Not signed in", new GSObject());
        listener.onGSResponse("socialize.login", response, context);
    }

    public void showLoginUI(GSObject params, GSLoginUIListener listener, Object context) {
        if (signedInUser != null) {
            listener.onLogin(params.getString("provider", "site"), signedInUser, context);
        } else {
            listener.onClose(true, context);
        }
    }

    /**
     * Ends nothing here, unlike Gigya's logout; a set user stays signed in.
     */
    public void logout() {
    }
}
