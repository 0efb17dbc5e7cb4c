package com.welmedex.ecomapp.utils;

import android.content.Context;

import com.gigya.socialize.android.GSAPI;

/**
 * The social sign-in service client.
 */
public class GigyaHelper {

    private static final String GIGYA_API_KEY = "GIGYA_API_KEY";
    private static GSAPI sGSAPI;

    /** One client for the app, made on first use. */
    public static synchronized GSAPI getGSAPI(Context context) {
        // synchronized, so concurrent first calls make one client. The application context keeps
        // no activity alive.
        if (sGSAPI == null) {
            sGSAPI = new GSAPI(GIGYA_API_KEY, context.getApplicationContext());
        }
        return sGSAPI;
    }
}
