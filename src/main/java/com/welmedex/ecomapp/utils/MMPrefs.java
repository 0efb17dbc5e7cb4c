package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.BuildConfig;

public class MMPrefs {

    /**
     * The environment the app is built for, taken from BuildConfig.
     *
     * The Following Options are LOCALDEV, INTEGRATION, STAGING, or PRODUCTION.
     */
    public static final MMType BUILD_STATE = BuildConfig.BUILD_STATE_ENVIRONMENT;
}
